/*
 * Pairs each message status with an integer code from -1 to 4 and resolves codes back to statuses
 * by a linear scan.
 */
package com.netease.nimlib.sdk.msg.enums;

/**
 * 消息状态
 */
public enum MsgStatus {
    /**
     * 草稿
     */
    draft(-1),

    /**
     * 发送中
     */
    sending(0),

    /**
     * 发送成功
     */
    success(1),

    /**
     * 发送失败
     */
    fail(2),

    /**
     * 消息已读
     */
    read(3),

    /**
     * 消息未读
     */
    unread(4);

    private int value;

    MsgStatus(int value) {
        this.value = value;
    }

    public static MsgStatus fromValue(int value) {
        for (MsgStatus type : MsgStatus.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        // Codes outside -1..4, such as 7, resolve to sending, so an unknown code looks the same as
        // a real code 0.
        return MsgStatus.sending;
    }

    public int getValue() {
        return value;
    }
}
