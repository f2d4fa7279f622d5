/*
 * Encodes a service 8, command 33 request as a title written with writeText followed by the member
 * list. Only the title has a getter.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.List;

public class StringListRequest extends Packet {

    public StringListRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        writer.writeText(title);
        // This is the same title-then-list layout as the command 6 titled list request, and only
        // the command byte differs.
        PacketDecoder.writeStringList(writer, members);
        return writer;
    }

    public String getTitle() {
        return title;
    }

    private String title;
    private List<String> members;

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 33;
    }

}
