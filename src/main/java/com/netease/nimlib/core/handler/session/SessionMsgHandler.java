/*
 * Handles read receipts pushed singly and in sync lists. A single receipt is sent to observers,
 * its timestamp is added to a JSON list of saved ids in SyncConfig, and an AckRequest echoing the
 * packet header is sent. A sync list skips receipts whose timestamps are in that saved list and
 * notifies the rest, acknowledging them with one SyncRequest. It then stores the newest timestamp
 * and prunes saved ids that are not newer than it.
 */
package com.netease.nimlib.core.handler.session;

import android.text.TextUtils;

import com.netease.nimlib.core.ProtocolManager;
import com.netease.nimlib.core.SyncConfig;
import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.core.priority.RequestPriority;
import com.netease.nimlib.core.request.sync.AckRequest;
import com.netease.nimlib.core.request.sync.SyncRequest;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.roam.SessionMsgListResponse;
import com.netease.nimlib.core.response.session.ReadReceiptResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.model.ReadReceipt;
import com.netease.nimlib.util.JsonUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 应答处理
 */
public class SessionMsgHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (response instanceof ReadReceiptResponse) {
            FieldMap fieldMap = ((ReadReceiptResponse) response).getData();
            ReadReceipt readReceipt = parseReadReceipt(fieldMap);

            if (readReceipt != null) {
                long timestamp = readReceipt.getTimestamp();
                ObserverNotifier.notifyReadReceipt(readReceipt);
                addSavedId(timestamp);
                sendReadReceipt(response, readReceipt);
            }
        } else if (response instanceof SessionMsgListResponse) {
            List<FieldMap> data = ((SessionMsgListResponse) response).getData();
            // Starts from the stored last time, so the saved value never moves backward.
            long lastTimestamp = SyncConfig.getLastMsgTime();
            if (data != null && !data.isEmpty()) {
                HashSet<Long> savedIds = loadSavedIds();
                List<Long> toAcks = new ArrayList<>();
                for (FieldMap fieldMap : data) {
                    ReadReceipt readReceipt = parseReadReceipt(fieldMap);

                    if (readReceipt == null) {
                        continue;
                    }

                    if (readReceipt.getTimestamp() > lastTimestamp) {
                        lastTimestamp = readReceipt.getTimestamp();
                    }
                    // Example: saved ids {100, 250}, stored time 50, receipts at 100 and 200. Here
                    // 100 is removed from the set without notifying, 200 is notified and acked,
                    // the stored time becomes 200, and 250 stays saved because it is newer.
                    if (!savedIds.contains(readReceipt.getTimestamp())) {
                        ObserverNotifier.notifyReadReceipt(readReceipt);
                        toAcks.add(readReceipt.getTimestamp());
                    } else {
                        savedIds.remove(readReceipt.getTimestamp());
                    }
                }

                SyncConfig.saveLastMsgTime(lastTimestamp);
                removeOlderIds(savedIds, lastTimestamp);

                // Sent whenever the list was non-empty, even if every receipt was already saved
                // and toAcks is empty.
                sendRequest(toAcks);
            }
        }
    }

    private void addSavedId(long timestamp) {
        String str = SyncConfig.getSavedIds();
        JSONArray array = null;
        if (!TextUtils.isEmpty(str)) {
            array = JsonUtil.parseArray(str);
        }

        // Appends the timestamp only if the array does not already hold it, keeping the saved list
        // free of duplicates.
        if (array != null) {
            boolean add = true;
            for (int i = 0; i < array.length(); i++) {
                if (timestamp == JsonUtil.getLong(array, i)) {
                    add = false;
                    break;
                }
            }
            if (add) {
                array.put(timestamp);
            }
        }

        // Covers both an empty stored string and one for which parseArray returned null; either
        // way the list restarts with this timestamp alone.
        if (array == null) {
            array = new JSONArray();
            array.put(timestamp);
        }

        SyncConfig.saveSavedIds(array.toString());
    }

    private HashSet<Long> loadSavedIds() {
        HashSet<Long> savedIds = new HashSet<>();

        String str = SyncConfig.getSavedIds();
        // Nothing stored, or a string parseArray cannot turn into an array, yields an empty set.
        if (!TextUtils.isEmpty(str)) {
            JSONArray array = JsonUtil.parseArray(str);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    savedIds.add(JsonUtil.getLong(array, i));
                }
            }
        }

        return savedIds;
    }

    private void removeOlderIds(HashSet<Long> savedIds, long timestamp) {
        if (savedIds != null) {
            // Rebuilt from the set rather than the stored array, so the order follows HashSet
            // iteration and only ids strictly greater than the timestamp remain.
            JSONArray array = new JSONArray();

            for (long id : savedIds) {
                if (id > timestamp) {
                    array.put(id);
                }
            }

            SyncConfig.saveSavedIds(array.toString());
        }
    }


    private void sendRequest(List<Long> toAcks) {
        SyncRequest request = new SyncRequest();
        request.setType((byte) 7);
        request.setSubType((byte) 17);
        request.setIds(toAcks);
        ProtocolManager.getInstance().send(request, RequestPriority.DEFAULT);
    }

    private void sendReadReceipt(HttpResult response, ReadReceipt readReceipt) {
        AckRequest request = new AckRequest();
        request.setHeader(response.getPacketHeader());
        request.setTimestamp(readReceipt.getTimestamp());
        ProtocolManager.getInstance().send(request, RequestPriority.DEFAULT);
    }

    private ReadReceipt parseReadReceipt(FieldMap fieldMap) {
        if (fieldMap == null) {
            return null;
        }

        ReadReceipt readReceipt = new ReadReceipt();
        // Keys 1 and 4 must hold numeric strings. Otherwise Long.parseLong throws
        // NumberFormatException, which propagates out of handle.
        readReceipt.setTimestamp(Long.parseLong(fieldMap.getString(1)));
        readReceipt.setSessionId(fieldMap.getString(2));
        readReceipt.setAckTime(Long.parseLong(fieldMap.getString(4)));
        readReceipt.setAckMsgId(fieldMap.getString(5));
        return readReceipt;
    }
}
