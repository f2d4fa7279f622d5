/*
 * Decides whether the sender of a team or super-team message is blocked by the team's mute
 * setting; true means blocked. checkPermission routes by session type, and the static useCache
 * flag then picks one of two paths for each team kind. The cached path reads member objects from
 * CacheManager and loads them from the store on a miss, while the stored path reads a mute-flag
 * mask and a role straight from the store. On both paths, all-mute blocks every sender, and
 * manager-only mute blocks any sender whose role is neither Manager nor Owner. Other session types
 * are never blocked.
 */
package com.netease.nimlib.teamcache;

import com.netease.nimlib.cache.CacheManager;
import com.netease.nimlib.sdk.msg.enums.SessionType;
import com.netease.nimlib.sdk.msg.model.IMessage;
import com.netease.nimlib.sdk.team.enums.MuteMode;
import com.netease.nimlib.sdk.team.enums.TeamRole;
import com.netease.nimlib.superteam.SuperTeamMember;
import com.netease.nimlib.superteam.SuperTeamMemberDetail;
import com.netease.nimlib.superteam.SuperTeamMemberStore;

public class TeamPermissionChecker {
    /**
     * False by default, so the stored paths are used until setUseCache(true) is called.
     */
    private static boolean useCache;

    public static void setUseCache(boolean useCache) {
        TeamPermissionChecker.useCache = useCache;
    }

    // Returns true when the team's mute mode does not allow the sender to speak
    public static boolean checkPermission(IMessage message) {
        if (message.getSessionType() == SessionType.Team) {
            return checkTeamPermission(message.getSessionId(), message.getFromAccount());
        } else if (message.getSessionType() == SessionType.SUPER_TEAM) {
            return checkSuperTeamPermission(message.getSessionId(), message.getFromAccount());
        }
        return false;
    }

    /**
     * Acts only when caching is on: it turns caching off and clears all four cached member types,
     * so later checks read the store.
     */
    public static void disableCache() {
        if (useCache) {
            useCache = false;
            CacheManager.getInstance().clear(TeamMemberInfo.class);
            CacheManager.getInstance().clear(TeamMemberDetail.class);
            CacheManager.getInstance().clear(SuperTeamMember.class);
            CacheManager.getInstance().clear(SuperTeamMemberDetail.class);
        }
    }

    private static boolean checkTeamPermission(String tid, String fromAccount) {
        if (useCache) {
            return checkTeamPermissionCached(tid, fromAccount);
        } else {
            return checkTeamPermissionStored(tid, fromAccount);
        }
    }

    /**
     * On a miss, the team-level object is loaded and cached under tid. The per-member detail is
     * fetched only in Manager mode, keyed by a TeamMemberKey of tid and account.
     */
    private static boolean checkTeamPermissionCached(String tid, String fromAccount) {
        TeamMemberInfo teamMemberInfo = CacheManager.getInstance().get(TeamMemberInfo.class, tid);
        if (teamMemberInfo == null) {
            teamMemberInfo = TeamMemberStore.queryTeamMemberInfo(tid);
            CacheManager.getInstance().put(tid, teamMemberInfo);
        }
        if (teamMemberInfo.getMuteMode() == MuteMode.Mute) {
            return true;
        } else if (teamMemberInfo.getMuteMode() == MuteMode.Manager) {
            TeamMemberKey key = new TeamMemberKey(tid, fromAccount);
            TeamMemberDetail detail = CacheManager.getInstance().get(TeamMemberDetail.class, key);
            if (detail == null) {
                detail = TeamMemberStore.queryTeamMemberDetail(tid, fromAccount);
                CacheManager.getInstance().put(key, detail);
            }
            // Example: an ordinary member in a Manager-mode team gets true (blocked), while the
            // Owner gets false.
            return detail.getRole() != TeamRole.Manager && detail.getRole() != TeamRole.Owner;
        }
        return false;
    }

    private static boolean checkTeamPermissionStored(String tid, String fromAccount) {
        // The all-mute bit is tested before the normal-mute bit, so a mask with both bits set
        // blocks every sender without a role lookup.
        long mask = TeamMemberStore.queryMuteFlags(tid);
        if (MuteFlags.isAllMuted(mask)) {
            return true;
        } else if (MuteFlags.isNormalMuted(mask)) {
            TeamRole role = TeamMemberStore.queryTeamRole(tid, fromAccount);
            return role != TeamRole.Manager && role != TeamRole.Owner;
        }
        return false;
    }

    private static boolean checkSuperTeamPermission(String tid, String fromAccount) {
        if (useCache) {
            return checkSuperTeamPermissionCached(tid, fromAccount);
        } else {
            return checkSuperTeamPermissionStored(tid, fromAccount);
        }
    }

    /**
     * Follows the same steps as the team cached path, using super-team types and
     * SuperTeamMemberStore.
     */
    private static boolean checkSuperTeamPermissionCached(String tid, String fromAccount) {
        SuperTeamMember member = CacheManager.getInstance().get(SuperTeamMember.class, tid);
        if (member == null) {
            member = SuperTeamMemberStore.querySuperTeamMember(tid);
            CacheManager.getInstance().put(tid, member);
        }
        if (member.getMuteMode() == MuteMode.Mute) {
            return true;
        } else if (member.getMuteMode() == MuteMode.Manager) {
            TeamMemberKey key = new TeamMemberKey(tid, fromAccount);
            SuperTeamMemberDetail detail = CacheManager.getInstance().get(SuperTeamMemberDetail.class, key);
            if (detail == null) {
                detail = SuperTeamMemberStore.querySuperTeamMemberDetail(tid, fromAccount);
                CacheManager.getInstance().put(key, detail);
            }
            return detail.getRole() != TeamRole.Manager && detail.getRole() != TeamRole.Owner;
        }
        return false;
    }

    /**
     * Same precedence as the team stored path, but the mask and the role come from
     * SuperTeamMemberStore.
     */
    private static boolean checkSuperTeamPermissionStored(String tid, String fromAccount) {
        long mask = SuperTeamMemberStore.queryMuteFlags(tid);
        if (MuteFlags.isAllMuted(mask)) {
            return true;
        } else if (MuteFlags.isNormalMuted(mask)) {
            TeamRole role = SuperTeamMemberStore.queryTeamRole(tid, fromAccount);
            return role != TeamRole.Manager && role != TeamRole.Owner;
        }
        return false;
    }


}
