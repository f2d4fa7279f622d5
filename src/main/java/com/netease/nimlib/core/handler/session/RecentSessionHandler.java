/*
 * Handles three response types. A timestamp response is stored in SyncConfig and dispatched. A
 * single recent-session update, or each record of a recent-session list, becomes a timed message
 * from MessageFactory that is saved, normalized and broadcast to observers. Single updates also
 * store the record's server id as the sync timestamp, and other response types are ignored.
 */
package com.netease.nimlib.core.handler.session;

import com.netease.nimlib.core.SyncConfig;
import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.roam.RecentSessionResponse;
import com.netease.nimlib.core.response.session.RecentSessionUpdateResponse;
import com.netease.nimlib.core.response.session.TimestampResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.MessageUtils;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.message.MessageFactory;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.RecentSessionRecord;

import java.util.List;

/**
 * 最近会话的请求/应答处理
 */
public class RecentSessionHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (response instanceof TimestampResponse) {
            handleTimestamp((TimestampResponse) response);
        } else if (response instanceof RecentSessionUpdateResponse) {
            handleRecentSessionUpdate((RecentSessionUpdateResponse) response);
        } else if (response instanceof RecentSessionResponse) {
            handleRecentSessionList((RecentSessionResponse) response);
        }
    }

    /**
     * 时间戳的请求 / 应答
     */
    private void handleTimestamp(TimestampResponse response) {
        long timetag = response.getData();

        // Saved before dispatching, so the stored sync point is already written when the caller
        // receives the value.
        SyncConfig.saveTimestamp(timetag);

        dispatch(response, timetag);
    }

    private void handleRecentSessionUpdate(RecentSessionUpdateResponse response) {
        RecentSessionRecord record = response.getData();

        // The message is saved first; the record's server id then becomes the stored timestamp.
        saveRecentSession(record);

        // 记录到本地
        SyncConfig.saveTimestamp(record.getServerId());
    }

    private void handleRecentSessionList(RecentSessionResponse response) {
        List<FieldMap> data = response.getData();

        // Each field map is wrapped in a RecentSessionRecord; list responses do not update the
        // stored timestamp.
        for (FieldMap record : data) {
            saveRecentSession(new RecentSessionRecord(record));
        }
    }

    private void saveRecentSession(RecentSessionRecord record) {
        if (record == null) {
            return;
        }

        String peerAccount = record.getPeerAccount();
        SessionType sessionType = record.getSessionType();
        String sessionId = record.getSessionId();
        // A record missing its peer account, session type or session id is skipped without saving
        // or notification.
        if (peerAccount == null || sessionType == null || sessionId == null) {
            return;
        }

        // 构造消息对象
        MessageImpl message = (MessageImpl) MessageFactory.createTimedMessage(peerAccount, sessionType, record.getTime());

        // The factory is given only the peer account, type and time, so the record's session id is
        // set on the message afterward.
        message.setSessionId(record.getSessionId());

        MessageHelper.saveMessage(message);

        MessageUtils.normalizeMessage(message);

        // 事件通知
        ObserverNotifier.notifyMessage(message);
    }
}
