/*
 * Holds eight switches for how a message is handled. Each is a public boolean that starts true and
 * is paired with a string key constant.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 消息的通知与存储选项，默认全部开启
 */
public class MessageConfig implements Serializable {
    /**
     * Names for the switches below, one per field; this class itself never reads them.
     */
    public static final String KEY_ENABLE_HISTORY = "history";
    public static final String KEY_ENABLE_ROAMING = "roaming";
    public static final String KEY_ENABLE_SELF_SYNC = "self_sync";
    public static final String KEY_ENABLE_PUSH = "push";
    public static final String KEY_ENABLE_PERSIST = "persist";
    public static final String KEY_ENABLE_PUSH_NICK = "push_nick";
    public static final String KEY_ENABLE_UNREAD_COUNT = "unread_count";
    public static final String KEY_ENABLE_ROUTE = "route";

    /**
     * Field names are part of the serialized form, so renaming one breaks reading objects that
     * were serialized earlier.
     */
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePush = true;
    public boolean enablePersist = true;
    public boolean enablePushNick = true;
    public boolean enableUnreadCount = true;
    public boolean enableRoute = true;
}
