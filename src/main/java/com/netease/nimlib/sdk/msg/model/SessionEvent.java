/*
 * Session notification decoded from a FieldMap whose values are strings: tags 7 and 12 are parsed
 * as time and server id, tag 0 as the type code. Team events keep the notified session id, while
 * others are treated as P2P and resolved against the current account from AccountHelper.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.enums.SessionType;

public class SessionEvent implements Serializable {

    private final long time;
    private final long serverId;
    private final SessionType sessionType;
    private final String sessionId;

    public SessionEvent(FieldMap fieldMap) {
        // Long.parseLong throws NumberFormatException if the tag holds non-numeric text or null.
        time = Long.parseLong(fieldMap.getString(7));
        serverId = Long.parseLong(fieldMap.getString(12));
        String rawType = fieldMap.getString(0);
        String notifiedSessId = fieldMap.getString(1);
        String notifiedAccount = fieldMap.getString(2);
        SessionType type;
        // Codes 1 and 2 both mean Team and 0 means P2P; a null rawType throws NullPointerException
        // in this string switch.
        switch (rawType) {
            case "1":
                type = SessionType.Team;
                break;
            case "2":
                type = SessionType.Team;
                break;
            case "0":
                type = SessionType.P2P;
                break;
            default:
                type = SessionType.None;
        }

        switch(type) {
            case Team:
                sessionType = SessionType.Team;
                sessionId = notifiedSessId;
                break;
            // None also ends up as P2P. If the current account equals the account in tag 2, the
            // session id comes from tag 1; otherwise that account itself is the session id.
            default:
                sessionType = SessionType.P2P;
                String currentAccount = AccountHelper.getCurrentAccount();
                sessionId = currentAccount != null && currentAccount.equals(notifiedAccount) ? notifiedSessId : notifiedAccount;
                break;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }

    @Override
    public String toString() {
        return String.format("{sessionId: %s, sessionType: %s, time: %s, serverId: %s}",
                sessionId, sessionType, time, serverId);
    }
}
