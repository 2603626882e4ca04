/*
 * Adapts the static Unity Ads API as one rewarded-video source. init registers this object as the
 * Unity Ads listener for the given placement id, once per activity. Readiness and show go straight
 * to UnityAds. A finish reports onVideoComplete only for the COMPLETED state and then always
 * onVideoDismiss; errors report onVideoError.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

import com.jalrotra.internal.utils.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityVideoAd extends AbstractVideoAd implements IUnityAdsListener {

    private static final String TAG = "UnityVideoAd";

    @Override
    protected String name() {
        return "unity";
    }

    @Override
    protected void init(Activity activity, String placementId, VideoAdListener listener) {
        // Same guard as the other networks: a repeat init with the same activity does not
        // reinitialize Unity Ads.
        if (_activity != activity) {
            super.init(activity, placementId, listener);

            UnityAds.initialize(_activity, placementId, this);
            UnityAds.setDebugMode(LogUtil.LOGGABLE);
        }
    }

    /**
     * Empty, so reload requests from JalrotraVideo have no effect here.
     */
    @Override
    protected void loadAd() {

    }

    @Override
    protected boolean isReady() {
        return _activity != null && UnityAds.isReady();
    }

    @Override
    protected void show() {
        if (isReady()) {
            // Does nothing unless init has run and Unity Ads reports an ad ready.
            UnityAds.show(_activity);
        }
    }

    public void onUnityAdsReady(String placementId) {
        LogUtil.d(TAG, "onFetchCompleted");

        if (_listener != null) {
            _listener.onVideoReady();
        }
    }

    public void onUnityAdsStart(String placementId) {
    }

    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        LogUtil.d(TAG, "onUnityAdsFinish: " + finishState);

        if (_listener != null) {
            // A skipped or errored finish still reports dismissal, but not completion.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                _listener.onVideoComplete();
            }

            _listener.onVideoDismiss();
        }
    }

    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // Every Unity Ads error is forwarded as onVideoError.
        LogUtil.d(TAG, "onFetchFailed");

        if (_listener != null) {
            _listener.onVideoError();
        }
    }
}
