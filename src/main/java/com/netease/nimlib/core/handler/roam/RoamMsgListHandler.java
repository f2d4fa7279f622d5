/*
 * Processes a successful batch of roaming or offline messages. Entries are deduplicated, converted
 * to MessageImpl and grouped by session key, then persisted minus any ids that MessageUtils marks
 * for removal. Each session group becomes a recent-session record, and observers receive all of
 * them in one notification. Outside roam mode, non-offline batches also push their completed
 * messages to observers, and offline batches finish by acknowledging ids through sendAcks.
 */
package com.netease.nimlib.core.handler.roam;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.core.ProtocolManager;
import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.core.priority.RequestPriority;
import com.netease.nimlib.core.request.sync.SyncRequest;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.roam.RoamMsgListResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.message.MessageConverter;
import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.MessageUtils;
import com.netease.nimlib.message.RecentSessionInfo;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.enums.MsgDirection;
import com.netease.nimlib.sdk.msg.enums.SessionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 漫游消息的请求/应答处理
 */
public class RoamMsgListHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        // Failed responses are dropped without a dispatch or notification.
        if (!response.isSuccess()) {
            return;
        }

        boolean offline = isOffline(response);
        List<FieldMap> data = ((RoamMsgListResponse) response).getData();
        Map<String, ArrayList<MessageImpl>> messages = new HashMap<>();
        // Holds, per session key, the key-6 string of the last incoming (non-Out) message in the
        // batch, which is later passed to buildRecentSession.
        Map<String, String> robotIds = new HashMap<>();
        List<MessageImpl> allMessages = new ArrayList<>();
        List<FieldMap> rawMessages = new ArrayList<>();
        Set<String> seenUuids = new HashSet<>(data.size());
        for (FieldMap fieldMap : data) {
            // 跳过重复的消息
            if (seenUuids.contains(fieldMap.getString(11))) {
                // Reached when the entry's key-11 string equals the uuid of a message already
                // accepted in this batch. A uuid is recorded only after a successful conversion,
                // so a copy that failed to convert does not block a later one.
                continue;
            }

            // Key 13 is set before the subclass hook and the conversion, so both see the changed
            // map.
            fieldMap.putInt(13, 1);

            // 子类可以对收到的漫游消息做额外处理
            onRoamMessage(fieldMap);

            // 收到的漫游消息
            MessageImpl message = MessageConverter.convert(fieldMap, false);
            // Unconvertible entries stay out of grouping, persistence and markSynced. sendAcks
            // still receives the full data list, including these entries and any duplicates.
            if (message == null) {
                continue;
            }
            String sid = MessageConverter.getSessionKey(fieldMap);
            ArrayList<MessageImpl> msgList = messages.get(sid);
            if (msgList == null) {
                msgList = new ArrayList<>();
                messages.put(sid, msgList);
            }
            msgList.add(message);

            if (message.getDirection() != MsgDirection.Out) {
                robotIds.put(sid, fieldMap.getString(6));
            }

            seenUuids.add(message.getUuid());
            allMessages.add(message);
            rawMessages.add(fieldMap);
        }

        // If the extracted id set is non-empty, only the messages left by filterMessages are
        // persisted; a null or empty set persists everything. The same set is handed to
        // groupMessages for each session.
        Set<String> toRemove = MessageUtils.extractIds(allMessages);
        if (toRemove != null && !toRemove.isEmpty()) {
            List<MessageImpl> kept = MessageUtils.filterMessages(allMessages, toRemove);
            MessageHelper.persistMessages(kept);

        } else {

            MessageHelper.persistMessages(allMessages);
        }


        MessageUtils.markSynced(rawMessages);

        MessageUtils.normalizeMessages(allMessages);

        MessageUtils.attachMetadata(allMessages);

        ArrayList<RecentSessionInfo> recentSessions = new ArrayList<>();
        for (String sessionId : messages.keySet()) {
            ArrayList<MessageImpl> msgs = messages.get(sessionId);
            MessageUtils.GroupResult groupResult = MessageUtils.groupMessages(msgs, toRemove);
            if (groupResult.hasMessages()) {
                // The grouped list must be an ArrayList, otherwise this cast throws
                // ClassCastException.
                msgs = (ArrayList<MessageImpl>) groupResult.messages;
                RecentSessionInfo recent;
                // Roam mode and offline batches both build the recent session from the whole group
                // with its robot id. Only a non-offline batch outside roam mode completes and
                // notifies the messages, and it derives the session from the group's last message.
                if (SdkConfig.getInstance().roamMode) {
                    recent = MessageConverter.buildRecentSession(msgs, robotIds.get(sessionId));
                } else {
                    if (offline) {
                        recent = MessageConverter.buildRecentSession(msgs, robotIds.get(sessionId));
                    } else {
                        MessageConverter.completeMessages(msgs);
                        ObserverNotifier.notifyMessages(msgs);
                        recent = MessageUtils.createRecentSession(msgs.get(msgs.size() - 1));
                    }
                }
                if (recent != null) {
                    recentSessions.add(recent);
                }
            }
            // Cleanup is checked for every group, whether or not the group kept messages.
            if (groupResult.needsCleanup()) {
                MessageUtils.removeMessages(groupResult.toRemove);
            }
        }

        if (!recentSessions.isEmpty()) {
            ObserverNotifier.notifyRecentSessions(recentSessions);
        }

        // Acks go out after all notifications and only for offline batches; the status is
        // forwarded for the team request.
        if (offline) {
            sendAcks(data, response.getStatus());
        }

        LogUtil.debug("received " + (offline ? "offline" : "roaming") + " messages, count=" + allMessages.size());
    }

    /**
     * 返回当前收到的是否属于离线消息
     */
    protected boolean isOffline(HttpResult response) {
        // Response type 4 is treated as offline; any other type counts as roaming.
        return response.getResponseType() == 4;
    }

    /**
     * 发送同步确认给服务器
     */
    protected void sendAcks(List<FieldMap> data, int status) {
        List<Long> singleIds = new ArrayList<>(data.size());
        Map<String, Long> teamSessionIds = new HashMap<>();
        // P2P entries contribute every key-12 id, duplicates included. Team entries keep only the
        // largest id per key-1 session, e.g. ids 5, 9, 7 in one team give 9. Entries of other
        // session types are not acknowledged.
        for (FieldMap fieldMap : data) {
            long id = fieldMap.getLong(12);
            int sessionType = fieldMap.getInt(0);
            if (sessionType == SessionType.P2P.getValue()) {
                singleIds.add(id);
            } else if (sessionType == SessionType.Team.getValue()) {
                String sessionId = fieldMap.getString(1);
                Long maxId = teamSessionIds.get(sessionId);
                if (maxId == null || maxId < id) {
                    teamSessionIds.put(sessionId, id);
                }
            }
        }

        if (!singleIds.isEmpty()) {
            SyncRequest request = new SyncRequest();
            request.setType((byte) 7);
            request.setSubType((byte) 2);
            request.setIds(singleIds);
            ProtocolManager.getInstance().send(request, RequestPriority.DEFAULT);
        }
        if (!teamSessionIds.isEmpty()) {
            Collection<Long> values = teamSessionIds.values();
            ArrayList<Long> ids = new ArrayList<>(values);

            SyncRequest request = new SyncRequest();
            request.setType((byte) 8);
            request.setSubType((byte) 3);
            request.setIds(ids);
            // Status is attached as the time only when positive, and only on the team request.
            if (status > 0) {
                request.setTime(status);
            }
            ProtocolManager.getInstance().send(request, RequestPriority.DEFAULT);
        }
    }

    /**
     * The default hook does nothing. Subclasses receive each non-duplicate raw map before
     * conversion and may change it, since the converter reads the same map afterward.
     */
    protected void onRoamMessage(FieldMap fieldMap) {

    }
}
