/*
 * A process-wide map from account to display name, backed by a ConcurrentHashMap so several
 * threads can read and fill it at once.
 */
package com.netease.nimlib.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Display names by account; an account with no name known shows as itself.
 */
public class UserNameCache {
    private static final UserNameCache instance = new UserNameCache();

    /**
     * ConcurrentHashMap rejects null keys and values, so putName, or getName with a null account,
     * throws NullPointerException.
     */
    private final Map<String, String> names = new ConcurrentHashMap<>();

    public static UserNameCache getInstance() {
        return instance;
    }

    public void putName(String account, String name) {
        names.put(account, name);
    }

    public String getName(String account) {
        String name = names.get(account);
        return name == null ? account : name;
    }
}
