/*
 * Pairs a session's message header with its last message record, decoding each from its own
 * FieldMap.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

import com.netease.nimlib.transport.packet.model.FieldMap;

public class SessionPair implements Serializable {

    private final MessageHeader msgInfo;
    private final MsgRecord lastMsg;

    public SessionPair(FieldMap headerMap, FieldMap lastMsgMap) {
        // A null map leaves the matching field null instead of failing, so either getter may
        // return null.
        msgInfo = (headerMap == null) ? null : new MessageHeader(headerMap);
        lastMsg = (lastMsgMap == null) ? null : MsgRecord.fromProto(lastMsgMap);
    }

    public MessageHeader getMsgInfo() {
        return msgInfo;
    }

    public MsgRecord getLastMsg() {
        return lastMsg;
    }
}
