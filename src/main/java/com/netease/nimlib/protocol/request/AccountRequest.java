/*
 * Encodes a service 8, command 5 request as the account, the member list, the nickname and the
 * avatar, in that order. Only the account has a getter.
 */
package com.netease.nimlib.protocol.request;

import com.netease.nimlib.protocol.packet.Packet;
import com.netease.nimlib.network.core.codec.ByteWriter;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

import java.util.List;

public class AccountRequest extends Packet {

    public AccountRequest() {
    }

    @Override
    public ByteWriter encode() {
        ByteWriter writer = new ByteWriter();
        // The account is written with writeText, while the nickname and avatar below use
        // writeString.
        writer.writeText(account);
        PacketDecoder.writeStringList(writer, members);
        writer.writeString(nickname);
        writer.writeString(avatar);
        return writer;
    }

    public String getAccount() {
        return account;
    }

    private String account;
    private List<String> members;
    private String nickname;
    private String avatar;

    @Override
    public byte getServiceType() {
        return 8;
    }

    @Override
    public byte getCommandType() {
        return 5;
    }

}
