/*
 * Encodes a service 8, command 11 request as a name followed by a long timestamp, both set through
 * setters before encode is called.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class LongValueRequest extends Packet {

    public LongValueRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer =  new ByteWriter();
        writer.writeText(name);
        // An unset timestamp stays 0, so calling encode before setTimestamp sends zero.
        writer.writeLong(timestamp);
        return writer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private String name;
    private long timestamp;

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 11;
    }

}
