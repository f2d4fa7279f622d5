/*
 * ProtocolManager binds this to AckListHandler; parse reads one string list from the body and
 * always returns null.
 */
package com.netease.nimlib.core.response.ack;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.List;

/**
 * The ids the server acknowledged, a string list; no body gives null.
 */
@PacketSpec(service = 7, commands = "18")
public class AckListResponse extends HttpResult {

    private List<String> data;

    @Override
    public PacketReader parse(PacketReader result) {
        // With no body, data stays null, so a handler has to check it before iterating.
        data = result == null ? null : PacketDecoder.readStringList(result);
        return null;
    }

    public List<String> getData() {
        return data;
    }
}
