/*
 * Static wrapper around the Supersonic offerwall SDK. init stores the activity, app key and user
 * id, and installs a SupersonicOfferwallListener that forwards credits to the given credits
 * listener. It then enables client-side callbacks and starts offerwall initialisation. onPause and
 * onResume pass lifecycle events to the SDK with the stored activity. showOffers opens the
 * offerwall on the UI thread only after the listener has seen initialisation succeed. Every method
 * catches and logs exceptions, and the other three do nothing until init has set the agent.
 */
package com.jalrotra.offerwall;

import android.app.Activity;

import com.jalrotra.internal.utils.LogUtil;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class OfferwallManager {

    private static Supersonic _offerwallAgent = null;
    /**
     * Held statically and reused by onPause, onResume and showOffers, so those calls always target
     * the activity given to init.
     */
    private static Activity _activity = null;
    private static String _appKey = null;
    private static String _userId = null;
    private static SupersonicOfferwallListener _offerwallListener = null;
    private static OfferwallCreditsListener _offerwallCreditsListener = null;

    private static String LOG_TAG = OfferwallManager.class.getName();

    private OfferwallManager() {
    }

    /**
     * The listener is attached before initOfferwall, so the init-success callback that sets
     * hasOfferwallInited can reach it.
     */
    public static void init(Activity activity, String appKey, String userId, OfferwallCreditsListener owCreditsListener) {
        _activity = activity;
        _appKey = appKey;
        _userId = userId;

        try {
            _offerwallCreditsListener = owCreditsListener;
            _offerwallAgent = SupersonicFactory.getInstance();
            _offerwallListener = new SupersonicOfferwallListener(_offerwallCreditsListener);
            _offerwallAgent.setOfferwallListener(_offerwallListener);
            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

            _offerwallAgent.initOfferwall(_activity, _appKey, _userId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }

    public static void onPause() {
        try {
            if (_offerwallAgent != null) {
                _offerwallAgent.onPause(_activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }

    public static void onResume() {
        try {
            if (_offerwallAgent != null) {
                _offerwallAgent.onResume(_activity);
                // Credits are requested on resume only when a credits listener exists and
                // initialisation has succeeded.
                if (_offerwallCreditsListener != null && _offerwallListener.hasOfferwallInited()) {
                    _offerwallAgent.getOfferwallCredits();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }

    public static void showOffers() {
        try {
            if (_offerwallAgent != null) {
                // Before initialisation succeeds, the request is only logged and no offerwall is
                // shown.
                if (_offerwallListener != null && _offerwallListener.hasOfferwallInited()) {
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _offerwallAgent.showOfferwall();
                        }
                    });
                } else {
                    LogUtil.i(LOG_TAG, "_offerwallListener == null or _offerwallListener not init");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LOG_TAG, e.getMessage());
        }
    }
}
