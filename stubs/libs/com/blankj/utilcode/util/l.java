package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Stand-in for utilcode's LogUtils: the contents, joined by spaces, go to android.util.Log under the
 * calling class's simple name. Which of utilcode's levels each letter stood for can't be told
 * from the callers; here a is verbose, b debug, c info.
 */
public final class l {
    public static void a(Object... contents) {
        Log.v(tag(), join(contents));
    }

    public static void b(Object... contents) {
        Log.d(tag(), join(contents));
    }

    public static void c(Object... contents) {
        Log.i(tag(), join(contents));
    }

    private static String tag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static String join(Object... contents) {
        StringBuilder text = new StringBuilder();
        for (Object content : contents) {
            text.append(text.length() == 0 ? "" : " ").append(content);
        }
        return text.toString();
    }
}
