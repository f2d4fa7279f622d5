/*
 * An immutable message record that a MessageRecordList holds. It is built either directly or from
 * a received FieldMap, and it exposes its fields through MessageInfo.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.model.MessageInfo;

public class MessageRecord implements MessageInfo {

    private long messageId;
    private int messageType;
    private String fromAccount;
    private String toAccount;
    private String content;
    private long createTime;
    private long serverTime;

    public MessageRecord(FieldMap fieldMap) {
        // Packet tags 1 to 7 map in order to id, type, from, to, content, create time and server
        // time. Reordering these tags changes which value lands in which field.
        this(fieldMap.getLong(1), fieldMap.getInt(2), fieldMap.getString(3), fieldMap.getString(4), fieldMap.getString(5), fieldMap.getLong(6), fieldMap.getLong(7));
    }

    public MessageRecord(long messageId, int messageType, String fromAccount, String toAccount, String content,
                         long createTime, long serverTime) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.content = content;
        this.createTime = createTime;
        this.serverTime = serverTime;
    }

    @Override
    public long getMessageId() {
        return messageId;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getToAccount() {
        return toAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getServerTime() {
        return serverTime;
    }
}
