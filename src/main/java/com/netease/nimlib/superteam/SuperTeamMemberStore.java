/*
 * An in-memory store for super team records, member details and per-team mute masks, held in
 * static tables for the life of the process. Records and masks are saved separately and joined on
 * read: querySuperTeamMember applies the team's current mask to the record before returning it.
 * Because of this, the order of the two saves does not matter.
 */
package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.team.enums.TeamRole;
import com.netease.nimlib.teamcache.RecordTable;
import com.netease.nimlib.teamcache.TeamMemberInfo;
import com.netease.nimlib.teamcache.TeamMemberKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local super team store, laid out as TeamMemberStore.
 */
public class SuperTeamMemberStore {
    private static final RecordTable<String, SuperTeamMember> teams = new RecordTable<>();
    private static final RecordTable<TeamMemberKey, SuperTeamMemberDetail> details = new RecordTable<>();
    /**
     * Holds one mask per team id. It is a ConcurrentHashMap, so a null tid throws.
     */
    private static final Map<String, Long> muteFlags = new ConcurrentHashMap<>();

    public static void saveSuperTeamMember(String tid, SuperTeamMember member) {
        teams.put(tid, member);
    }

    public static void saveMuteFlags(String tid, long mask) {
        muteFlags.put(tid, mask);
    }

    public static void saveSuperTeamMemberDetail(SuperTeamMemberDetail detail) {
        // Keyed by team id and account together, so one account has a separate detail for each
        // team.
        details.put(new TeamMemberKey(detail.getTeamId(), detail.getAccount()), detail);
    }

    public static SuperTeamMember querySuperTeamMember(String tid) {
        SuperTeamMember member = teams.get(tid);
        if (member != null) {
            // A team with no saved mask gets 0, meaning no MuteFlags bit is set; a saved 2 passes
            // ALL_MUTED.
            TeamMemberInfo.applyMuteState(member, queryMuteFlags(tid));
        }
        return member;
    }

    public static SuperTeamMemberDetail querySuperTeamMemberDetail(String tid, String account) {
        return details.get(new TeamMemberKey(tid, account));
    }

    public static long queryMuteFlags(String tid) {
        Long mask = muteFlags.get(tid);
        return mask == null ? 0 : mask;
    }

    public static TeamRole queryTeamRole(String tid, String account) {
        SuperTeamMemberDetail detail = querySuperTeamMemberDetail(tid, account);
        return detail == null ? null : detail.getRole();
    }
}
