/*
 * Converts between message direction constants and their integer codes, with Out as 0 and In as 1.
 */
package com.netease.nimlib.sdk.msg.enums;

/**
 * 消息发送、接受方向
 */
public enum MsgDirection {
    /**
     * 发送
     */
    Out(0x00),

    /**
     * 接收
     */
    In(0x01);

    private int value;

    MsgDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MsgDirection fromValue(int value) {
        for (MsgDirection type : MsgDirection.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        // Any code other than 0 or 1, for example 5, is read as Out instead of failing.
        return MsgDirection.Out;
    }
}
