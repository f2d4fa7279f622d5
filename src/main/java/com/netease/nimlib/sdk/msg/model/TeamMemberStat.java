/*
 * Team member statistics built either from counts or from member lists; when the lists are
 * present, their sizes take precedence over the stored counts.
 */
package com.netease.nimlib.sdk.msg.model;

import java.util.List;

public class TeamMemberStat {
    private String id;
    private String name;
    private int memberCount;
    private int onlineCount;
    private List<String> members;
    private List<String> onlineMembers;

    public TeamMemberStat(String id, String name, int memberCount, int onlineCount) {
        this.id = id;
        this.name = name;
        this.memberCount = memberCount;
        this.onlineCount = onlineCount;
    }

    public TeamMemberStat(String id, String name, List<String> members, List<String> onlineMembers) {
        this.id = id;
        this.name = name;
        this.members = members;
        this.onlineMembers = onlineMembers;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getMemberCount() {
        // With the list constructor members is set and memberCount stays 0, so the size is
        // returned; e.g. three members give 3. A null list passed there falls back to 0.
        if (this.members != null) {
            return this.members.size();
        } else {
            return this.memberCount;
        }
    }

    public int getOnlineCount() {
        if (this.onlineMembers != null) {
            return this.onlineMembers.size();
        } else {
            return this.onlineCount;
        }
    }
}
