/*
 * Wraps the org.json opt methods so that missing keys and type mismatches give defaults instead of
 * exceptions. parse gives an object in every case while parseArray can give null, so callers of
 * the two must check differently.
 */
package com.netease.nimlib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads and writes on org.json objects: an absent key reads as null, 0 or false.
 */
public class JsonUtil {
    /**
     * Never null: null or malformed text gives an empty object.
     */
    public static JSONObject parse(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                // falls through to the empty object
            }
        }
        return new JSONObject();
    }

    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so both give null. Any other
        // value is turned into text, so 5 reads as "5".
        return json.isNull(key) ? null : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        // A numeric string is converted, so "12" reads as 12. A value that is not a number reads
        // as 0.
        return json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // Also accepts the strings "true" and "false" in any case. Anything else reads as false.
        return json.optBoolean(key);
    }

    public static double getDouble(JSONObject json, String key) {
        // The 0 default replaces the NaN that optDouble gives when no default is passed.
        return json.optDouble(key, 0);
    }

    public static void put(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * null for null or malformed text.
     */
    public static JSONArray parseArray(String json) {
        if (json != null) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                // falls through to null
            }
        }
        return null;
    }

    public static long getLong(JSONArray array, int index) {
        // An index out of range or a non-numeric entry reads as 0.
        return array.optLong(index);
    }
}
