/*
 * A process-wide singleton that tracks message uuids in two sets, pending and handled, and owns
 * its own AttachmentParser. clearAll empties the shared caches along with both uuid sets. Each set
 * is wrapped with Collections.synchronizedSet, so every single add, remove or contains call locks
 * that set.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.cache.CacheManager;
import com.netease.nimlib.runtime.RuntimeCache;
import com.netease.nimlib.storage.cache.secondary.SecondaryCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息状态缓存，定义一些消息状态相关逻辑
 */

public class MessageStateCache {
    private static MessageStateCache instance = new MessageStateCache();

    private Set<String> pendingIds = Collections.synchronizedSet(new HashSet<String>());

    private Set<String> handledIds = Collections.synchronizedSet(new HashSet<String>());

    private ConcurrentHashMap<String, SecondaryCache.Entry> cache = new ConcurrentHashMap<String, SecondaryCache.Entry>();

    /**
     * A separate instance created here. It is not the AttachmentParser.getInstance() that
     * MessageImpl uses.
     */
    private AttachmentParser attachmentParser = new AttachmentParser();

    private MessageStateCache() {
    }

    public static MessageStateCache getInstance() {
        return instance;
    }

    /**
     * Clears CacheManager and RuntimeCache. The secondary cache is cleared only when
     * SecondaryCache.isAvailable() reports it can be used. Both uuid sets are then emptied.
     */
    public void clearAll() {
        CacheManager.getInstance().clear();
        if (SecondaryCache.isAvailable()) {
            SecondaryCache.getInstance().clear();
        }
        RuntimeCache.clear();
        pendingIds.clear();
        handledIds.clear();
    }

    public void removePending(String uuid) {
        pendingIds.remove(uuid);
    }

    public boolean isPending(String uuid) {
        return pendingIds.contains(uuid);
    }

    public void addHandled(String uuid) {
        handledIds.add(uuid);
    }

    public void removeHandled(String uuid) {
        handledIds.remove(uuid);
    }

    public AttachmentParser getAttachmentParser() {
        return this.attachmentParser;
    }

}
