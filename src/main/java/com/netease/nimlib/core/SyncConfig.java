/*
 * Each call reopens the private preferences file through SdkConfig's context, and every save goes
 * through apply, which writes to disk in the background.
 */
package com.netease.nimlib.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.SdkConfig;

import org.json.JSONArray;

import java.util.List;

/**
 * The sync marks the handlers keep between runs (the times data was last synced up to, the ids of
 * the remembered read receipts), in the SDK's preferences.
 */
public class SyncConfig {
    private static final String NAME = "nim_sync";

    /**
     * A null SdkConfig context makes every read and save here throw NullPointerException.
     */
    private static SharedPreferences prefs() {
        return SdkConfig.getInstance().context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void save(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void saveRecordTime(long time) {
        save("record_time", time);
    }

    /** Kept as a JSON array; null saves an empty one. */
    public static void saveSessionIds(List<String> ids) {
        // A list of "a" and "b" is stored as ["a","b"].
        prefs().edit().putString("session_ids", ids == null ? "[]" : new JSONArray(ids).toString()).apply();
    }

    public static void saveTimestamp(long timestamp) {
        save("timestamp", timestamp);
    }

    public static long getLastMsgTime() {
        // Gives 0 when the time was never saved.
        return prefs().getLong("last_msg_time", 0);
    }

    public static void saveLastMsgTime(long time) {
        save("last_msg_time", time);
    }

    /** The remembered receipt timestamps, a JSON array; null when none were saved. */
    public static String getSavedIds() {
        return prefs().getString("saved_ids", null);
    }

    /**
     * Stores the string as given; a null string removes the entry, so getSavedIds gives null
     * again.
     */
    public static void saveSavedIds(String ids) {
        prefs().edit().putString("saved_ids", ids).apply();
    }

    public static void saveTimedKeyTime(long time) {
        save("timed_key_time", time);
    }
}
