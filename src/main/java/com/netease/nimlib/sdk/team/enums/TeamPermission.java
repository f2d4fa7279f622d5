/*
 * Who may edit team information, coded 0 and 1, with a lookup from the code.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 群资料修改权限
 */
public enum TeamPermission {
    /**
     * 仅管理员和群主
     */
    Manager(0),
    /**
     * 所有人
     */
    All(1);

    private final int value;

    TeamPermission(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to Manager, never null.
     */
    public static TeamPermission typeOfValue(int value) {
        // typeOfValue(1) gives All, and typeOfValue(4) gives Manager, the narrower permission.
        for (TeamPermission type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Manager;
    }

    public int getValue() {
        return value;
    }
}
