/*
 * EventHandler handles this together with EventErrorResponse; parse reads one string into data and
 * always returns null.
 */
package com.netease.nimlib.core.response.event;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

/**
 * The result of an event request: its JSON text; no body gives null.
 */
@PacketSpec(service = 7, commands = "19")
public class EventResponse extends HttpResult {

    private String data;

    @Override
    public PacketReader parse(PacketReader result) {
        // The JSON is kept as text; nothing here parses it.
        data = result == null ? null : result.readString();
        return null;
    }

    public String getData() {
        return data;
    }
}
