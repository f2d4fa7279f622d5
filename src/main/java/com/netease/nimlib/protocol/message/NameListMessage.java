/*
 * Encodes a service 3, command 7 packet whose whole body is the list of names passed to the
 * constructor.
 */
package com.netease.nimlib.protocol.message;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.List;

public class NameListMessage extends Packet {

    public NameListMessage(List<String> names) {
        // The list reference is kept, not copied, so changes the caller makes to it before encode
        // are sent.
        this.names = names;
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        PacketDecoder.writeStringList(writer, names);
        return writer;
    }

    private List<String> names;

    @Override
    public byte getServiceType() {
        return 3;
    }

    @Override
    public byte getCommandType() {
        return 7;
    }

}
