package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for utilcode's Utils: holds the Application that the other utilcode stand-ins use as
 * their Context. The Application calls {@code Utils.init(this)} in onCreate.
 */
public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    static Application getApp() {
        return app;
    }
}
