/*
 * Thin wrappers over android.util.Log: debug always uses the fixed tag NIM, while info, warn and
 * error take the caller's tag.
 */
package com.netease.nimlib.log;

import android.util.Log;

/**
 * The SDK's logger, writing to the Android log.
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "NIM";

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Passes the throwable on, so its stack trace is logged too.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
