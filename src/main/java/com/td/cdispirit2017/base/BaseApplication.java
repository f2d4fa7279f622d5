/*
 * Sets the static instance in onCreate, so getInstance and getContext return null until the
 * application has been created. The session fields are plain statics with no persistence: they
 * start empty in each process and hold whatever the login last set.
 */
package com.td.cdispirit2017.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.td.cdispirit2017.constant.AppConstants;

import java.io.File;

/**
 * The Application: holds the app context and the logged-in user's session values that the screens read.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /**
     * The logged-in user's id, set at login.
     */
    public static int uid;
    /**
     * The comma list of user ids the logged-in user may not mail or message; empty or null when there is no limit.
     */
    public static String restrictedIds;
    /**
     * "0" when a downloaded file is removed after it was viewed.
     */
    public static String retainDownloadFile;
    /**
     * The ids the logged-in user may see in the contacts (the login's this_see_user).
     */
    private static String thisSeeUser;
    /**
     * The app's mode; "0" toasts a message on exit.
     */
    public static String appMode;
    /**
     * False once the user has left the app from the exit dialog.
     */
    public static boolean isRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Utils.init and the folder setup, so anything they reach already sees the
        // instance.
        instance = this;
        Utils.init(this);
        // mkdirs also makes the shared root folder, and it does nothing for a folder that already
        // exists.
        new File(AppConstants.FILE_DIR).mkdirs();
        new File(AppConstants.IMAGE_PATH).mkdirs();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static void setThisSeeUser(String ids) {
        thisSeeUser = ids;
    }

    public static String getLoginAllowIds() {
        return thisSeeUser;
    }
}
