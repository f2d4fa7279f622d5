/*
 * Pairs each session kind with the integer code used for it and resolves codes back by scanning
 * all constants.
 */
package com.netease.nimlib.sdk.msg.enums;

/**
 * 会话类型
 */
public enum SessionType {
    /**
     * 无效
     */
    None(-1),

    /**
     * 单人会话
     */
    P2P(0),

    /**
     * 群聊会话
     */
    Team(1),

    /**
     * 超大群会话
     */
    SUPER_TEAM(5),

    /**
     * 系统消息会话
     */
    System(10001),

    Ysf(2),

    /**
     * 聊天室会话
     */
    ChatRoom(10002);

    private int value;

    SessionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SessionType fromValue(int value) {
        for (SessionType type : SessionType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        // Unmatched codes, for example 3, resolve to P2P rather than None, so None comes back only
        // for -1.
        return SessionType.P2P;
    }
}
