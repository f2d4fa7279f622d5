package com.netease.nimlib.protocol.response.team;

import com.netease.nimlib.message.TeamInfo;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.unpack.JsonResult;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;
import com.netease.nimlib.sdk.msg.model.MessageHeader;

@PacketSpec(service = 23, commands = {"20", "117"})
public class TeamInfoResponse extends HttpResult {

    private MessageHeader info;
    private TeamInfo team;

    @Override
    public JsonResult parse(JsonResult result) {
        // The header map comes first and the team map second, read in sequence from one result.
        // Reordering these lines would put each map into the wrong object.
        info = new MessageHeader(PacketDecoder.parseFields(result));
        team = new TeamInfo(PacketDecoder.parseFields(result));
        return null;
    }

    public MessageHeader getInfo() {
        return info;
    }

    public TeamInfo getTeam() {
        return team;
    }

}
