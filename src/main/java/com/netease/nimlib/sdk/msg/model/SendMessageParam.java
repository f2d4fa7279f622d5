/*
 * Write-only parameter bundle for sending a message, filled through one setter per field: session
 * id and type, sender, time, content, attachment, local extension, push flag and the push and APNs
 * configurations.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.Map;

import com.netease.nimlib.sdk.msg.enums.SessionType;

public class SendMessageParam implements Serializable {
    private String sessionId;
    private SessionType sessionType;
    private String fromAccount;
    private long time;
    private String content;
    private String attach;
    private Map<String, Object> localExtension;
    /**
     * Push is on by default; the other fields stay null or 0 until their setters run.
     */
    private boolean needPush = true;
    private PushConfig pushConfig;
    private ApnsConfig apnsConfig;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setNeedPush(boolean needPush) {
        this.needPush = needPush;
    }

    /**
     * Stores the given map reference as is, so later changes by the caller are visible here.
     */
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    public void setPushConfig(PushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    public void setApnsConfig(ApnsConfig apnsConfig) {
        this.apnsConfig = apnsConfig;
    }
}
