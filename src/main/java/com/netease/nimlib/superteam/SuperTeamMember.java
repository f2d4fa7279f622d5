package com.netease.nimlib.superteam;

import com.netease.nimlib.teamcache.TeamMemberInfo;

/**
 * A super team's record: the same fields as a team's, cached and stored apart from them.
 */
public class SuperTeamMember extends TeamMemberInfo {
}
