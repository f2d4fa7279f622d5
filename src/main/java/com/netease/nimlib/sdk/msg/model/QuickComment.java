/*
 * Quick comment settings for one message: fromProto reads the header from tags 1 to 6, the enabled
 * flag from tag 8, the update time from tag 100 and the option list from tag 7. The options arrive
 * as a JSON array string whose elements are decoded one by one with MsgRecord.fromJson.
 */
package com.netease.nimlib.sdk.msg.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.enums.SessionType;

public class QuickComment implements Serializable {

    private MessageHeader header;
    private boolean enabled;
    private long updateTime;
    private ArrayList<MsgRecord> options;

    public QuickComment(MessageHeader header, ArrayList<MsgRecord> options, boolean enabled, long updateTime) {
        this.header = header;
        this.enabled = enabled;
        this.updateTime = updateTime;
        this.options = options;
    }

    public static QuickComment fromProto(FieldMap fieldMap) {
        MessageHeader header = parseHeader(fieldMap);
        boolean enabled = fieldMap.getInt(8) == 1;
        long updateTime = fieldMap.getLong(100);
        ArrayList<MsgRecord> options = parseOptions(fieldMap.getString(7));
        return new QuickComment(header, options, enabled, updateTime);
    }

    private static ArrayList<MsgRecord> parseOptions(String str) {
        // Null or empty input gives an empty list, never null.
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<MsgRecord>(0);
        }
        // i is declared outside the try so the catch can log how many elements were decoded before
        // the failure.
        int length;
        int i = 0;
        try {
            JSONArray jsonArr = new JSONArray(str);
            length = jsonArr.length();
            ArrayList<MsgRecord> list = new ArrayList<>(length);
            while (i < length) {
                // A JSONException at any element, for example from malformed array text, discards
                // the options already read and yields an empty list.
                list.add(MsgRecord.fromJson((JSONObject) jsonArr.get(i)));
                i++;
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.warn("QuickCommentOptionWrapper", "parse json string err when " + i);
            return new ArrayList<>(0);
        }
    }

    private static MessageHeader parseHeader(FieldMap fieldMap) {
        // Tags differ from MessageHeader(FieldMap): here type is 1, session id 2, sender 3, time
        // 4, server id 5 and attachment 6, so one FieldMap is not read the same way by both.
        SessionType sessionType = SessionType.fromValue(fieldMap.getInt(1));
        String sessionId = fieldMap.getString(2);
        String fromAccount = fieldMap.getString(3);
        long time = fieldMap.getLong(4);
        long serverId = fieldMap.getLong(5);
        String attach = fieldMap.getString(6);
        return new MessageHeader(sessionType, sessionId, fromAccount, time, serverId, attach);
    }

    public MessageHeader getHeader() {
        return header;
    }

    public ArrayList<MsgRecord> getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
