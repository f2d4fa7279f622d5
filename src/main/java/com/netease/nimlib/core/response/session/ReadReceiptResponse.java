/*
 * SessionMsgHandler handles this together with SessionMsgListResponse; parse reads a single field
 * map and always returns null.
 */
package com.netease.nimlib.core.response.session;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

/**
 * One pushed read receipt, a map; no body gives null.
 */
@PacketSpec(service = 7, commands = "16")
public class ReadReceiptResponse extends HttpResult {

    private FieldMap data;

    @Override
    public PacketReader parse(PacketReader result) {
        // The body holds one map only, unlike SessionMsgListResponse, whose body holds a count and
        // then several maps.
        data = result == null ? null : PacketDecoder.parseFields(result);
        return null;
    }

    public FieldMap getData() {
        return data;
    }
}
