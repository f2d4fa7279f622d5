/*
 * Decodes the reply for service 23, command 21: a long time value, a boolean flag, and, only when
 * the flag is true, a count followed by that many field maps, each converted into a
 * TeamMemberDetail.
 */
package com.netease.nimlib.protocol.response.team;

import java.util.ArrayList;
import com.netease.nimlib.teamcache.TeamMemberDetail;
import com.netease.nimlib.protocol.response.HttpResult;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.transport.packet.unpack.PacketReader;
import com.netease.nimlib.transport.packet.unpack.PacketDecoder;

@PacketSpec(service = 23, commands = "21")
public class MemberListResponse extends HttpResult {

    private long time;

    private boolean enabled;

    private ArrayList<TeamMemberDetail> members;

    @Override
    public PacketReader parse(PacketReader result) {
        time = result.readLong();
        enabled = result.readBoolean();
        // With the flag false nothing more is read from the packet, so an empty list is stored and
        // parse stops; getMembers is then empty rather than null.
        if (!enabled) {
            members = new ArrayList<TeamMemberDetail>(0);
            return null;
        }
        // This count is read through PacketDecoder.readCount, not the reader's own readCount used
        // in the sibling list replies.
        int count = PacketDecoder.readCount(result);
        members = new ArrayList<TeamMemberDetail>(count);
        for (int i = 0; i < count; i++) {
            FieldMap fields = PacketDecoder.parseFields(result);
            TeamMemberDetail member = TeamMemberDetail.fromRecord(fields);
            members.add(member);
        }
        return null;
    }

    public long getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ArrayList<TeamMemberDetail> getMembers() {
        return members;
    }

}
