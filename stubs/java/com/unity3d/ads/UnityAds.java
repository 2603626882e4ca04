/* Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): only what the project calls. */
package com.unity3d.ads;

import android.app.Activity;

/**
 * initialize makes the placement ready; show plays it to completion, and it stays ready.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;
    private static String placement;

    /**
     * Fires ready at once with this id; Unity Ads takes a game id here.
     */
    public static void initialize(Activity activity, String placementId, IUnityAdsListener adsListener) {
        listener = adsListener;
        placement = placementId;
        listener.onUnityAdsReady(placement);
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart(placement);
        listener.onUnityAdsFinish(placement, FinishState.COMPLETED);
    }
}
