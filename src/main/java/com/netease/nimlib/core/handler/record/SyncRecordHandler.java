/*
 * Parses each field map of a sync record response into a SyncRecord, stores the whole batch, saves
 * the newest update time as the record sync point and notifies observers. Records with a non-empty
 * extra value are reported as changed items; the rest are reported only by their account id.
 */
package com.netease.nimlib.core.handler.record;

import android.text.TextUtils;

import com.netease.nimlib.core.SyncConfig;
import com.netease.nimlib.core.handler.BaseHandler;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.core.response.roam.SyncRecordListResponse;
import com.netease.nimlib.observer.ObserverNotifier;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.sync.model.RecordChanges;
import com.netease.nimlib.sdk.sync.model.RecordItem;
import com.netease.nimlib.sync.SyncRecord;
import com.netease.nimlib.sync.SyncRecordStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 应答处理
 */
public class SyncRecordHandler extends BaseHandler {

    @Override
    public void handle(HttpResult response) {
        List<FieldMap> data = ((SyncRecordListResponse) response).getData();
        List<SyncRecord> list = new ArrayList<>(data.size());
        List<RecordItem> recordItems = new ArrayList<>(data.size());
        List<String> otherIds = new ArrayList<>(data.size());

        // Starts at 0, so an empty batch saves 0 as the record time. Otherwise it ends as the
        // largest update time, e.g. times 5, 9, 7 give 9.
        long updateTm = 0;
        for (FieldMap fieldMap : data) {
            SyncRecord record = SyncRecord.parse(fieldMap);
            if (record.getUpdateTime() > updateTm) {
                updateTm = record.getUpdateTime();
            }

            list.add(record);

            if (!TextUtils.isEmpty(record.getExtra())) {
                recordItems.add(record);
            } else {
                otherIds.add(record.getAccid());
            }
        }

        if (list.size() > 0) {
            SyncRecordStore.saveRecords(list);
        }

        SyncConfig.saveRecordTime(updateTm);

        ObserverNotifier.notifyRecordChanges(new RecordChanges(recordItems, otherIds));
    }
}
