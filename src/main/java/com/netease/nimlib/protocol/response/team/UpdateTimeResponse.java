/*
 * Reads one long from the reply to service 23, command 3 and keeps it for getUpdateTime, which
 * returns 0 until parse has run.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 23, commands = "3")
public class UpdateTimeResponse extends HttpResult {

    private long updateTime;

    @Override
    public PacketReader parse(PacketReader result) {
        updateTime = result.readLong();
        return null;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
