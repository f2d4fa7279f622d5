/*
 * Location attachment kept as JSON: the string constructor reads lat, lng and title, and toJson
 * writes the same three keys.
 */
package com.netease.nimlib.sdk.message.attachment;

import com.netease.nimlib.util.JsonUtil;

import org.json.JSONObject;

/**
 * 地理位置附件
 */
public class LocationAttachment implements JsonAttachment {

    /**
     * 地理位置经度
     */
    private double longitude;

    /**
     * 地理位置纬度
     */
    private double latitude;

    /**
     * 地理位置标题
     */
    private String title;

    public LocationAttachment() {
    }

    public LocationAttachment(String data) {
        parseJson(data);
    }

    private void parseJson(String data) {
        JSONObject obj = JsonUtil.parse(data);
        latitude = JsonUtil.getDouble(obj, "lat");
        longitude = JsonUtil.getDouble(obj, "lng");
        title = JsonUtil.getString(obj, "title");

    }

    /**
     * send is ignored, so the output is the same for sending and for local storage.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject location = new JSONObject();
        try {
            location.put("lat", latitude);
            location.put("lng", longitude);
            location.put("title", title);
        } catch (Exception e) {
            // put throws for NaN or infinite coordinates; the exception is printed and the partial
            // JSON is returned.
            e.printStackTrace();
        }
        return location.toString();
    }
}
