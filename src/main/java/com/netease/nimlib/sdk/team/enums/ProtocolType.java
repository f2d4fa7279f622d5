/*
 * The team protocol type, with a single constant, Default, coded 0.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 群协议类型
 */
public enum ProtocolType {
    /**
     * 默认
     */
    Default(0);

    private final int value;

    ProtocolType(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to Default, never null.
     */
    public static ProtocolType typeOfValue(int value) {
        // With only one constant, every value, 0 or 9 alike, returns Default.
        for (ProtocolType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Default;
    }

    public int getValue() {
        return value;
    }
}
