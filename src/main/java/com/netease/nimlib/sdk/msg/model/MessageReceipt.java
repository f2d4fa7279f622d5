/*
 * An immutable pair of a message id and a count, both set once in the constructor.
 */
package com.netease.nimlib.sdk.msg.model;

/**
 * 群消息回执：消息ID与已确认人数
 */
public class MessageReceipt implements Receipt {
    private final String messageId;
    private final int ackCount;

    /**
     * Stored as given: neither a null id nor a negative count is rejected.
     */
    public MessageReceipt(String messageId, int ackCount) {
        this.messageId = messageId;
        this.ackCount = ackCount;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getAckCount() {
        return ackCount;
    }
}
