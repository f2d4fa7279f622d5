/*
 * Decodes the body of service 8 command 29 into a list of TeamMemberStat entries: a count, then
 * that many field maps, each turned into one entry. parse fills the accounts field, and
 * getAccounts returns it; it is null until parse runs.
 */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.sdk.msg.model.TeamMemberStat;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.transport.packet.model.FieldMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回 TeamMemberStat 列表的结果对象
 *
 */
@PacketSpec(service = 8, commands = {"29"})
public class AccountListResult extends HttpResult {
    private List<TeamMemberStat> accounts;

    @Override
    public PacketReader parse(PacketReader result) {
        // A count of zero gives an empty list and no maps are read.
        int size = result.readInt();
        accounts = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            FieldMap account = PacketDecoder.readFieldMap(result);

            // Key 0 is a long turned into text, e.g. 12345 becomes "12345"; keys 102, 100 and 101
            // supply the remaining arguments in that order.
            TeamMemberStat teamMemberStat = new TeamMemberStat(
                    String.valueOf(account.getLong(0)),
                    account.getString(102),
                    account.getInt(100),
                    account.getInt(101));
            accounts.add(teamMemberStat);

        }

        // Returns null rather than the reader; the decoded data is held in accounts.
        return null;
    }

    public List<TeamMemberStat> getAccounts() {
        return accounts;
    }
}
