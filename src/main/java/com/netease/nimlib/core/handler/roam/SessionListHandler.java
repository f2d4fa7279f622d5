/*
 * Stores the session id list from every SessionListResponse. The session infos are saved and sent
 * to observers only when the response reports hasMore.
 */
package com.netease.nimlib.core.handler.roam;

import com.netease.nimlib.core.SyncConfig;
import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.roam.SessionListResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.sdk.msg.model.SessionInfo;

import java.util.ArrayList;

/**
 * 请求/应答处理
 */
public class SessionListHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (response instanceof SessionListResponse) {
            handleResponse((SessionListResponse) response);
        }
    }

    private void handleResponse(SessionListResponse response) {
        SyncConfig.saveSessionIds(response.getSessionIds());
        if (response.hasMore()) {
            ArrayList<SessionInfo> sessions = response.getSessions();
            // The save is wrapped in a begin/end transaction pair, and observers are notified only
            // after the transaction ends.
            MessageHelper.beginTransaction();
            MessageHelper.saveSessions(sessions);
            MessageHelper.endTransaction();
            ObserverNotifier.notifySessionInfos(sessions);
        }
    }
}
