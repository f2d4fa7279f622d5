/*
 * Encodes a service 3, command 13 packet whose body holds only the entry field map. The owner file
 * info is exposed through getOwner but is not part of the encoded bytes.
 */
package com.netease.nimlib.protocol.message;

import com.netease.nimlib.protocol.FileInfo;
import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class OwnedEntryMessage extends Packet {

    public OwnedEntryMessage() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        writer.writeField(entry);
        return writer;
    }

    public FileInfo getOwner() {
        return owner;
    }

    private FileInfo owner;
    private FieldMap entry;

    @Override
    public byte getServiceType() {
        return 3;
    }

    @Override
    public byte getCommandType() {
        return 13;
    }

}
