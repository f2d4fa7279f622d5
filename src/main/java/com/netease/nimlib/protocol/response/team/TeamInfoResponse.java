/*
 * Decodes the reply for service 23, commands 20 and 117, which carries two field maps back to
 * back: parse turns the first into a MessageHeader and the second into a TeamMemberInfo.
 */
package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.teamcache.TeamMemberInfo;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.sdk.msg.model.MessageHeader;

@PacketSpec(service = 23, commands = {"20", "117"})
public class TeamInfoResponse extends HttpResult {

    private MessageHeader info;
    private TeamMemberInfo team;

    @Override
    public PacketReader parse(PacketReader result) {
        // Both reads consume the same reader in sequence, so swapping them would build each object
        // from the other's map.
        info = new MessageHeader(PacketDecoder.parseFields(result));
        team = TeamMemberInfo.fromRecord(PacketDecoder.parseFields(result));
        return null;
    }

    public MessageHeader getInfo() {
        return info;
    }

    public TeamMemberInfo getTeam() {
        return team;
    }

}
