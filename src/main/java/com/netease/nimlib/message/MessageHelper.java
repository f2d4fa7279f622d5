/*
 * Gathers the message layer's conversions and its reads and writes of the local store. The JSON
 * helpers turn option maps, account lists and push settings into text and back, treating empty or
 * malformed text as null. Each store method fetches the database from MessageDatabase.get, and
 * most writes replace on conflict, so saving the same key twice overwrites the row.
 * persistMessages, and callers that pair beginTransaction with endTransaction, group many writes
 * into one commit.
 */
package com.netease.nimlib.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.enums.MsgType;
import com.netease.nimlib.sdk.msg.model.ApnsConfig;
import com.netease.nimlib.sdk.msg.model.SessionEvent;
import com.netease.nimlib.sdk.msg.model.SessionInfo;
import com.netease.nimlib.sdk.msg.model.TimedKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The message helpers: the message type of a scene, the JSON forms of a message's options, and the
 * message store (MessageDatabase): messages by uuid, sessions, session events and timed keys.
 */
public class MessageHelper {

    public static MsgType getMsgType(int scene) {
        // Maps the scene number back to a type; the scene is the value that tag 8 carried when the
        // message was converted.
        return MsgType.fromValue(scene);
    }

    /**
     * null for a null map.
     */
    public static String mapToJson(Map<String, Object> map) {
        // Pairs with jsonToMap, which reads such text back into a map.
        return map == null ? null : new JSONObject(map).toString();
    }

    /**
     * The values come back as org.json gives them (Boolean, String, Integer...); null for empty or
     * malformed text.
     */
    public static Map<String, Object> jsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A top-level value that is not an object, such as "[1,2]", throws JSONException and
            // so returns null.
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays stay as JSONObject and JSONArray rather than becoming
                // maps or lists.
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String accountsToJson(List<String> accounts) {
        // Elements go in list order, and jsonToAccounts reads them back in the same order.
        return accounts == null ? null : new JSONArray(accounts).toString();
    }

    /**
     * null for empty or malformed text.
     */
    public static List<String> jsonToAccounts(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> accounts = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Any JSONException while reading an element drops the whole list, so the result
                // is never partial.
                accounts.add(array.getString(i));
            }
            return accounts;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String apnsConfigToJson(ApnsConfig config) {
        if (config == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", config.title);
        map.put("content", config.content);
        // enabled is always written, so jsonToApnsConfig's default only applies to text that lacks
        // the key.
        map.put("enabled", config.enabled);
        return mapToJson(map);
    }

    /**
     * null for empty or malformed text.
     */
    public static ApnsConfig jsonToApnsConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ApnsConfig config = new ApnsConfig();
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field null instead of holding the text "null".
            config.title = object.isNull("title") ? null : object.getString("title");
            config.content = object.isNull("content") ? null : object.getString("content");
            // A missing enabled reads as true, so push stays on unless the text turns it off.
            config.enabled = object.optBoolean("enabled", true);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveMessage(MessageImpl message) {
        ContentValues values = new ContentValues();
        values.put("uuid", message.getUuid());
        values.put("session_id", message.getSessionId());
        // Enum fields are stored as their int values, or NULL when unset; mapping them back is
        // left to whoever reads the row.
        values.put("session_type", message.getSessionType() == null ? null : message.getSessionType().getValue());
        values.put("from_account", message.getFromAccount());
        values.put("scene", message.getScene());
        values.put("direction", message.getDirection() == null ? null : message.getDirection().getValue());
        values.put("status", message.getMsgStatus() == null ? null : message.getMsgStatus().getValue());
        values.put("attach_status", message.getAttachStatus().getValue());
        values.put("time", message.getTime());
        values.put("server_time", message.getServerTimeValue());
        values.put("content", message.getContentText(false));
        // CONFLICT_REPLACE makes this an upsert on uuid: a message saved twice keeps a single row
        // holding the later values.
        MessageDatabase.get().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** In one transaction; a message already stored under its uuid is replaced. */
    public static void persistMessages(List<MessageImpl> messages) {
        SQLiteDatabase db = MessageDatabase.get();
        // Each saveMessage call fetches MessageDatabase.get again. That returns the same database
        // while the context is unchanged, so the inserts join this transaction.
        db.beginTransaction();
        try {
            for (MessageImpl message : messages) {
                saveMessage(message);
            }
            // Reached only if every save returned; if one throws, endTransaction rolls all of them
            // back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteMessages(Collection<String> uuids) {
        for (String uuid : uuids) {
            // Each uuid is deleted separately, outside any transaction unless the caller opened
            // one; an unknown uuid deletes nothing.
            MessageDatabase.get().delete("message", "uuid = ?", new String[]{uuid});
        }
    }

    /** The time of the stored message, 0 when none is stored under the uuid. */
    public static long getLocalTimestamp(String uuid) {
        return queryLong("SELECT time FROM message WHERE uuid = ?", uuid);
    }

    /** The stored message's status, or with transfer its attachment's transfer status; 0 when none. */
    public static int getStatusValue(String uuid, boolean transfer) {
        // The column name is one of two fixed literals chosen by the flag; only the uuid is bound
        // as an argument.
        return (int) queryLong("SELECT " + (transfer ? "attach_status" : "status") + " FROM message WHERE uuid = ?", uuid);
    }

    private static long queryLong(String sql, String arg) {
        Cursor cursor = MessageDatabase.get().rawQuery(sql, new String[]{arg});
        try {
            // Only the first row is read, and uuid is the primary key, so there is at most one. An
            // empty result gives 0, so callers cannot tell a missing row from a stored 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Begins a transaction on the store; endTransaction commits it. */
    public static void beginTransaction() {
        // Must be followed by endTransaction on the same thread, since an Android SQLite
        // transaction belongs to the thread that began it.
        MessageDatabase.get().beginTransaction();
    }

    public static void endTransaction() {
        SQLiteDatabase db = MessageDatabase.get();
        // Marks success before ending, so everything written since beginTransaction is committed;
        // these helpers offer no way to roll back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /** One row a session (id and type); a later save replaces it. Unread counts 0 but a recent session's. */
    public static void saveSessions(List<SessionInfo> sessions) {
        for (SessionInfo session : sessions) {
            ContentValues values = new ContentValues();
            values.put("session_id", session.getSessionId());
            // The session type must be set, because getValue is called on it directly.
            values.put("session_type", session.getSessionType().getValue());
            values.put("from_account", session.getFromAccount());
            values.put("time", session.getTime());
            values.put("server_id", session.getServerId());
            // A plain SessionInfo stores 0, so replacing a recent session's row with a plain one
            // clears its unread count.
            values.put("unread", session instanceof RecentSessionInfo ? ((RecentSessionInfo) session).getUnreadCount() : 0);
            // The pair (session_id, session_type) is the key, so saving the same session again
            // overwrites time, server_id and unread together.
            MessageDatabase.get().insertWithOnConflict("session", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** One row a session (id and type): the latest event. */
    public static void saveSessionEvents(List<SessionEvent> events) {
        for (SessionEvent event : events) {
            ContentValues values = new ContentValues();
            values.put("session_id", event.getSessionId());
            values.put("session_type", event.getSessionType().getValue());
            values.put("time", event.getTime());
            values.put("server_id", event.getServerId());
            // Replaces by (session_id, session_type), so the event saved last for a session wins
            // even if its time is older.
            MessageDatabase.get().insertWithOnConflict("session_event", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Sets the key's timestamp, keeping the server timestamp a key already has. */
    public static void saveTimedKey(TimedKey timedKey) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timedKey.getTimestamp());
        String[] args = {timedKey.getKey()};
        // update returns the number of rows it changed. 0 means the key is new, so the row is
        // inserted with server_timestamp left NULL. An existing row keeps its server_timestamp
        // because values never names that column.
        if (MessageDatabase.get().update("timed_key", values, "key = ?", args) == 0) {
            values.put("key", timedKey.getKey());
            MessageDatabase.get().insert("timed_key", null, values);
        }
    }

    public static void saveTimedKeyEntries(List<TimedKeyEntry> entries) {
        for (TimedKeyEntry entry : entries) {
            ContentValues values = new ContentValues();
            values.put("key", entry.key);
            values.put("timestamp", entry.timestamp);
            values.put("server_timestamp", entry.serverTimestamp);
            // Unlike saveTimedKey, this replaces the whole row, so server_timestamp is overwritten
            // too.
            MessageDatabase.get().insertWithOnConflict("timed_key", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored entries of those keys, by key; never null. */
    public static Map<String, TimedKeyEntry> queryTimedKeys(List<String> keys) {
        Map<String, TimedKeyEntry> entries = new HashMap<>();
        for (String key : keys) {
            // One query per key. A key with no row is left out of the map, and a key listed twice
            // maps to the same entry.
            Cursor cursor = MessageDatabase.get().rawQuery(
                    "SELECT timestamp, server_timestamp FROM timed_key WHERE key = ?", new String[]{key});
            try {
                if (cursor.moveToFirst()) {
                    entries.put(key, new TimedKeyEntry(key, cursor.getLong(0), cursor.getLong(1)));
                }
            } finally {
                cursor.close();
            }
        }
        return entries;
    }

    /** A timestamp sent as text; 0 when empty or not a number. */
    public static long parseTimestamp(String text) {
        try {
            // Spaces are trimmed first, so " 1500 " gives 1500. "12a", or a number beyond the long
            // range, throws NumberFormatException and gives 0, as does null.
            return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
