/*
 * Mutable system message filled in by setters: timestamp, type, content, sender, server time,
 * notify options, extension, custom info, read flag and an arbitrary attachment object.
 * setCustomInfo also extracts the attach field from the custom info JSON into a separate field.
 */
package com.netease.nimlib.sdk.msg.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.sdk.msg.enums.MsgType;

public class SystemMessage implements Serializable {
    private long timestamp;
    private MsgType type;
    private String content;
    private String sender;
    private long serverTime;
    private MessageConfig notifyOption;
    private String extension;
    private String customInfo;
    // "attach" 字段，从 customInfo 的 JSON 中解析
    private String attach;
    private boolean read;

    /**
     * Holds any object with no type checks; whatever is set is returned unchanged.
     */
    private Object attachObject;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 获取消息类型
     *
     * @return
     */
    public MsgType getType() {
        return type;
    }

    public void setType(int type) {
        // Converts the raw int through MsgType.fromValue; the int itself is not kept.
        this.type = MsgType.fromValue(type);
    }

    /**
     * 获取消息内容
     *
     * @return
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取发送方
     *
     * @return
     */
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public MessageConfig getNotifyOption() {
        return notifyOption;
    }

    public void setNotifyOption(MessageConfig notifyOption) {
        this.notifyOption = notifyOption;
    }

    /**
     * 获取扩展字段
     *
     * @return
     */
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        // Null or empty text skips parsing and leaves attach as it was.
        if (!TextUtils.isEmpty(customInfo)) {
            try {
                // optString gives an empty string when the JSON has no attach key, so attach is
                // reset to empty in that case.
                attach = new JSONObject(customInfo).optString("attach");
            } catch (JSONException e) {
                // Invalid JSON is logged and swallowed; attach keeps its previous value, but
                // customInfo is still stored below.
                e.printStackTrace();
                LogUtil.error("SystemMessage", "get custom info err , attach = " + customInfo, e);
            }
        }
        // Stored after the parse attempt whatever its outcome.
        this.customInfo = customInfo;
    }

    public Object getAttachObject() {
        return attachObject;
    }

    public void setAttachObject(Object attachObject) {
        this.attachObject = attachObject;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
