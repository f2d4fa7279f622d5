package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log (not served): the calls the app makes, handed on to
 * android.util.Log; the varargs form formats its message with String.format first.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, String.format(format, args));
    }
}
