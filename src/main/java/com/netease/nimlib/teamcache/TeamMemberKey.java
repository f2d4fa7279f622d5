/*
 * Pairs a team id with an account so that each member has one map entry. equals and hashCode both
 * use the two fields null-safely, so keys built separately from equal strings find the same row.
 */
package com.netease.nimlib.teamcache;

/**
 * The cache key of one member of one team.
 */
public class TeamMemberKey {
    private final String tid;
    private final String account;

    public TeamMemberKey(String tid, String account) {
        this.tid = tid;
        this.account = account;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TeamMemberKey)) {
            return false;
        }
        TeamMemberKey other = (TeamMemberKey) o;
        return java.util.Objects.equals(tid, other.tid) && java.util.Objects.equals(account, other.account);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(tid, account);
    }
}
