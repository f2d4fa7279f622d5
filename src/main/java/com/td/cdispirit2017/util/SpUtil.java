/*
 * Static accessors over the same system_config preferences as SpUtils, reached through the
 * application context.
 */
package com.td.cdispirit2017.util;

import android.content.SharedPreferences;

import com.td.cdispirit2017.base.BaseApplication;

/**
 * The same store as {@link SpUtils}, for callers that hold no Context.
 */
public class SpUtil {
    private static SharedPreferences prefs() {
        return SpUtils.get(BaseApplication.getContext());
    }

    public static String getString(String key) {
        // A missing string comes back as "", as in SpUtils.getString.
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Booleans and Integers keep their type. Every other value, Long included, is stored as
        // its toString text and must be read back with getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
}
