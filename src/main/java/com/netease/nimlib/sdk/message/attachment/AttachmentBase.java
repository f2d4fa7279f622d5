/*
 * Abstract JsonAttachment base that carries a session type through its getter and setter and makes
 * subclasses implement writeExtra on a JSONObject.
 */
package com.netease.nimlib.sdk.message.attachment;

import com.netease.nimlib.sdk.msg.enums.SessionType;

import org.json.JSONObject;

/**
 * 附件基类
 */
public abstract class AttachmentBase implements JsonAttachment {

    /**
     * Returns null for either value of send unless a subclass overrides it.
     */
    @Override
    public String toJson(boolean send) {
        return null;
    }

    public abstract void writeExtra(JSONObject data);

    private SessionType sessionType;

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }
}
