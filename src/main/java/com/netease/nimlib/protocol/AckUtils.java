/*
 * Stores the ids of acknowledged items as rows of the ack table, one insert per item.
 */
package com.netease.nimlib.protocol;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.netease.nimlib.core.AckItem;
import com.netease.nimlib.message.MessageDatabase;

import java.util.ArrayList;

/**
 * The ids the server acknowledged, kept in the SDK's database (each once).
 */
public class AckUtils {

    public static void save(ArrayList<AckItem> items) {
        for (AckItem item : items) {
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            // No transaction: rows already written stay if a later one fails. CONFLICT_IGNORE
            // skips, without an error, a row that breaks a table constraint.
            MessageDatabase.get().insertWithOnConflict("ack", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
