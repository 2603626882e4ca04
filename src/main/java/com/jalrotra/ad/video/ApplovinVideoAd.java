/*
 * Wraps an AppLovin incentivized interstitial as one rewarded-video source. init creates the
 * interstitial once per activity and preloads at once, and a received ad reports onVideoReady.
 * show plays only a ready ad and reports onVideoComplete only for a fully watched video. A
 * declined view or a failed reward validation reports onVideoError. When the ad hides, the next ad
 * is preloaded before onVideoDismiss. The reward-verified, over-quota and rejected callbacks only
 * log.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.jalrotra.internal.utils.LogUtil;

import java.util.Map;

public class ApplovinVideoAd extends AbstractVideoAd {

    private static final String TAG = "ApplovinVideoAd";

    private AppLovinIncentivizedInterstitial _incentInter;

    @Override
    protected String name() {
        return "applovin";
    }

    @Override
    protected void init(Activity activity, String appId, VideoAdListener listener) {
        // Guards against re-init: a repeat call with the same activity keeps the current
        // interstitial, listener and preload. A different activity replaces all three. Since
        // _activity starts null, the first call with a non-null activity always proceeds.
        if (_activity != activity) {
            super.init(activity, appId, listener);

            // Uses _activity just set by super.init; before that call it still holds the previous
            // activity.
            _incentInter = AppLovinIncentivizedInterstitial.create(_activity);

            loadAd();
        }
    }

    @Override
    public void loadAd() {
        // Before init the interstitial is null, so this does nothing; JalrotraVideo may call
        // loadAd on every showAd and onResume pass.
        if (_incentInter != null) {
            _incentInter.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    LogUtil.d(TAG, "adReceived");
                    if (_listener != null) {
                        _listener.onVideoReady();
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // Failure only logs and nothing retries here; the next preload comes from a
                    // later loadAd call, such as one from JalrotraVideo's showAd or onResume.
                    LogUtil.w(TAG,"failedToReceiveAd, errorCode: " + errorCode);
                }
            });
        }
    }

    public boolean isReady() {
        // True only after init has set the activity and interstitial and a preloaded ad is
        // available.
        return _activity != null && _incentInter != null && _incentInter.isAdReadyToDisplay();
    }

    public void show() {
        // When not ready, nothing is shown and no listener callback fires.
        if (isReady()) {
            _incentInter.show(_activity, new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                    // The amount is used only in the log line below.
                    String currencyAmount = (String) map.get("amount");
                    LogUtil.d(TAG, "userRewardVerified: " + currencyAmount);
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                    LogUtil.d(TAG, "userOverQuota");
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                    LogUtil.d(TAG, "userRewardRejected");
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                    // A failed validation is reported to the listener as an error.
                    if (_listener != null) {
                        _listener.onVideoError();
                    }
                    LogUtil.d(TAG, "validationRequestFailed");
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                    LogUtil.d(TAG, "userDeclinedToViewAd");
                    if (_listener != null) {
                        _listener.onVideoError();
                    }
                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    LogUtil.d(TAG, "videoPlaybackBegan");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    LogUtil.d(TAG, "videoPlaybackEnded: " + fullyWatched);
                    // A skipped video is never reported as complete.
                    if (fullyWatched && _listener != null) {
                        _listener.onVideoComplete();
                    }
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    LogUtil.d(TAG, "adDisplayed");
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    LogUtil.d(TAG, "adHidden");
                    // Preloads the next ad before reporting dismissal, so a later show can find
                    // one ready.
                    loadAd();
                    if (_listener != null) {
                        _listener.onVideoDismiss();
                    }
                }
            });
        }
    }
}
