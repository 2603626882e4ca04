/* Stand-in for the Supersonic SDK (an ad service, not rebuilt here): only what the project calls. */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
    private static final Supersonic INSTANCE = new Supersonic();

    public static Supersonic getInstance() {
        return INSTANCE;
    }
}
