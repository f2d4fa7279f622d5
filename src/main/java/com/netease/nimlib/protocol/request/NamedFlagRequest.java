/*
 * Encodes a service 8, command 25 request as name, email and a flag, with getters for all three
 * fields.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class NamedFlagRequest extends Packet {

    public NamedFlagRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        writer.writeText(name);
        writer.writeString(email);
        // The boolean goes out as an int rather than through writeBoolean, so true becomes 1 and
        // false becomes 0.
        writer.writeInt(flag ? 1 : 0);
        return writer;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFlag() {
        return flag;
    }

    private String name;
    private String email;
    private boolean flag;

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 25;
    }

}
