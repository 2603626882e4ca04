/*
 * The callback through which the host receives offerwall credits.
 */
package com.jalrotra.offerwall;

/**
 * Handed in by the host to OfferwallManager.init.
 */
public interface OfferwallCreditsListener {
    void onCreditsReceived(int credits);
}
