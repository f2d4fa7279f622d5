/*
 * Video attachment: its local file uses the video storage type, and width, height and duration go
 * into the JSON under keys w, h and dur.
 */
package com.netease.nimlib.sdk.message.attachment;

import com.netease.nimlib.util.JsonUtil;
import com.netease.nimlib.util.storage.StorageType;

import org.json.JSONObject;

/**
 * 视频附件
 */
public class VideoAttachment extends FileAttachment {

    /**
     * 视频宽度
     */
    private int width;

    /**
     * 视频高度
     */
    private int height;

    /**
     * 视频时长
     */
    private long duration;

    public VideoAttachment() {
    }

    public VideoAttachment(String data) {
        // Fields here have no initializers, so values set by readExtra during the parent
        // constructor are kept.
        super(data);
    }

    @Override
    protected StorageType getType() {
        return StorageType.TYPE_VIDEO;
    }

    @Override
    protected void writeExtra(JSONObject data) {
        JsonUtil.put(data, "w", width);
        JsonUtil.put(data, "h", height);
        JsonUtil.put(data, "dur", duration);
    }

    @Override
    protected void readExtra(JSONObject data) {
        width = JsonUtil.getInt(data, "w");
        height = JsonUtil.getInt(data, "h");
        // Duration is read with getInt and widened into the long field.
        duration = JsonUtil.getInt(data, "dur");
    }
}
