package com.netease.nimlib.sdk.msg.model;

/**
 * 带时间戳的键。
 */
public class TimedKey {
    private String key;
    private long timestamp;

    /**
     * 构造函数。
     * @param key 键。
     * @param timestamp 时间戳。
     */
    public TimedKey(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }

    /**
     * 获取键。
     * @return
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取时间戳。
     * @return
     */
    public long getTimestamp() {
        return timestamp;
    }
}
