/*
 * Maps the integer codes of message deletion kinds to enum constants and back; fromValue scans
 * every constant and returns undefined for any code with no match, such as 9.
 */
package com.netease.nimlib.sdk.msg.enums;

public enum DeleteMsgType {
    undefined(-1),

    /**
     * 单聊单条删除
     */
    P2P_DELETE_MSG(7),

    /**
     * Team消息单条删除
     */
    TEAM_DELETE_MSG(8),

    /**
     * 超大群消息单条删除
     */
    SUPER_TEAM_DELETE_MSG(12),

    /**
     * 单聊单条单向删除
     */
    P2P_ONE_WAY_DELETE_MSG(13),

    /**
     * Team消息单条单向删除
     */
    TEAM_ONE_WAY_DELETE_MSG(14);

    private int value;

    DeleteMsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DeleteMsgType fromValue(int value) {
        for (DeleteMsgType type : DeleteMsgType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        // Unknown codes fall back to undefined (-1) instead of null, so callers never get null
        // from this method.
        return undefined;
    }
}
