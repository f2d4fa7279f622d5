/*
 * One shared instance holds a concurrent map for each value class inside a concurrent outer map;
 * put files a value by its runtime class, and get looks only in that class's map.
 */
package com.netease.nimlib.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's memory cache: objects kept per class, each under its key. A value is filed under its
 * own class, so equal keys of different types do not collide.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    private final Map<Class<?>, Map<Object, Object>> caches = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * The class must be the exact runtime class the value was put with: a subclass's entries are
     * not found under its parent, and a missing map or key gives null.
     */
    public <T> T get(Class<T> type, Object key) {
        Map<Object, Object> cache = caches.get(type);
        return cache == null ? null : type.cast(cache.get(key));
    }

    /**
     * A null value has no class to be filed under and is not kept.
     */
    public void put(Object key, Object value) {
        if (value != null) {
            caches.computeIfAbsent(value.getClass(), k -> new ConcurrentHashMap<>()).put(key, value);
        }
    }

    public void clear(Class<?> type) {
        caches.remove(type);
    }

    public void clear() {
        caches.clear();
    }
}
