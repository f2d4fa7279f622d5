/*
 * parse reads the body in a fixed order (id list, flag, count, maps) and turns each map into a
 * RecentSessionInfo. With no body, every field keeps its default: null lists and false.
 */
package com.netease.nimlib.core.response.roam;

import com.netease.nimlib.message.RecentSessionInfo;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.SessionInfo;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the session list: the ids of all sessions, whether more follow, then the sessions, one
 * map each (0 session type, 1 session id, 2 last sender, 7 time, 12 server id).
 */
@PacketSpec(service = 7, commands = "6")
public class SessionListResponse extends HttpResult {

    private List<String> sessionIds;

    private boolean hasMore;

    private ArrayList<SessionInfo> sessions;

    @Override
    public PacketReader parse(PacketReader result) {
        if (result == null) {
            return null;
        }
        // These reads follow the wire order; swapping any two would misread every field after
        // them.
        sessionIds = PacketDecoder.readStringList(result);
        hasMore = result.readBoolean();
        int count = result.readCount();
        sessions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            FieldMap map = PacketDecoder.parseFields(result);
            // The constructor arguments run id, type, sender, time, server id, which is not key
            // order: a map with key 0 holding 1 and key 1 holding "x" gives session "x" of type
            // SessionType.fromValue(1).
            sessions.add(new RecentSessionInfo(map.getString(1), SessionType.fromValue(map.getInt(0)),
                    map.getString(2), map.getLong(7), map.getLong(12)));
        }
        return null;
    }

    public List<String> getSessionIds() {
        return sessionIds;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public ArrayList<SessionInfo> getSessions() {
        return sessions;
    }
}
