/*
 * Friend relation kinds, each tied to a byte code.
 */
package com.netease.nimlib.sdk.friend.type;

/**
 * 好友关系
 */
public enum FriendType {
    DEFAULT((byte)0);
    private byte value;
    FriendType(byte value) {
        this.value = value;
    }
    /**
     * The int is narrowed to a byte first, so 256 matches DEFAULT just as 0 does; a value with no
     * match returns null.
     */
    public static FriendType fromValue(int value) {
        byte b = (byte)value;
        FriendType[] enumArray = FriendType.values();
        for ( FriendType enumObj : enumArray)
        {
            if (enumObj.getValue() == b)
            {
                return enumObj;
            }
        }
        return null;
    }
    public byte getValue() {
        return value;
    }
}
