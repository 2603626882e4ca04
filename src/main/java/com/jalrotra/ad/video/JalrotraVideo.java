/*
 * Singleton that chooses among registered rewarded-video networks and relays their events to one
 * app listener. init registers AppLovin, Unity and, when its classes load, Supersonic under their
 * names. addAd then initializes one network on the UI thread with the relay listener. showAd and
 * isReady walk the current sequence in order and act on the first ready network. For online games
 * with a user id, the server gets a video_complete report and a check_video request, and the
 * reply's permit field decides whether isReady may return true.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class JalrotraVideo {

    private static final String TAG = "JalrotraVideo";

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this class, which the JVM does
     * once and thread-safely.
     */
    private static class JalrotraVideoHolder {
        public static final JalrotraVideo INSTANCE = new JalrotraVideo();
    }

    public static JalrotraVideo getInstance() {
        return JalrotraVideoHolder.INSTANCE;
    }

    private Activity _activity;
    private String _packageName;
    private String _appId;
    private VideoAdListener _listener;
    /**
     * Priority order by network name. Names not in _videoAds are skipped, so unknown names only
     * narrow the choice.
     */
    private String[] _sequence = new String[] { "applovin", "unity", "supersonic" };

    /**
     * Null until init. addAd and isReady use it without a null check, so init must run first.
     */
    private HashMap<String, AbstractVideoAd> _videoAds = null;

    /**
     * Gate for isReady, written by checkVideoLimit and by the check_video reply.
     */
    private boolean _videoAllowed = false;
    /**
     * Set when a check_video request is sent so checkVideoLimit sends no second one; cleared when
     * that request fails.
     */
    private boolean _initChecked = false;

    /**
     * Relay handed to each network by addAd: forwards every event to the app listener, and on
     * completion also reports to the server.
     */
    private VideoAdListener _videoAdListener = new VideoAdListener() {
        @Override
        public void onVideoReady() {
            if (_listener != null) {
                _listener.onVideoReady();
            }
        }

        @Override
        public void onVideoComplete() {
            if (Jalrotra.isOnlineGame()) {
                String userId = Jalrotra.getUserId();
                if (userId != null && !userId.isEmpty()) {
                    // Sends the completion report, then re-checks the limit so _videoAllowed is
                    // refreshed from the server's new reply.
                    postVideoCompleteRequest();
                    postVideoCheckRequest();
                }
            }

            if (_listener != null) {
                _listener.onVideoComplete();
            }
        }

        @Override
        public void onVideoDismiss() {
            if (_listener != null) {
                _listener.onVideoDismiss();
            }
        }

        @Override
        public void onVideoError() {
            if (_listener != null) {
                _listener.onVideoError();
            }
        }
    };

    public void init(Activity activity, String packageName, String appId, VideoAdListener listener) {
        // Repeat init with the same activity returns early, keeping the listener and the
        // registered networks. A new activity rebuilds the map and drops networks already set up
        // by addAd.
        if (_videoAds != null && _activity == activity) {
            return;
        }

        _activity = activity;
        _packageName = packageName;
        _appId = appId;
        _listener = listener;
        // Gives Jalrotra the activity before any request is built from its state.
        Jalrotra.setContext(activity);

        _videoAds = new HashMap<>();
        AbstractVideoAd applovin = new ApplovinVideoAd(), unity = new UnityVideoAd();
        _videoAds.put(applovin.name(), applovin);
        _videoAds.put(unity.name(), unity);

        try {
            // Constructing this loads Supersonic classes. If they are absent, the Throwable is
            // swallowed and "supersonic" is simply not registered.
            AbstractVideoAd videoAd = new SuperSonicVideoAd();
            _videoAds.put(videoAd.name(), videoAd);
        } catch (Throwable e) {
            // supersonic library is optional
        }
    }

    public void addAd(String name, final String appId) {
        // Unknown names are ignored. The network gets _videoAdListener, not the app listener, so
        // all its events pass through the relay.
        final AbstractVideoAd ad = _videoAds.get(name);
        if (ad != null) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.init(_activity, appId, _videoAdListener);
                }
            });
        }
    }

    public void showAd() {
        // Runs on the UI thread. An exception from a network is logged here and never reaches the
        // caller.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: with the sequence applovin, unity, supersonic and only unity ready,
                    // applovin gets loadAd, unity is shown and the loop returns, and supersonic is
                    // not touched.
                    for (String adName : _sequence) {
                        AbstractVideoAd ad = _videoAds.get(adName);
                        if (ad == null) {
                            continue;
                        }

                        if (ad.isReady()) {
                            ad.show();
                            LogUtil.d(TAG, "show video " + adName);

                            return;
                        } else {
                            ad.loadAd();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "show video ad exception", e);
                }
            }
        });
    }

    public boolean isReady() {
        boolean result = false;

        // Returns false without asking any network while video is not allowed. Otherwise it
        // returns true at the first ready network in the sequence.
        if (_videoAllowed) {
            for (String adName : _sequence) {
                AbstractVideoAd ad = _videoAds.get(adName);
                if (ad == null) {
                    continue;
                }

                result = ad.isReady();
                if (result) {
                    break;
                }
            }
        }

        return result;
    }

    public synchronized void setSequence(String[] sequence) {
        // The array is stored by reference, so later edits to it by the caller change the order
        // used.
        _sequence = sequence;
    }

    public synchronized String[] getSequence() {
        return _sequence;
    }

    /**
     * The server check runs once, and only once a user id exists; a failed request lets the next
     * call ask again. Offline games are allowed without a request; online ones stay denied until
     * the reply arrives.
     */
    public synchronized void checkVideoLimit() {
        if (_initChecked) {
            return;
        }

        // Denied by default. An online game without a user id stays denied with _initChecked still
        // false, so a later call retries.
        _videoAllowed = false;

        if (Jalrotra.isOnlineGame()) {
            String userId = Jalrotra.getUserId();
            if (userId != null && !userId.isEmpty()) {
                _initChecked = true;
                postVideoCheckRequest();
            }
        } else {
            _videoAllowed = true;
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
        if (_videoAds != null) {
            try {
                // Only Supersonic gets lifecycle forwarding. The cast and call sit in a Throwable
                // catch because its classes may be missing.
                SuperSonicVideoAd ssAd = (SuperSonicVideoAd) _videoAds.get("supersonic");
                if (ssAd != null) {
                    ssAd.onPause();
                }
            } catch (Throwable t) {
                // supersonic library is optional
            }
        }
    }

    public void onResume() {
        if (_videoAds != null) {
            try {
                SuperSonicVideoAd ssAd = (SuperSonicVideoAd) _videoAds.get("supersonic");
                if (ssAd != null) {
                    ssAd.onResume();
                }
            } catch (Throwable t) {
                // supersonic library is optional
            }

            // Reloads each registered network in the sequence that is not ready. loadAd is empty
            // for Unity and Supersonic, so in effect this refreshes only AppLovin.
            for (String adName : _sequence) {
                AbstractVideoAd ad = _videoAds.get(adName);
                if (ad == null || ad.isReady()) {
                    continue;
                }

                ad.loadAd();
            }
        }
    }

    public void onDestroy() {
    }

    private void postVideoCompleteRequest() {
        try {
            // The JSON is built twice, once for the log and once for the request, from the same
            // fields.
            LogUtil.d(TAG, "request: " + getVideoCompleteJSON());

            // A null observer means the reply to the completion report is not read.
            JalrotraRequestController.getInstance().postRequest(getVideoCompleteJSON(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String getVideoCompleteJSON() {
        JSONObject json = new JSONObject();

        try {
            // Field f names the server action. The other fields come from init and from Jalrotra.
            json.put("f", "video_complete");
            json.put("app_id", _appId);
            json.put("ad_id", Jalrotra.getAdid());
            json.put("package", _packageName);
            json.put("userid", Jalrotra.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private void postVideoCheckRequest() {
        try {
            SimpleHttpObserver observer = new SimpleHttpObserver() {
                @Override
                public void onAsyncHttpComplete(boolean result, byte[] data) {
                    // A failed request denies video until checkVideoLimit asks again.
                    if (!result) {
                        _videoAllowed = false;
                        _initChecked = false;
                    } else {
                        // On success the reply body decides _videoAllowed. _initChecked stays
                        // true.
                        handleVideoCheckHttpResult(data);
                    }
                }
            };

            LogUtil.d(TAG, "request: " + getVideoCheckJSON());

            JalrotraRequestController.getInstance().postRequest(getVideoCheckJSON(), observer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String getVideoCheckJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put("f", "check_video");
            json.put("app_id", _appId);
            json.put("ad_id", Jalrotra.getAdid());
            json.put("package", _packageName);
            json.put("userid", Jalrotra.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    private void handleVideoCheckHttpResult(byte[] data) {
        try {
            String json = new String(data, "UTF-8");
            LogUtil.d(TAG, "handleVideoCheckHttpResult " + json);

            JSONObject jobj = new JSONObject(json);
            // Only permit equal to 1 allows video, and a missing field defaults to 0. Example:
            // permit 1 sets true, while permit 0 or 2 sets false.
            int allow = jobj.optInt("permit", 0);
            _videoAllowed = (allow == 1);
        } catch (Throwable t) {
            // On unreadable data the previous _videoAllowed is kept and _initChecked stays true.
            // No new check is then sent until a video completes.
            LogUtil.e(TAG, "check video failed", t);
        }
    }
}
