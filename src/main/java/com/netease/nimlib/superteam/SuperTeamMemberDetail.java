package com.netease.nimlib.superteam;

import com.netease.nimlib.teamcache.TeamMemberDetail;

/**
 * A super team member's detail: the same fields as a team member's, cached and stored apart.
 */
public class SuperTeamMemberDetail extends TeamMemberDetail {
}
