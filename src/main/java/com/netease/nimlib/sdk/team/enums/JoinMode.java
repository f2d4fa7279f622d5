/*
 * How a team can be joined, coded 0 to 2, with a lookup from the code.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 入群方式
 */
public enum JoinMode {
    /**
     * 自由加入
     */
    Free(0),
    /**
     * 需要验证
     */
    NeedAuth(1),
    /**
     * 不允许申请
     */
    Private(2);

    private final int value;

    JoinMode(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to Free, never null.
     */
    public static JoinMode typeOfValue(int value) {
        // typeOfValue(2) gives Private, and typeOfValue(5) falls back to Free, the most open mode.
        for (JoinMode type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Free;
    }

    public int getValue() {
        return value;
    }
}
