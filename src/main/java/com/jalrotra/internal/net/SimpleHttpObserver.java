/*
 * The callback for a stats request that StatsRequestThread runs.
 */
package com.jalrotra.internal.net;

public interface SimpleHttpObserver {
	/**
	 * result tells whether the request succeeded; data is the reply, null when it failed.
	 */
	void onAsyncHttpComplete(boolean result, byte[] data);
}
