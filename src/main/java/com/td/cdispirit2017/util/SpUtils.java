/*
 * Owns the system_config preferences file; SpUtil reuses get so that both classes read and write
 * the same values.
 */
package com.td.cdispirit2017.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store, the "system_config" file that the login writes its session into.
 */
public class SpUtils {
    public static final String FILE_NAME = "system_config";

    /**
     * Package-private so that SpUtil in this package can share it; MODE_PRIVATE keeps the file to
     * this app.
     */
    static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or "" when there is none.
     */
    public static String getString(Context context, String key) {
        return get(context).getString(key, "");
    }

    /**
     * apply queues the disk write without blocking the caller.
     */
    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }
}
