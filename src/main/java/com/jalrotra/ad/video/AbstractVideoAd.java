/*
 * Base for one rewarded-video network: subclasses supply a name, loading, readiness and showing.
 * init only stores the activity and listener and ignores the app id.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

public abstract class AbstractVideoAd {

    protected Activity _activity;
    protected VideoAdListener _listener;

    abstract protected String name();
    abstract protected void loadAd();
    abstract protected boolean isReady();
    abstract protected void show();

    protected void init(Activity activity, String appId, VideoAdListener listener) {
        _activity = activity;
        _listener = listener;
    }
}
