/*
 * Holds a session's fixed fields plus two mutable extras. The unread count and robot account
 * default to 0 and null. They are set only from within this package, as
 * MessageConverter.buildRecentSession and MessageUtils.updateStatus do. MessageHelper.saveSessions
 * stores the unread count in the session row.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.SessionInfo;

/**
 * A recent session: the session and its last message, with the count of unread messages and the
 * robot account that last spoke in it, if any.
 */
public class RecentSessionInfo implements SessionInfo {
    private final String sessionId;
    private final SessionType sessionType;
    private final String fromAccount;
    private final long time;
    /**
     * Filled from the last message's server time by MessageUtils.createRecentSession.
     */
    private final long serverId;
    private int unreadCount;
    private String robotAccount;

    public RecentSessionInfo(String sessionId, SessionType sessionType, String fromAccount, long time, long serverId) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.time = time;
        this.serverId = serverId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionType getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public long getServerId() {
        return serverId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Package-private, so callers outside the message package can only read the count.
     */
    void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getRobotAccount() {
        return robotAccount;
    }

    void setRobotAccount(String robotAccount) {
        this.robotAccount = robotAccount;
    }
}
