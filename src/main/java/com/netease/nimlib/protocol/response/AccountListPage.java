/*
 * Decodes a counted list of field maps from the body into one TeamMemberStat per map, kept in
 * order for getAccounts. Each map's long key 0 becomes the first argument as decimal text,
 * followed by string key 102 and int keys 100 and 101.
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
@PacketSpec(service = 8, commands = {"31"})
public class AccountListPage extends HttpResult {
    private List<TeamMemberStat> accounts;

    @Override
    public PacketReader parse(PacketReader result) {
        // The entry count comes before the maps. A zero count leaves an empty list, not null.
        int size = result.readInt();
        accounts = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            FieldMap account = PacketDecoder.readFieldMap(result);

            // Key 0 is read as a long and turned into text, so 1024 becomes "1024".
            TeamMemberStat teamMemberStat = new TeamMemberStat(
                    String.valueOf(account.getLong(0)),
                    account.getString(102),
                    account.getInt(100),
                    account.getInt(101));
            accounts.add(teamMemberStat);
        }

        return null;
    }

    public List<TeamMemberStat> getAccounts() {
        return accounts;
    }
}
