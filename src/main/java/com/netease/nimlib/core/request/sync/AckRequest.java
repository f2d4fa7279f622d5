/*
 * The header must be set before encode or either type getter is called, since all three read it;
 * the timestamp defaults to 0.
 */
package com.netease.nimlib.core.request.sync;

import com.netease.nimlib.network.core.PacketHeader;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.protocol.packet.Packet;

/**
 * Confirms one received packet: sent under its (service, command); the body is its code, then the
 * timestamp of what it carried.
 */
public class AckRequest extends Packet {

    private PacketHeader header;

    private long timestamp;

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // The confirmed packet's code comes first, then the timestamp: a header with code 6 and a
        // timestamp of 100 encode as 6, then 100.
        writer.writeShort(header.getCode());
        writer.writeLong(timestamp);
        return writer;
    }

    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public byte getServiceType() {
        return header.getService();
    }

    @Override
    public byte getCommandType() {
        return header.getType();
    }
}
