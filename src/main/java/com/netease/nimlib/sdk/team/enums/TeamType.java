/*
 * Team kinds coded 0 for normal and 1 for advanced, with a lookup from the code.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 群类型
 */
public enum TeamType {
    /**
     * 普通群
     */
    Normal(0),
    /**
     * 高级群
     */
    Advanced(1);

    private final int value;

    TeamType(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to Normal, never null.
     */
    public static TeamType typeOfValue(int value) {
        // typeOfValue(1) gives Advanced, and typeOfValue(2) gives Normal, as any unlisted code
        // does.
        for (TeamType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Normal;
    }

    public int getValue() {
        return value;
    }
}
