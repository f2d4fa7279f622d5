/*
 * Encodes a service 3, command 3 packet as the text string followed by the flag boolean, with
 * getters exposing both fields.
 */
package com.netease.nimlib.protocol.message;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class FlagTextMessage extends Packet {

    public FlagTextMessage() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // Text comes before the flag here, the reverse of the count message's flag-then-int order.
        writer.writeString(text);
        writer.writeBoolean(flag);
        return writer;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getText() {
        return text;
    }

    private boolean flag;
    private String text;

    @Override
    public byte getServiceType() {
        return 3;
    }

    @Override
    public byte getCommandType() {
        return 3;
    }
}
