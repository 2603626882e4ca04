/*
 * The two interval modes taken by DorneLio.setIntervalMode. DorneLioTest selects Purchased.
 */
package com.dornelio;

public enum IntervalMode {
	Normal, Purchased
}
