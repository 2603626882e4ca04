/* Stand-in for the AppLovin SDK (an ad service, not rebuilt here): only what the project calls. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

/**
 * preload makes one ad ready; show plays it through (displayed, began, ended fully watched,
 * reward of one, hidden) and uses it up.
 */
public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /**
     * Loads nothing: hands a new empty ad to adReceived at once, where the SDK loads over the
     * network and calls back later.
     */
    public void preload(AppLovinAdLoadListener listener) {
        ad = new AppLovinAd() {
        };
        listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        AppLovinAd shown = ad;
        ad = null;
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        playbackListener.videoPlaybackEnded(shown, 100, true);
        rewardListener.userRewardVerified(shown, Collections.singletonMap("amount", "1"));
        displayListener.adHidden(shown);
    }
}
