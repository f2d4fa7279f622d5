/*
 * Sends a list of field maps, already built by the caller, as one packet. encode hands requests
 * straight to PacketDecoder.writeList, so each entry's keys must be set beforehand. encode never
 * reads results, which is reachable only through getResults.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.sdk.msg.model.IMessage;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.List;

public class BatchRequest extends Packet {

    private List<FieldMap> requests;

    private List<IMessage> results;

    @Override
    public ByteWriter encode() {
        ByteWriter byteWriter = new ByteWriter();
        PacketDecoder.writeList(byteWriter, requests);
        return byteWriter;
    }

    public List<IMessage> getResults() {
        return results;
    }

    @Override
    public byte getServiceType() {
        return 0x17;
    }

    @Override
    public byte getCommandType() {
        return 0x07;
    }
}
