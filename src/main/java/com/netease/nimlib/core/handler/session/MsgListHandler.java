/*
 * Converts a successful message list response into MessageImpl objects, dispatches them to the
 * caller and, when the request config enables sync, stores messages not yet known locally. Failed
 * responses are dispatched with null. For messages already stored locally, the send status and
 * attachment status are restored from the local copy before dispatch.
 */
package com.netease.nimlib.core.handler.session;

import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.core.request.config.MsgListConfig;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.session.MsgListResponse;
import com.netease.nimlib.message.MessageConverter;
import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.MessageUtils;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.message.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.enums.MsgStatus;
import com.netease.nimlib.sdk.msg.enums.TransferStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应答处理
 */
public class MsgListHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (!response.isSuccess()) {
            dispatch(response, null);
            return;
        }

        MsgListConfig config = (MsgListConfig) getConfig(response);
        List<FieldMap> data = ((MsgListResponse) response).getData();

        ArrayList<MessageImpl> list = new ArrayList<>(data.size());
        ArrayList<MessageImpl> toSave = new ArrayList<>();
        Set<String> seenUuids = new HashSet<>(data.size());
        for (FieldMap fieldMap : data) {
            // 跳过重复的消息
            if (seenUuids.contains(fieldMap.getString(11))) {
                // Skips entries whose key-11 string equals the uuid of a message already kept in
                // this batch.
                continue;
            }

            MessageImpl message = MessageConverter.convert(fieldMap, false, false);
            if (message == null) {
                continue;
            }
            list.add(message);

            seenUuids.add(message.getUuid());
            // A local timestamp of 0 counts as not stored, so the message is queued for saving;
            // otherwise its status comes from the store. With sync disabled, neither happens.
            if (config.isSyncEnabled() && MessageHelper.getLocalTimestamp(message.getUuid()) == 0) {
                toSave.add(message);
            } else if (config.isSyncEnabled()) {
                message.setMsgStatus(MsgStatus.fromValue(MessageHelper.getStatusValue(message.getUuid(), false)));
                if (message.getContentObj() instanceof FileAttachment) {
                    message.setAttachStatus(TransferStatus.fromValue(MessageHelper.getStatusValue(message.getUuid(), true)));
                }
            }
        }

        MessageConverter.completeMessages(list);

        // Dispatch comes before persistence, so the caller gets the list before toSave is filtered
        // by the config sync time and written.
        dispatch(response, list);

        if (toSave.size() > 0) {
            List<MessageImpl> messages = MessageUtils.filterByTime(toSave, config.getSyncTime());

            if (!messages.isEmpty()) {
                MessageHelper.persistMessages(messages);

                // Only the first of the filtered messages is passed to updateStatus, with 0.
                MessageUtils.updateStatus(messages.get(0), 0);
            }
        }
    }
}
