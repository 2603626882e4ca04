/* Stand-in for the AppLovin SDK (an ad service, not rebuilt here): only what the project calls. */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
