/*
 * Reads one long from the reply to service 23, command 13 and keeps it for getVersion, which
 * returns 0 until parse has run.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 23, commands = "13")
public class VersionResponse extends HttpResult {

    private long version;

    @Override
    public PacketReader parse(PacketReader result) {
        version = result.readLong();
        return null;
    }

    public long getVersion() {
        return version;
    }
}
