package com.app.util;

import android.util.Log;

/**
 * Logging front. i and d print only while debug is on (RuntimeData.init sets it from
 * AppConfig.debug); e and r (records of call and app state worth keeping in every build) always
 * print.
 */
public class MLog {
    private static final String DEFAULT_TAG = "app";
    private static final String RECORD_TAG = "record";

    /**
     * Until this is set, i and d print nothing.
     */
    public static boolean debug = false;

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void r(String msg) {
        r(RECORD_TAG, msg);
    }

    public static void r(String tag, String msg) {
        // Records use warn level, so they show under a warn filter as well as an error filter.
        Log.w(tag, String.valueOf(msg));
    }
}
