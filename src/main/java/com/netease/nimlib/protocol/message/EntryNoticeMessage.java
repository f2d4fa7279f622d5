/*
 * Encodes a service 3, command 10 packet carrying one field map. Its layout matches the command 15
 * entry message, so only the command byte tells the two apart.
 */
package com.netease.nimlib.protocol.message;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class EntryNoticeMessage extends Packet {

    public EntryNoticeMessage() {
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

    private FieldMap entry;

    @Override
    public byte getServiceType() {
        return 3;
    }

    @Override
    public byte getCommandType() {
        return 10;
    }

}
