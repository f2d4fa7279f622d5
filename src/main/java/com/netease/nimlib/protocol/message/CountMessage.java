/*
 * Encodes a service 3, command 2 packet as the constructor's boolean followed by an int count. The
 * count starts at zero and nothing in this class changes it.
 */
package com.netease.nimlib.protocol.message;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class CountMessage extends Packet {

    public CountMessage(boolean flag) {
        this.flag = flag;
        count = 0;
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // The boolean goes first and the count second, which fixes the wire order.
        writer.writeBoolean(flag);
        writer.writeInt(count);
        return writer;
    }

    private boolean flag;
    private int count;

    @Override
    public byte getServiceType() {
        return 3;
    }

    @Override
    public byte getCommandType() {
        return 2;
    }

}
