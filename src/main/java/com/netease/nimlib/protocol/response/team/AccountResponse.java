/*
 * Decodes the reply registered for service 23, command 10 into one MessageRecord: parse reads a
 * single field map from the packet, wraps it, and stores it so getAccount can return it
 * afterwards.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.message.MessageRecord;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = "10")
public class AccountResponse extends HttpResult {

    /**
     * Null until parse has run.
     */
    private MessageRecord account;

    @Override
    public PacketReader parse(PacketReader result) {
        FieldMap accountFields = PacketDecoder.parseFields(result);
        account = new MessageRecord(accountFields);
        return null;
    }

    public MessageRecord getAccount() {
        return account;
    }
}
