/*
 * Immutable: the key and the time are final, fixed by the constructor, and read back unchanged.
 */
package com.netease.nimlib.core.request.config;

/**
 * The config of a timed-key request: the key and the time asked for.
 */
public class TimedKeyConfig {
    private final String key;
    private final long time;

    public TimedKeyConfig(String key, long time) {
        this.key = key;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }
}
