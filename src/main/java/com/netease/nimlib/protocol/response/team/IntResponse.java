/*
 * Reads one int from the reply to service 23, command 9; getValue returns 0 until parse has stored
 * it.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 23, commands = "9")
public class IntResponse extends HttpResult {

    private int value = 0;

    @Override
    public PacketReader parse(PacketReader result) {
        value = result.readInt();
        return null;
    }

    public int getValue() {
        return value;
    }
}
