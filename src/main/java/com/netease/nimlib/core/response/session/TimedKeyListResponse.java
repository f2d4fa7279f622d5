/*
 * TimedKeyHandler handles this with TimedSyncResponse and TimedKeyResponse. parse reads the time,
 * then the count, then turns each map into a TimedKeyEntry, and always returns null.
 */
package com.netease.nimlib.core.response.session;

import com.netease.nimlib.message.TimedKeyEntry;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * The timed keys changed since a time: the list's time, then one map a key (1 key, 2 timestamp,
 * 3 server timestamp).
 */
@PacketSpec(service = 7, commands = "14")
public class TimedKeyListResponse extends HttpResult {

    private long time;

    private List<TimedKeyEntry> data;

    @Override
    public PacketReader parse(PacketReader result) {
        // With no body, time stays 0 and data stays null.
        if (result == null) {
            return null;
        }
        time = result.readLong();
        int count = result.readCount();
        data = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            FieldMap map = PacketDecoder.parseFields(result);
            // The entry arguments follow key order: a map holding 1 "k", 2 10 and 3 20 gives the
            // entry ("k", 10, 20).
            data.add(new TimedKeyEntry(map.getString(1), map.getLong(2), map.getLong(3)));
        }
        return null;
    }

    public long getTime() {
        return time;
    }

    public List<TimedKeyEntry> getData() {
        return data;
    }
}
