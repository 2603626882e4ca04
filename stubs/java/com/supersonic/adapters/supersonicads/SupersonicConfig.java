/* Stand-in for the Supersonic SDK (an ad service, not rebuilt here): only what the project calls. */
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    /**
     * Stores nothing here, unlike the SDK.
     */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
