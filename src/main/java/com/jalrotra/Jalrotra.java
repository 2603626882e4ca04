/*
 * Static settings for the video SDK: the online flag and user id set by the host, and the context
 * that getAdid reads the device's ANDROID_ID through. Everything is process-wide, and the last
 * call to a setter wins.
 */
package com.jalrotra;

import android.content.Context;
import android.provider.Settings;

/**
 * What the host tells the SDK about its game: whether it is online and the user's id. The ad id is
 * the device's ANDROID_ID, read through the context that JalrotraVideo.init hands on.
 */
public class Jalrotra {
    private static boolean sOnlineGame = false;
    private static String sUserId;
    private static Context sContext;

    public static void setOnlineGame(boolean onlineGame) {
        sOnlineGame = onlineGame;
    }

    public static boolean isOnlineGame() {
        return sOnlineGame;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void setContext(Context context) {
        // Only the application context is kept, so holding it in a static field does not keep an
        // activity alive.
        sContext = context.getApplicationContext();
    }

    /**
     * Null until a context is set.
     */
    public static String getAdid() {
        // The lookup runs on every call, nothing is cached, and it returns null when setContext
        // has never been called.
        return sContext == null ? null : Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
