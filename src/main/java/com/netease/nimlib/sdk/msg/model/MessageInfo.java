package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Read-only view of a message record: its id, type, both accounts, content and both times.
 */
public interface MessageInfo extends Serializable {
    long getMessageId();

    int getMessageType();

    String getToAccount();

    String getFromAccount();

    String getContent();

    long getCreateTime();

    long getServerTime();
}
