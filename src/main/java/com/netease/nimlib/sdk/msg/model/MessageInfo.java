package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Read-only view of a message, with serverId and msgId as separate long identifiers.
 */
public interface MessageInfo extends Serializable {
    long getTime();

    int getType();

    String getSessionId();

    String getFromAccount();

    String getContent();

    long getServerId();

    long getMsgId();
}
