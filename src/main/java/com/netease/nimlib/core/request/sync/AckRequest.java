package com.netease.nimlib.core.request.sync;

import com.netease.nimlib.network.core.HttpResponse;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.protocol.packet.Packet;

/**
 * Confirms one received packet: sent under its (service, command); the body is its code, then the
 * timestamp of what it carried.
 */
public class AckRequest extends Packet {

    private HttpResponse response;

    private long timestamp;

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        writer.writeShort(response.getCode());
        writer.writeLong(timestamp);
        return writer;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public byte getServiceType() {
        return response.getService();
    }

    @Override
    public byte getCommandType() {
        return response.getType();
    }
}
