/*
 * A process-wide singleton that puts timed keys into the shared CacheManager under their own key.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.cache.CacheManager;
import com.netease.nimlib.sdk.msg.model.TimedKey;

import java.util.List;

/**
 * Keeps the latest timed keys in memory (CacheManager, as TimedKey under its key).
 */
public class TimedKeyManager {
    private static final TimedKeyManager instance = new TimedKeyManager();

    public static TimedKeyManager getInstance() {
        return instance;
    }

    public void cacheKey(TimedKey timedKey) {
        CacheManager.getInstance().put(timedKey.getKey(), timedKey);
    }

    public void cacheEntries(List<TimedKeyEntry> entries) {
        for (TimedKeyEntry entry : entries) {
            // Only the key and the local timestamp go into the cache; each entry's server
            // timestamp is dropped.
            cacheKey(new TimedKey(entry.key, entry.timestamp));
        }
    }
}
