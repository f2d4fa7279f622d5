/*
 * The roam and session list responses declare nothing but their PacketSpec and share this parse.
 */
package com.netease.nimlib.core.response;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * A response whose body is a list of maps: the count, then each map. No body gives null data.
 */
public abstract class MapListResponse extends HttpResult {

    private List<FieldMap> data;

    @Override
    public PacketReader parse(PacketReader result) {
        // With no body, data stays null rather than an empty list; a body with a count of 0 gives
        // an empty list.
        if (result == null) {
            return null;
        }
        int count = result.readCount();
        data = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The maps are read one after another from the same reader, so each call has to
            // consume exactly one map.
            data.add(PacketDecoder.parseFields(result));
        }
        return null;
    }

    public List<FieldMap> getData() {
        return data;
    }
}
