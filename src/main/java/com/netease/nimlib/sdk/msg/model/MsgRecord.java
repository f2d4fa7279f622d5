/*
 * Immutable stored form of a message, built from a protocol FieldMap, from a JSON object or
 * directly. Both decoders read the same numbered keys 1 to 9 in the same order, so the two sources
 * share one numbering; key 9 holds JSON text that MessageHelper.jsonToMap turns into the local
 * extension map. Only session id, time, server id and content have getters.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

import com.netease.nimlib.message.MessageHelper;
import com.netease.nimlib.transport.packet.model.FieldMap;

public class MsgRecord implements Serializable {

    private final String sessionId;
    private final long time;
    private final long serverId;
    private final String content;
    private final boolean needPush;
    private final boolean localRead;
    private final String attach;
    private final String customInfo;
    private final Map<String, Object> localExtension;

    public static MsgRecord fromProto(FieldMap fieldMap) {
        String sessionId = fieldMap.getString(1);
        long time = fieldMap.getLong(2);
        long serverId = fieldMap.getLong(3);
        String content = fieldMap.getString(4);
        // Flags are encoded as ints and only exactly 1 counts as true, so 0 or 2 both give false.
        boolean needPush = fieldMap.getInt(5) == 1;
        boolean localRead = fieldMap.getInt(6) == 1;
        String attach = fieldMap.getString(7);
        String customInfo = fieldMap.getString(8);
        Map<String, Object> localExtension = MessageHelper.jsonToMap(fieldMap.getString(9));

        return new MsgRecord(sessionId, time, serverId, content, needPush, localRead, attach, customInfo, localExtension);
    }

    public static MsgRecord fromJson(JSONObject json) {
        String sessionId = json.optString(String.valueOf(1));
        long time = json.optLong(String.valueOf(2));
        long serverId = json.optLong(String.valueOf(3));
        String content = json.optString(String.valueOf(4));
        // optString, optLong and optInt do not throw on a missing key: they give an empty string
        // or 0, so an absent field yields an empty or false value instead of an error.
        boolean needPush = json.optInt(String.valueOf(5)) == 1;
        boolean localRead = json.optInt(String.valueOf(6)) == 1;
        String attach = json.optString(String.valueOf(7));
        String customInfo = json.optString(String.valueOf(8));
        Map<String, Object> localExtension = MessageHelper.jsonToMap(json.optString(String.valueOf(9)));

        return new MsgRecord(sessionId, time, serverId, content, needPush, localRead, attach, customInfo, localExtension);
    }

    /**
     * Short form for records without flags: both flags false, empty attachment and custom info,
     * and a null local extension.
     */
    public MsgRecord(String sessionId, long time, long serverId, String content) {
        this(sessionId, time, serverId, content, false, false, "", "", null);
    }

    public MsgRecord(String sessionId, long time, long serverId, String content, boolean needPush, boolean localRead, String attach, String customInfo, Map<String, Object> localExtension) {
        this.sessionId = sessionId;
        this.time = time;
        this.serverId = serverId;
        this.content = content;
        this.needPush = needPush;
        this.localRead = localRead;
        this.attach = attach;
        this.customInfo = customInfo;
        this.localExtension = localExtension;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public long getTime() {
        return this.time;
    }

    public long getServerId() {
        return this.serverId;
    }

    public String getContent() {
        return this.content;
    }
}
