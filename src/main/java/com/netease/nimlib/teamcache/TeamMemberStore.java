/*
 * Keeps the team cache in three process-wide static tables: team records and member details in
 * copy-on-read RecordTables, and mute masks in a plain map. Saves to each table are independent
 * and may come in any order. A team read takes a fresh copy and passes it, with the mask stored at
 * that moment, to TeamMemberInfo.applyMuteState, so the stored record is never changed by it.
 */
package com.netease.nimlib.teamcache;

import com.netease.nimlib.sdk.team.enums.TeamRole;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local team store: each team's record and mute mask by team id, each member's detail by team
 * id and account. A team read from it carries the mute mode of the mask stored at that time.
 */
public class TeamMemberStore {
    private static final RecordTable<String, TeamMemberInfo> teams = new RecordTable<>();
    private static final RecordTable<TeamMemberKey, TeamMemberDetail> details = new RecordTable<>();
    private static final Map<String, Long> muteFlags = new ConcurrentHashMap<>();

    public static void saveTeamMemberInfo(String tid, TeamMemberInfo info) {
        teams.put(tid, info);
    }

    public static void saveMuteFlags(String tid, long mask) {
        muteFlags.put(tid, mask);
    }

    public static void saveTeamMemberDetail(TeamMemberDetail detail) {
        // The key comes from the detail's own team id and account, so saving a detail again for
        // the same pair replaces the earlier one.
        details.put(new TeamMemberKey(detail.getTeamId(), detail.getAccount()), detail);
    }

    public static TeamMemberInfo queryTeamMemberInfo(String tid) {
        TeamMemberInfo info = teams.get(tid);
        if (info != null) {
            // The mask is looked up on every read, so a mask saved after the team was saved still
            // shows on the next read.
            TeamMemberInfo.applyMuteState(info, queryMuteFlags(tid));
        }
        return info;
    }

    public static TeamMemberDetail queryTeamMemberDetail(String tid, String account) {
        return details.get(new TeamMemberKey(tid, account));
    }

    /**
     * 0 when the team has no mask stored.
     */
    public static long queryMuteFlags(String tid) {
        Long mask = muteFlags.get(tid);
        return mask == null ? 0 : mask;
    }

    /**
     * null when the account is not a known member of the team.
     */
    public static TeamRole queryTeamRole(String tid, String account) {
        TeamMemberDetail detail = queryTeamMemberDetail(tid, account);
        return detail == null ? null : detail.getRole();
    }
}
