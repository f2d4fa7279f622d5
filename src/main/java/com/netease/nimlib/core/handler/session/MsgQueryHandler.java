/*
 * Converts a MsgQueryResponse's field maps into MessageImpl objects and dispatches the list. Null
 * data dispatches null instead, and non-query responses are ignored without dispatch.
 */
package com.netease.nimlib.core.handler.session;

import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.session.MsgQueryResponse;
import com.netease.nimlib.message.MessageConverter;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 应答处理
 */
public class MsgQueryHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (response instanceof MsgQueryResponse) {
            handleMessages((MsgQueryResponse) response);
        }
    }

    private void handleMessages(MsgQueryResponse response) {
        List<FieldMap> data = response.getData();

        // Null data is kept apart from an empty list: null dispatches null, while an empty list
        // dispatches an empty list.
        if (data == null) {
            dispatch(response, null);
            return;
        }

        ArrayList<MessageImpl> list = new ArrayList<>(data.size());
        // Each entry that converts is added, in order, with no duplicate skipping.
        for (FieldMap fieldMap : data) {

            MessageImpl message = MessageConverter.convert(fieldMap, false, false);

            // Entries the converter returns null for are dropped, so the result can be shorter
            // than the input.
            if (message != null) {
                list.add(message);
            }
        }

        dispatch(response, list);
    }
}
