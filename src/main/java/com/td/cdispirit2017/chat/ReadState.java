/*
 * Holds a user id and a message id. Both are fixed at construction, since only getters are given.
 */
package com.td.cdispirit2017.chat;

/**
 * How far one member of a conversation has read: the id of the newest message they have read.
 */
public class ReadState {
    private int userId;
    private long maxReadId;

    public ReadState(int userId, long maxReadId) {
        this.userId = userId;
        this.maxReadId = maxReadId;
    }

    public int getUserId() {
        return userId;
    }

    public long getMaxReadId() {
        return maxReadId;
    }
}
