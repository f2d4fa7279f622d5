/*
 * Who may invite others into a team, coded 0 and 1, with a lookup from the code.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 邀请他人入群的权限
 */
public enum Authority {
    /**
     * 仅管理员和群主
     */
    Manager(0),
    /**
     * 所有人
     */
    All(1);

    private final int value;

    Authority(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to Manager, never null.
     */
    public static Authority typeOfValue(int value) {
        // typeOfValue(1) gives All, and typeOfValue(3) gives Manager, the narrower setting.
        for (Authority type : values()) {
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
