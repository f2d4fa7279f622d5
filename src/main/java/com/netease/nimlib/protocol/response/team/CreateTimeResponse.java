/*
 * Reads one long from the reply to service 23, command 15 and keeps it for getCreateTime, which
 * returns 0 until parse has run.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service=23, commands="15")
public class CreateTimeResponse extends HttpResult {

    private long createTime;

    @Override
    public PacketReader parse(PacketReader result) {
        createTime = result.readLong();
        return null;
    }

    public long getCreateTime() {
        return createTime;
    }
}
