/*
 * A process-wide key-value store shared by every caller through static methods, and emptied only
 * by clear.
 */
package com.netease.nimlib.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values that live only while the process runs, by key.
 */
public class RuntimeCache {
    /**
     * Because this is a ConcurrentHashMap, a null key or value throws NullPointerException.
     */
    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    public static Object get(String key) {
        return values.get(key);
    }

    public static void put(String key, Object value) {
        values.put(key, value);
    }

    public static void clear() {
        values.clear();
    }
}
