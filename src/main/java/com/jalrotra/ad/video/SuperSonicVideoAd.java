package com.jalrotra.ad.video;

import android.app.Activity;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.utils.LogUtil;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Rewarded video through the Supersonic mediation SDK. Its classes are optional at runtime, so
 * JalrotraVideo creates this inside a Throwable catch.
 */
public class SuperSonicVideoAd extends AbstractVideoAd {

    private static final String TAG = "SuperSonicVideoAd";

    private Supersonic _mediationAgent;

    private RewardedVideoListener _rewardedVideoListener = new RewardedVideoListener() {
        /**
         * The Rewarded Video ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened() {
            LogUtil.d(TAG, "onRewardedVideoAdOpened");
        }

        /**
         * The Rewarded Video ad view is closed; notifies the listener of the dismissal.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            if (_listener != null) {
                _listener.onVideoDismiss();
            }
            LogUtil.d(TAG, "onRewardedVideoAdClosed");
        }

        /**
         * Invoked when the video ad starts playing.
         */
        @Override
        public void onVideoStart() {
            LogUtil.d(TAG, "onVideoStart");
        }

        /**
         * Invoked when the video ad finishes playing.
         */
        @Override
        public void onVideoEnd() {
            LogUtil.d(TAG, "onVideoEnd");
        }

        /**
         * Invoked when the user completed the video and should be rewarded.
         * @param placement - The placement to be rewarded
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // For this network the reward callback, not video end, is what counts as completion.
            if (_listener != null) {
                _listener.onVideoComplete();
            }
            LogUtil.d(TAG, "onRewardedVideoAdRewarded");
        }

        /**
         * Invoked when a call to show a rewarded video has failed.
         * @param error - Contains the error description.
         */
        @Override
        public void onRewardedVideoShowFail(SupersonicError error) {
            if (_listener != null) {
                _listener.onVideoError();
            }
            LogUtil.d(TAG, "onRewardedVideoShowFail" + error.getErrorCode() + " " + error.getErrorMessage());
        }

        /**
         * Indicates that the ad has changed its availability status.
         *
         * @param available - true: the ad became available, false: the ad is unavailable.
         */
        @Override
        public void onVideoAvailabilityChanged(boolean available) {
            // Only becoming available is reported; losing availability is only logged.
            if (_listener != null && available) {
                _listener.onVideoReady();
            }

            LogUtil.d(TAG, "onVideoAvailabilityChanged: " + available);
        }

        /**
         * Invoked with the error description when rewarded video initialization fails.
         * @param error - Contains the error description.
         */
        @Override
        public void onRewardedVideoInitFail(SupersonicError error) {
            // Init failure is only logged; the listener gets no error.
            LogUtil.d(TAG, "onRewardedVideoInitFail: " + error.getErrorMessage());
        }

        /**
         * Invoked to report that the rewarded video was successfully initialized.
         */
        @Override
        public void onRewardedVideoInitSuccess() {
            LogUtil.d(TAG, "onRewardedVideoInitSuccess");
        }
    };

    @Override
    protected String name() {
        return "supersonic";
    }

    @Override
    protected void init(Activity activity, String appId, VideoAdListener listener) {
        // Skipped when the activity is unchanged. The listener is set before initRewardedVideo so
        // that callbacks during init reach it.
        if (_activity != activity) {
            super.init(activity, appId, listener);

            _mediationAgent = SupersonicFactory.getInstance();
            _mediationAgent.setRewardedVideoListener(_rewardedVideoListener);
            // appId is passed as the app key and the advertising id as the user id.
            _mediationAgent.initRewardedVideo(_activity, appId, Jalrotra.getAdid());

            LogUtil.d(TAG, "supersonic rewarded video inited");
        }
    }

    /**
     * Empty, so reload requests from JalrotraVideo have no effect for this network.
     */
    @Override
    protected void loadAd() {

    }

    @Override
    protected boolean isReady() {
        // _activity is set in init together with _mediationAgent, so a non-null activity means the
        // agent exists.
        return _activity != null && _mediationAgent.isRewardedVideoAvailable();
    }

    @Override
    protected void show() {
        LogUtil.d(TAG, "show: " + isReady());
        if (isReady()) {
            _mediationAgent.showRewardedVideo();
        }
    }

    /**
     * Forwards the lifecycle event with the activity given at init. Before init there is no agent
     * and nothing happens.
     */
    void onPause() {
        if (_mediationAgent != null) {
            _mediationAgent.onPause(_activity);
        }
    }

    void onResume() {
        if (_mediationAgent != null) {
            _mediationAgent.onResume(_activity);
        }
    }
}
