/*
 * Encodes a service 3, command 15 packet whose body is a single field map written with writeField,
 * and getEntry returns that same map.
 */
package com.netease.nimlib.protocol.message;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class EntryMessage extends Packet {

    public EntryMessage() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        writer.writeField(entry);
        return writer;
    }

    public FieldMap getEntry() {
        return entry;
    }

    /**
     * The field is package-private, so other classes in this package can reach it.
     */
    FieldMap entry;

    @Override
    public byte getServiceType() {
        return 3;
    }

    @Override
    public byte getCommandType() {
        return 15;
    }

}
