package com.blankj.utilcode.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Stand-in for utilcode's SPUtils: the app's default SharedPreferences. */
public final class p {
    private final SharedPreferences preferences;

    private p(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** getInstance */
    public static p a() {
        return new p(PreferenceManager.getDefaultSharedPreferences(Utils.getApp()));
    }

    /** put */
    public void a(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
