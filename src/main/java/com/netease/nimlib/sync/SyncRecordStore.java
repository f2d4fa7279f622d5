/*
 * Writes synced account records to the sync_record table in one transaction.
 */
package com.netease.nimlib.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.netease.nimlib.message.MessageDatabase;

import java.util.List;

/**
 * The synced account records, one a account (a later record replaces it), in the SDK's database.
 */
public class SyncRecordStore {

    public static void saveRecords(List<SyncRecord> records) {
        SQLiteDatabase db = MessageDatabase.get();
        // One transaction covers the whole batch. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls every row back. An empty list commits an empty
        // transaction.
        db.beginTransaction();
        try {
            for (SyncRecord record : records) {
                ContentValues values = new ContentValues();
                values.put("accid", record.getAccid());
                values.put("token", record.getToken());
                values.put("nick", record.getNick());
                values.put("avatar", record.getAvatar());
                values.put("create_time", record.getCreateTime());
                values.put("update_time", record.getUpdateTime());
                values.put("extra", record.getExtra());
                // CONFLICT_REPLACE deletes a row that clashes on a unique constraint and inserts
                // this one in its place, so a repeated key takes the newer record.
                db.insertWithOnConflict("sync_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
