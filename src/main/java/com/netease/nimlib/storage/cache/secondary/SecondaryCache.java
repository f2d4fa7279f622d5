/*
 * A lazily created, process-wide cache that maps string keys to values stamped with the time they
 * were stored.
 */
package com.netease.nimlib.storage.cache.secondary;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The second-level cache: entries with the time they were stored. It exists once getInstance has
 * been called; isAvailable tells whether it has.
 */
public class SecondaryCache {
    private static volatile SecondaryCache instance;

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    /**
     * An immutable value-and-time pair. The time is System.currentTimeMillis at put, so callers
     * can judge an entry's age themselves.
     */
    public static class Entry {
        public final Object value;
        public final long time;

        public Entry(Object value, long time) {
            this.value = value;
            this.time = time;
        }
    }

    /**
     * Only checks and never creates the instance. The volatile field lets it see a creation done
     * on another thread.
     */
    public static boolean isAvailable() {
        return instance != null;
    }

    public static synchronized SecondaryCache getInstance() {
        if (instance == null) {
            instance = new SecondaryCache();
        }
        return instance;
    }

    public Entry get(String key) {
        return entries.get(key);
    }

    public void put(String key, Object value) {
        // A second put on the same key replaces the entry and its time. A null key throws, while a
        // null value is kept inside the Entry.
        entries.put(key, new Entry(value, System.currentTimeMillis()));
    }

    public void clear() {
        entries.clear();
    }
}
