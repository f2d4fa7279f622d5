/*
 * Encodes a service 8, command 6 request as a title followed by a member list, with getters for
 * both fields.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.List;

public class TitledListRequest extends Packet {

    public String getTitle() {
        return title;
    }

    public List<String> getMembers() {
        return members;
    }

    private String title;
    private List<String> members;

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // The title must come before the list, the same order the command 33 request uses.
        writer.writeText(title);
        PacketDecoder.writeStringList(writer, members);
        return writer;
    }

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 6;
    }

}
