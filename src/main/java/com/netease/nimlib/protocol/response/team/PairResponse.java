/*
 * Decodes two consecutive field maps from the reply to service 23, commands 6 and 104, and keeps
 * them unconverted as first and second.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = {"6", "104"})
public class PairResponse extends HttpResult {
    private FieldMap first;
    private FieldMap second;

    @Override
    public PacketReader parse(PacketReader result) {
        // The read order fixes which map each getter returns; swapping these two lines would swap
        // them.
        first = PacketDecoder.parseFields(result);
        second = PacketDecoder.parseFields(result);
        return null;
    }

    public FieldMap getFirst() {
        return first;
    }

    public FieldMap getSecond() {
        return second;
    }
}
