/*
 * Record of one message deletion holding the message, its session id, extra data, a count and the
 * deletion kind, all set only through the constructor.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

import com.netease.nimlib.sdk.msg.enums.DeleteMsgType;

public class MessageDeleteEvent implements Serializable {
    private IMessage message;
    private String sessionId;
    private String extra;
    private int count;
    /**
     * Holds whatever DeleteMsgType the caller passes, including undefined for an unrecognised
     * code.
     */
    private DeleteMsgType deleteType;

    public MessageDeleteEvent(IMessage msg, String sessionId, String extra, int count, DeleteMsgType deleteType) {
        this.message = msg;
        this.sessionId = sessionId;
        this.extra = extra;
        this.count = count;
        this.deleteType = deleteType;
    }

    public IMessage getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }
}
