package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Stand-in for utilcode's LogUtils: the contents, joined by spaces, go to android.util.Log under the
 * calling class's simple name.
 */
public final class LogUtils {
    public static void v(Object... contents) {
        Log.v(tag(), join(contents));
    }

    public static void d(Object... contents) {
        Log.d(tag(), join(contents));
    }

    public static void i(Object... contents) {
        Log.i(tag(), join(contents));
    }

    private static String tag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Contents are joined with spaces on one line. Utilcode prints several contents as numbered
     * args lines under a bordered header.
     */
    private static String join(Object... contents) {
        StringBuilder text = new StringBuilder();
        for (Object content : contents) {
            text.append(text.length() == 0 ? "" : " ").append(content);
        }
        return text.toString();
    }
}
