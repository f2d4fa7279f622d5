/*
 * Image attachment: its local file uses the image storage type, and width and height are added to
 * the JSON under keys w and h.
 */
package com.netease.nimlib.sdk.message.attachment;

import com.netease.nimlib.util.JsonUtil;
import com.netease.nimlib.util.storage.StorageType;

import org.json.JSONObject;

/**
 * 图片附件
 */
public class ImageAttachment extends FileAttachment {

    /**
     * 图片宽度
     */
    private int width;

    /**
     * 图片高度
     */
    private int height;

    public ImageAttachment() {

    }

    public ImageAttachment(String data) {
        // The parent constructor calls readExtra before this class's field setup; width and height
        // have no initializers, so the parsed values stay.
        super(data);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    protected StorageType getType() {
        return StorageType.TYPE_IMAGE;
    }

    @Override
    protected void writeExtra(JSONObject data) {
        JsonUtil.put(data, "w", width);
        JsonUtil.put(data, "h", height);
    }

    @Override
    protected void readExtra(JSONObject data) {
        width = JsonUtil.getInt(data, "w");
        height = JsonUtil.getInt(data, "h");
    }
}
