/*
 * Message and attachment types with their integer codes, and a lookup from a code back to its
 * type.
 */
package com.netease.nimlib.sdk.msg.enums;

/**
 * 消息类型，也是消息附件的类型
 */
public enum MsgType {
    undef(-1),
    text(0),
    image(1),
    audio(2),
    video(3),
    location(4),
    file(5),
    custom(100),
    qiyuCustom(101);

    private int value;

    MsgType(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to undef, never null.
     */
    public static MsgType fromValue(int value) {
        // Scans every constant in turn. fromValue(100) gives custom, while 6 or any other unlisted
        // code gives undef, the same result as -1.
        for (MsgType type : MsgType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return MsgType.undef;
    }

    public int getValue() {
        return value;
    }
}
