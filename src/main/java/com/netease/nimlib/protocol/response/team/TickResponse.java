/*
 * Reads one long from the reply to service 23, command 16 and keeps it for getTick, which returns
 * 0 until parse has run.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 23, commands = "16")
public class TickResponse extends HttpResult {

    private long tick;

    @Override
    public PacketReader parse(PacketReader result) {
        tick = result.readLong();
        return null;
    }

    public long getTick() {
        return tick;
    }

}
