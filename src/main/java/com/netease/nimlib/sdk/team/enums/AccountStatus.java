/*
 * Member account status codes, 0 for normal and 1 for disabled, with a lookup from the code.
 */
package com.netease.nimlib.sdk.team.enums;

/**
 * 成员账号状态
 */
public enum AccountStatus {
    /**
     * 正常
     */
    Normal(0),
    /**
     * 已停用
     */
    Disabled(1);

    private final int value;

    AccountStatus(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to Normal, never null.
     */
    public static AccountStatus typeOfValue(int value) {
        // typeOfValue(1) gives Disabled, and typeOfValue(7) gives Normal, so an unknown code reads
        // as normal.
        for (AccountStatus type : values()) {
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
