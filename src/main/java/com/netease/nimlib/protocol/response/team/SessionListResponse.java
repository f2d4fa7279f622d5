/*
 * Decodes the reply for service 23, command 11: a long time value, then a count and that many
 * field maps, each wrapped as a MessageRecord in arrival order.
 */
package com.netease.nimlib.protocol.response.team;

import java.util.ArrayList;
import com.netease.nimlib.message.MessageRecord;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = "11")
public class SessionListResponse extends HttpResult {

    private long time;

    private ArrayList<MessageRecord> sessions;

    @Override
    public PacketReader parse(PacketReader result) {
        // A null reader is treated as an empty reply: sessions becomes an empty list and time
        // stays 0, so getSessions is non-null after any parse call.
        if (result == null) {
            // empty result
            sessions = new ArrayList<MessageRecord>(0);
            return null;
        }
        time = result.readLong();
        int count = result.readCount();
        sessions = new ArrayList<MessageRecord>(count);
        for (int i = 0; i < count; i++) {
            FieldMap fields = PacketDecoder.parseFields(result);
            sessions.add(new MessageRecord(fields));
        }
        return null;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<MessageRecord> getSessions() {
        return sessions;
    }

}
