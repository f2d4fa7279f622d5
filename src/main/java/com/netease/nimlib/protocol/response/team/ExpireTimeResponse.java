/*
 * Reads one long from the reply to service 23, command 17 and keeps it for getExpireTime, which
 * returns 0 until parse has run.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 23, commands = "17")
public class ExpireTimeResponse extends HttpResult {

    private long expireTime;

    @Override
    public PacketReader parse(PacketReader result) {
        expireTime = result.readLong();
        return null;
    }

    public long getExpireTime() {
        return expireTime;
    }

}
