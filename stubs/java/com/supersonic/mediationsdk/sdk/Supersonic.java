/* Stand-in for the Supersonic SDK (an ad service, not rebuilt here): only what the project calls. */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

/**
 * Rewarded video: init with an app key makes a video available; showing plays it, rewards and
 * closes. Offerwall: init with an app key succeeds, an empty key fails; each showing earns the
 * credits of one offer, which the next credit query reports and clears.
 */
public class Supersonic {
    private static final int OFFER_CREDITS = 10;
    private RewardedVideoListener rewardedVideoListener;
    private OfferwallListener offerwallListener;
    private boolean videoAvailable;
    private int pendingCredits;
    private int totalCredits;

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * Ignores its arguments and reports success and availability at once, where the SDK
     * initialises asynchronously.
     */
    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        rewardedVideoListener.onRewardedVideoInitSuccess();
        videoAvailable = true;
        rewardedVideoListener.onVideoAvailabilityChanged(true);
    }

    public boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    public void showRewardedVideo() {
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onVideoStart();
        rewardedVideoListener.onVideoEnd();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        if (appKey != null && !appKey.isEmpty()) {
            offerwallListener.onOfferwallInitSuccess();
        } else {
            offerwallListener.onOfferwallInitFail(new SupersonicError(501, "no app key"));
        }
    }

    public void showOfferwall() {
        offerwallListener.onOfferwallOpened();
        pendingCredits += OFFER_CREDITS;
        totalCredits += OFFER_CREDITS;
        offerwallListener.onOfferwallClosed();
    }

    /**
     * Reports only credits earned by showOfferwall in this object, where the SDK fetches them from
     * its server.
     */
    public void getOfferwallCredits() {
        if (pendingCredits > 0 && offerwallListener.onOfferwallAdCredited(pendingCredits, totalCredits, false)) {
            pendingCredits = 0;
        }
    }
}
