/*
 * One row of the timed_key table in memory. MessageHelper builds these from queries, and the
 * public fields are read and written directly.
 */
package com.netease.nimlib.message;

/**
 * A timed key as the store and the key list carry it: its local timestamp and the server's.
 */
public class TimedKeyEntry {
    public String key;
    public long timestamp;
    public long serverTimestamp;

    public TimedKeyEntry(String key, long timestamp, long serverTimestamp) {
        this.key = key;
        this.timestamp = timestamp;
        this.serverTimestamp = serverTimestamp;
    }
}
