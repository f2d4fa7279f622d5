/*
 * Encodes a service 3, command 5 packet with the same text-then-flag body as the command 3 flag
 * text message, exposing both fields through getters.
 */
package com.netease.nimlib.protocol.message;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;

public class FlagTextNoticeMessage extends Packet {

    public FlagTextNoticeMessage() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // String first, boolean second, so a reader must take them in this order.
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
        return 5;
    }

}
