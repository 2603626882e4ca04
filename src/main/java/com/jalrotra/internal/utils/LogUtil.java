/*
 * A switchable wrapper over android.util.Log. One static flag, LOGGABLE, gates d, i and w, while e
 * always logs. String.valueOf makes a null message log as the text "null".
 */
package com.jalrotra.internal.utils;

import android.util.Log;

/**
 * android.util.Log for the SDK: d, i and w only while LOGGABLE, e always. A null message is
 * logged as "null".
 */
public class LogUtil {
    /**
     * This is a public mutable field shared by the whole process, and it is off by default.
     */
    public static boolean LOGGABLE = false;

    public static void d(String tag, String msg) {
        if (LOGGABLE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LOGGABLE) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (LOGGABLE) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
