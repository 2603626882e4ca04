package com.dornelio;

/**
 * Handed in by the host through register2 and given back by DorneLio.getCallBack().
 */
public interface CallbackInterface {
}
