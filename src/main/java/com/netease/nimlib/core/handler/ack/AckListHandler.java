/*
 * Turns a successful ack list response into AckItem objects, one per returned id, and stores them
 * through AckUtils. The response is then dispatched with no payload, whether or not it succeeded.
 */
package com.netease.nimlib.core.handler.ack;

import com.netease.nimlib.core.AckItem;
import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.ack.AckListResponse;
import com.netease.nimlib.protocol.AckUtils;

import java.util.ArrayList;

/**
 * 应答处理
 */
public class AckListHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        AckListResponse listResponse = (AckListResponse) response;
        if (listResponse.isSuccess()) {
            // An empty id list skips the save, so AckUtils.save is only called here with a
            // non-empty list.
            if (listResponse.getData().size() > 0) {
                ArrayList<AckItem> items = new ArrayList<>(listResponse.getData().size());
                for (String id : listResponse.getData()) {
                    AckItem item = new AckItem();
                    item.setId(id);
                    items.add(item);
                }
                AckUtils.save(items);
            }
        }

        dispatch(response, null);
    }
}
