/* Stand-in for the Supersonic SDK (an ad service, not rebuilt here): only what the project calls. */
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public interface RewardedVideoListener {
    void onRewardedVideoInitSuccess();

    void onRewardedVideoInitFail(SupersonicError error);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onVideoAvailabilityChanged(boolean available);

    void onVideoStart();

    void onVideoEnd();

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoShowFail(SupersonicError error);
}
