/*
 * Immutable header of a message: session type and id, sender, time, server id and attachment text.
 * It is built either from explicit values or by reading fixed tags from a FieldMap, where tag 0
 * holds the session type code, 1 the sender, 2 the session id, 7 the time, 11 the attachment and
 * 12 the server id.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.enums.SessionType;

public class MessageHeader implements Serializable {

    private final SessionType sessionType;
    private final String sessionId;
    private final String fromAccount;
    private final long time;
    private final long serverId;
    private final String attach;

    public MessageHeader(SessionType sessionType, String sessionId, String fromAccount, long time, long serverId, String attach) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.time = time;
        this.serverId = serverId;
        this.attach = attach;
    }

    public MessageHeader(FieldMap fieldMap) {
        // An unknown type code becomes P2P through SessionType.fromValue.
        sessionType = SessionType.fromValue(fieldMap.getInt(0));
        sessionId = fieldMap.getString(2);
        fromAccount = fieldMap.getString(1);
        time = fieldMap.getLong(7);
        serverId = fieldMap.getLong(12);
        attach = fieldMap.getString(11);
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getAttach() {
        return attach;
    }
}
