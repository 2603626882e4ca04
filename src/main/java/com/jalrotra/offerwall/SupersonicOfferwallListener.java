/*
 * Receives offerwall callbacks from the Supersonic SDK, records when initialisation succeeds and
 * passes credited amounts to an OfferwallCreditsListener. OfferwallManager reads
 * hasOfferwallInited to decide whether to show offers or request credits. Failure, open and close
 * events are only logged, each inside a try so a logging error is printed instead of reaching the
 * SDK.
 */
package com.jalrotra.offerwall;

import com.jalrotra.internal.utils.LogUtil;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SupersonicOfferwallListener implements OfferwallListener {

    private static String LOG_TAG = SupersonicOfferwallListener.class.getName();
    /**
     * Set to true only in onOfferwallInitSuccess and never reset here.
     */
    private boolean _hasOfferwallInited = false;
    private OfferwallCreditsListener _creditListener = null;

    /**
     * Package-private, so only classes in this package create it; a null listener is allowed, and
     * credits are then only warned about.
     */
    SupersonicOfferwallListener(OfferwallCreditsListener creditListener) {
        this._creditListener = creditListener;
    }

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError error) {
        try {
            LogUtil.e(LOG_TAG, "onGetOfferwallCreditsFail failed: " + error.getErrorMessage() + ", error code: " + error.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        boolean added = false;
        if (_creditListener != null) {
            _creditListener.onCreditsReceived(credits);
            added = true;
        } else {
            LogUtil.w(LOG_TAG, "onOfferwallAdCredited does not set credit listener");
        }
        return added;
    }

    @Override
    public void onOfferwallClosed() {
        try {
            LogUtil.i(LOG_TAG, "onOfferwallClosed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOfferwallInitFail(SupersonicError error) {
        try {
            LogUtil.e(LOG_TAG, "onOfferwallInitFail failed: " + error.getErrorMessage() + ", error code: " + error.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onOfferwallInitSuccess() {
        try {
            // The flag is set before the credits request, so OfferwallManager treats the offerwall
            // as ready even if that request throws.
            _hasOfferwallInited = true;
            SupersonicFactory.getInstance().getOfferwallCredits();
            LogUtil.i(LOG_TAG, "onOfferwallInitSuccess");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOfferwallOpened() {
        try {
            LogUtil.i(LOG_TAG, "onOfferwallOpened");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOfferwallShowFail(SupersonicError error) {
        try {
            LogUtil.e(LOG_TAG, "onOfferwallShowFail failed: " + error.getErrorMessage() + ", error code: " + error.getErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasOfferwallInited() {
        return _hasOfferwallInited;
    }
}
