/*
 * A bean for one recent-list entry. packType and sessionId together name the conversation, and the
 * other three fields describe its latest state.
 */
package com.td.cdispirit2017.model;

/**
 * One row of the recent-conversation list: the conversation (pack type and id), its last content,
 * time and unread count.
 */
public class RecentSession {
    private short packType;
    private int sessionId;
    private String content;
    private int time;
    /**
     * unreadCount starts at 0 for a new object and changes only through setUnreadCount; nothing
     * here keeps it from going negative.
     */
    private int unreadCount;

    public short getPackType() {
        return packType;
    }

    public void setPackType(short packType) {
        this.packType = packType;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
