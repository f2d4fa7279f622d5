/*
 * Builds a SessionEvent from each field map of a RoamMsgHasMoreResponse, saves the events through
 * MessageHelper and then notifies observers with the same list. Other response types are ignored.
 */
package com.netease.nimlib.core.handler.roam;

import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.roam.RoamMsgHasMoreResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.model.SessionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 是否有漫游消息的请求/应答处理
 */
public class RoamMsgHasMoreHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (response instanceof RoamMsgHasMoreResponse) {
            handleResponse((RoamMsgHasMoreResponse) response);
        }
    }

    private void handleResponse(RoamMsgHasMoreResponse response) {
        List<FieldMap> data = response.getData();

        ArrayList<SessionEvent> list = new ArrayList<>(data.size());

        for (FieldMap fieldMap : data) {
            // A map that fails to convert is logged and dropped, so one bad entry does not stop
            // the rest of the batch.
            try {
                list.add(new SessionEvent(fieldMap));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("SyncRoamMsgHasMoreResponseHandler", "createRoamMsgHasMoreOption err, msg=" + (fieldMap == null ? "null" : fieldMap.toString()));
            }
        }

        // Save and notify still run when every entry failed, and both then receive an empty list.
        MessageHelper.saveSessionEvents(list);

        ObserverNotifier.notifySessionEvents(list);
    }
}
