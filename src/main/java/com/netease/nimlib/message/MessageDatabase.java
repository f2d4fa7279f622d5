/*
 * Opens the SDK's single SQLite store and creates its six tables the first time the file is made.
 * get is the only way in. It keeps one helper for the context that SdkConfig holds, closing the
 * old helper and opening a new one when that context object changes, and returns the helper's
 * writable database.
 */
package com.netease.nimlib.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.nimlib.SdkConfig;

/**
 * The SDK's local database: messages, sessions, session events, timed keys, synced account records
 * and acknowledged ids. It opens in the context SdkConfig holds, and again when that changes.
 */
public class MessageDatabase extends SQLiteOpenHelper {
    private static final String NAME = "nim_msg.db";
    private static final int VERSION = 1;

    /**
     * Shared by every caller of get and only touched inside the synchronized get.
     */
    private static MessageDatabase instance;

    private final Context context;

    private MessageDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /**
     * Synchronized so that two threads cannot each build a helper. The context check is by
     * identity, so a different Context object always reopens the store, even if it is equal to the
     * old one.
     */
    public static synchronized SQLiteDatabase get() {
        Context context = SdkConfig.getInstance().context;
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new MessageDatabase(context);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The uuid primary key is what lets saveMessage replace a stored message that has the same
        // uuid.
        db.execSQL("CREATE TABLE message (uuid TEXT PRIMARY KEY, session_id TEXT, session_type INTEGER,"
                + " from_account TEXT, scene INTEGER, direction INTEGER, status INTEGER, attach_status INTEGER,"
                + " time INTEGER, server_time INTEGER, content TEXT)");
        // Keyed by the pair of id and type, so the same id used in a P2P session and a team
        // session makes two rows.
        db.execSQL("CREATE TABLE session (session_id TEXT, session_type INTEGER, from_account TEXT, time INTEGER,"
                + " server_id INTEGER, unread INTEGER, PRIMARY KEY (session_id, session_type))");
        db.execSQL("CREATE TABLE session_event (session_id TEXT, session_type INTEGER, time INTEGER,"
                + " server_id INTEGER, PRIMARY KEY (session_id, session_type))");
        // server_timestamp stays NULL for a new key saved through MessageHelper.saveTimedKey,
        // which writes only key and timestamp.
        db.execSQL("CREATE TABLE timed_key (key TEXT PRIMARY KEY, timestamp INTEGER, server_timestamp INTEGER)");
        db.execSQL("CREATE TABLE sync_record (accid TEXT PRIMARY KEY, token TEXT, nick TEXT, avatar TEXT,"
                + " create_time INTEGER, update_time INTEGER, extra TEXT)");
        db.execSQL("CREATE TABLE ack (id TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
