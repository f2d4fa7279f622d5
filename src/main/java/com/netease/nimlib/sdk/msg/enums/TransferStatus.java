/*
 * Numbers attachment transfer states 0 to 4 and maps codes back to them by a linear scan of all
 * constants.
 */
package com.netease.nimlib.sdk.msg.enums;

/**
 * 附件状态
 */

public enum TransferStatus {
    /**
     * 默认
     */
    def(0),

    /**
     * 传输中
     */
    transferring(1),

    /**
     * 已完成
     */
    transferred(2),

    /**
     * 传输失败
     */
    fail(3),

    /**
     * 取消
     */
    cancel(4);

    private int value;

    TransferStatus(int value) {
        this.value = value;
    }

    public static TransferStatus fromValue(int value) {
        for (TransferStatus type : TransferStatus.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        // Any code outside 0..4, such as -1, falls back to def, the same constant as code 0.
        return TransferStatus.def;
    }

    public int getValue() {
        return value;
    }
}
