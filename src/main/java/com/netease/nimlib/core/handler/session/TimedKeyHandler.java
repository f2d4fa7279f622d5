/*
 * Stores timed keys from three successful response types in MessageHelper and the TimedKeyManager
 * cache. A sync response builds one key from the request config, and a single-key response builds
 * one entry. A list response keeps only entries newer than the local copies and then stores the
 * list time. The single and list paths also notify observers, while failed responses and sync
 * responses are dispatched with null.
 */
package com.netease.nimlib.core.handler.session;

import com.netease.nimlib.core.SyncConfig;
import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.core.request.config.TimedKeyConfig;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.session.TimedKeyListResponse;
import com.netease.nimlib.core.response.session.TimedKeyResponse;
import com.netease.nimlib.core.response.session.TimedSyncResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.message.TimedKeyEntry;
import com.netease.nimlib.message.TimedKeyManager;
import com.netease.nimlib.sdk.msg.model.TimedKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求/应答处理
 */
public class TimedKeyHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        if (response.isSuccess()) {
            if (response instanceof TimedSyncResponse) {
                TimedKeyConfig config = (TimedKeyConfig) getConfig(response);
                TimedSyncResponse syncResponse = (TimedSyncResponse) response;
                // Uses the smaller of the requested time and the server's value, e.g. config 500
                // and server 420 give 420.
                TimedKey timedKey = new TimedKey(config.getKey(), Math.min(config.getTime(), syncResponse.getData()));
                MessageHelper.saveTimedKey(timedKey);
                TimedKeyManager.getInstance().cacheKey(timedKey);

                dispatch(response, null);
            } else if (response instanceof TimedKeyResponse) {
                handleTimedKey((TimedKeyResponse) response);
            } else if (response instanceof TimedKeyListResponse) {
                handleTimedKeyList((TimedKeyListResponse) response);
            }
        } else {
            dispatch(response, null);
        }
    }

    private void handleTimedKey(TimedKeyResponse response) {
        String key = response.getKey();
        String timestampStr = response.getTimestampString();
        long syncTime = response.getServerTime();

        long timestamp = MessageHelper.parseTimestamp(timestampStr);

        // A parsed timestamp of 0 or less falls back to the server time.
        if (timestamp <= 0) {
            timestamp = syncTime;
        }

        TimedKeyEntry timedKeyEntry = new TimedKeyEntry(key, timestamp, syncTime);
        List<TimedKeyEntry> timedKeyEntries = new ArrayList<>(1);
        timedKeyEntries.add(timedKeyEntry);
        saveTimedKeys(timedKeyEntries);
    }

    private void handleTimedKeyList(TimedKeyListResponse response) {
        List<TimedKeyEntry> data = response.getData();

        List<TimedKeyEntry> list = new ArrayList<>(data.size());
        List<String> keys = new ArrayList<>(data.size());

        for (TimedKeyEntry te : data) {
            keys.add(te.key);
        }

        // One lookup covers all keys, and entries missing from the result are always kept.
        Map<String, TimedKeyEntry> existedTimedKeyEntries = MessageHelper.queryTimedKeys(keys);

        // 只保留比本地记录更新的条目
        for (TimedKeyEntry te : data) {
            if (existedTimedKeyEntries.containsKey(te.key)) {
                TimedKeyEntry existingTimedKeyEntry = existedTimedKeyEntries.get(te.key);
                // Equal server timestamps count as not newer: with a stored 300, an incoming 300
                // is skipped and 310 is kept. Duplicate keys in one response are each compared
                // only against the stored entry.
                if (te.serverTimestamp <= existingTimedKeyEntry.serverTimestamp) {
                    continue;
                }
            }
            // Sets the entry's timestamp to its server timestamp, changing the response's own
            // entry objects.
            te.timestamp = te.serverTimestamp;
            list.add(te);
        }

        saveTimedKeys(list);

        // The list time is stored even when no entry was newer.
        SyncConfig.saveTimedKeyTime(response.getTime());
    }

    private void saveTimedKeys(List<TimedKeyEntry> list) {
        // An empty or null list stops here, so nothing is written, cached or notified, and
        // toTimedKeys is never given an empty list from this path.
        if (list == null || list.isEmpty()) {
            return;
        }

        MessageHelper.saveTimedKeyEntries(list);

        TimedKeyManager.getInstance().cacheEntries(list);

        ObserverNotifier.notifyTimedKeys(toTimedKeys(list));
    }

    private List<TimedKey> toTimedKeys(List<TimedKeyEntry> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<TimedKey> keys = new ArrayList<>(list.size());
        for (TimedKeyEntry te : list) {
            keys.add(new TimedKey(te.key, te.timestamp));
        }

        return keys;
    }
}
