/*
 * Encodes a service 8, command 1 request as a field map, then the tag list through the string list
 * helper, then a label string. Only the tags have a getter.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.List;

public class ExtendedRequest extends Packet {

    public ExtendedRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // The map goes first, and a reader must take the map, the list and the label in that
        // order.
        writer.writeField(entry);
        PacketDecoder.writeStringList(writer, tags);
        writer.writeString(label);
        return writer;
    }

    public List<String> getTags() {
        return tags;
    }

    private FieldMap entry;
    private List<String> tags;
    private String label;

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 1;
    }

}
