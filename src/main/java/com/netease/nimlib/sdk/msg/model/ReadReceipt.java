/*
 * Mutable read receipt filled in by setters: a timestamp, the session id, and the time and id of
 * the acknowledged message.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class ReadReceipt implements Serializable {
    private long timestamp;
    private String sessionId;
    private long ackTime;
    private String ackMsgId;

    /**
     * 获取时间戳
     *
     * @return
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 设置已读的消息的时间戳
     */
    public void setAckTime(long time) {
        // Kept apart from timestamp; only timestamp has a getter here.
        this.ackTime = time;
    }

    public void setAckMsgId(String id) {
        this.ackMsgId = id;
    }
}
