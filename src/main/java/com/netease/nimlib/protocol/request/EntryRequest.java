/*
 * Encodes a service 8, command 7 request whose body is one field map, the same single-field layout
 * as the entry messages under service 3.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class EntryRequest extends Packet {

    public EntryRequest() {
    }

    public FieldMap getEntry() {
        return entry;
    }

    private FieldMap entry;

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        writer.writeField(entry);
        return writer;
    }

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 7;
    }

}
