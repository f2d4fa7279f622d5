package com.netease.nimlib.message;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.enums.MsgType;
import com.netease.nimlib.sdk.msg.model.ApnsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The message helpers: the message type of a scene, and the JSON forms of a message's options.
 */
public class MessageHelper {

    public static MsgType getMsgType(int scene) {
        return MsgType.fromValue(scene);
    }

    /**
     * null for a null map.
     */
    public static String mapToJson(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    /**
     * The values come back as org.json gives them (Boolean, String, Integer...); null for empty or
     * malformed text.
     */
    public static Map<String, Object> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String accountsToJson(List<String> accounts) {
        return accounts == null ? null : new JSONArray(accounts).toString();
    }

    /**
     * null for empty or malformed text.
     */
    public static List<String> jsonToAccounts(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> accounts = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                accounts.add(array.getString(i));
            }
            return accounts;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String apnsConfigToJson(ApnsConfig config) {
        if (config == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", config.title);
        map.put("content", config.content);
        map.put("enabled", config.enabled);
        return mapToJson(map);
    }

    /**
     * null for empty or malformed text.
     */
    public static ApnsConfig jsonToApnsConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ApnsConfig config = new ApnsConfig();
            config.title = object.isNull("title") ? null : object.getString("title");
            config.content = object.isNull("content") ? null : object.getString("content");
            config.enabled = object.optBoolean("enabled", true);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
