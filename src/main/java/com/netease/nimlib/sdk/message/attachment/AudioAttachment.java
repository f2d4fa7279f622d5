/*
 * Audio attachment: its local file uses the audio storage type, and a duration is added to
 * FileAttachment's JSON under key dur.
 */
package com.netease.nimlib.sdk.message.attachment;

import com.netease.nimlib.util.JsonUtil;
import com.netease.nimlib.util.storage.StorageType;

import org.json.JSONObject;

/**
 * 音频附件
 */
public class AudioAttachment extends FileAttachment {

    /**
     * 音频时长
     */
    private long duration;

    public AudioAttachment() {

    }

    /**
     * 从JSON串构造附件
     * @param data 待解析的源数据
     */
    public AudioAttachment(String data) {
        // The parent constructor parses the JSON and calls readExtra here before this class's
        // field setup; duration has no initializer, so the parsed value stays.
        super(data);
    }

	@Override
    protected StorageType getType() {
        return StorageType.TYPE_AUDIO;
    }

    @Override
    protected void writeExtra(JSONObject data) {
        JsonUtil.put(data, "dur", duration);
    }

    @Override
    protected void readExtra(JSONObject data) {
        duration = JsonUtil.getInt(data, "dur");
    }
}
