/*
 * Reads one field map and then two string lists, and builds a single TeamMemberStat and a separate
 * label from them. Key 104 of the map gives the label. Long key 0, as decimal text, and string key
 * 102 give the account's first two arguments, and the two lists fill the last two.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.sdk.msg.model.TeamMemberStat;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.List;

/**
 * 返回单个 TeamMemberStat 及其标签的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"30"})
public class AccountResult extends HttpResult {
    private TeamMemberStat account;
    private String label;

    @Override
    public PacketReader parse(PacketReader result) {
        FieldMap fieldMap = PacketDecoder.readFieldMap(result);

        // The label comes from the already decoded map, so reading it here does not depend on the
        // lists that follow.
        label = fieldMap.getString(104);
        // Both string lists follow the map in this fixed order; swapping these reads swaps members
        // and onlineMembers.
        List<String> members = PacketDecoder.readStringList(result);
        List<String> onlineMembers = PacketDecoder.readStringList(result);

        account = new TeamMemberStat(String.valueOf(fieldMap.getLong(0)),
                fieldMap.getString(102),
                members,
                onlineMembers);
        return null;
    }

    public TeamMemberStat getAccount() {
        return account;
    }

    public String getLabel() {
        return label;
    }
}
