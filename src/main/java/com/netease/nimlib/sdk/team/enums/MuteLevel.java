/*
 * Team mute levels coded 0 to 2, with a lookup from the code.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 禁言级别
 */
public enum MuteLevel {
    /**
     * 不禁言
     */
    None(0),
    /**
     * 普通成员禁言
     */
    MuteNormal(1),
    /**
     * 全员禁言
     */
    MuteAll(2);

    private final int value;

    MuteLevel(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to None, never null.
     */
    public static MuteLevel typeOfValue(int value) {
        // typeOfValue(2) gives MuteAll, and typeOfValue(-1) gives None, so an unknown level mutes
        // nobody.
        for (MuteLevel type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }

    public int getValue() {
        return value;
    }
}
