package com.blankj.utilcode.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Stand-in for utilcode's SPUtils: the app's default SharedPreferences. */
public final class SPUtils {
    private final SharedPreferences preferences;

    private SPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The default preferences are opened anew on every call. Utilcode's getInstance caches its
     * instance and uses its own file named spUtils.
     */
    public static SPUtils getInstance() {
        return new SPUtils(PreferenceManager.getDefaultSharedPreferences(Utils.getApp()));
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
