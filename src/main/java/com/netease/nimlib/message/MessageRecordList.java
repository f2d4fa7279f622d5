/*
 * Pairs an anchor time with a list of message records. The given list is copied into a new list
 * typed as MessageInfo, so later changes to the caller's list do not reach it.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.msg.model.MessageInfo;
import com.netease.nimlib.sdk.msg.model.MsgExtension;

import java.util.ArrayList;

public class MessageRecordList implements MsgExtension {

    private final long anchorTime;
    private final ArrayList<MessageInfo> records;

    public MessageRecordList(long anchorTime, ArrayList<MessageRecord> messages) {
        this.anchorTime = anchorTime;
        this.records = new ArrayList<MessageInfo>(messages);
    }
}
