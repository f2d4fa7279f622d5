/*
 * Reads one long from the reply to service 23, command 4 and exposes it through getSeqId, which
 * returns 0 until parse has run.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;

@PacketSpec(service = 23, commands = "4")
public class SeqIdResponse extends HttpResult {
    private long seqId;

    @Override
    public PacketReader parse(PacketReader result) {
        seqId = result.readLong();
        return null;
    }

    public long getSeqId() {
        return seqId;
    }

}
