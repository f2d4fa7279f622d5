/*
 * A member's role in a team, coded 0 for normal, 1 for owner and 2 for manager, with a lookup from
 * the code.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 群成员身份
 */
public enum TeamRole {
    /**
     * 普通成员
     */
    Normal(0),
    /**
     * 群主
     */
    Owner(1),
    /**
     * 管理员
     */
    Manager(2);

    private final int value;

    TeamRole(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to Normal, never null.
     */
    public static TeamRole typeOfValue(int value) {
        // typeOfValue(2) gives Manager, and typeOfValue(3) gives Normal, so an unknown role reads
        // as an ordinary member.
        for (TeamRole type : values()) {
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
