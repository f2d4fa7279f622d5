/*
 * Immutable: both fields are final, set once by the constructor, and afterwards only read through
 * the getters.
 */
package com.netease.nimlib.core.request.config;

/**
 * The config of a message-list request: whether the messages got are synced with the store, and
 * the time after which they are stored.
 */
public class MsgListConfig {
    private final boolean syncEnabled;
    private final long syncTime;

    public MsgListConfig(boolean syncEnabled, long syncTime) {
        this.syncEnabled = syncEnabled;
        this.syncTime = syncTime;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public long getSyncTime() {
        return syncTime;
    }
}
