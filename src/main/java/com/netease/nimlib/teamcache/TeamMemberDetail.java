/*
 * Holds one member's per-team detail (team id, account, role, note, join and expire times, level,
 * tag, mute flag and extension) and builds it from a numbered-field record through fromRecord. The
 * int-taking setters convert wire values: setRole maps the number through TeamRole.typeOfValue,
 * and setMuted turns a flag into a boolean. TeamPermissionChecker reads getRole from these objects
 * when a team lets only managers speak.
 */
package com.netease.nimlib.teamcache;

import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.team.enums.TeamRole;
import com.netease.nimlib.sdk.team.model.ITeamMemberDetail;

public class TeamMemberDetail implements ITeamMemberDetail {
    private String teamId;
    private String account;
    private TeamRole role;
    private String note;
    private long joinTime;
    private int level;
    private long expireTime;
    private String tag;
    private boolean muted;
    private String extension;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public TeamRole getRole() {
        return role;
    }

    /**
     * Converts the numeric role read from a record; the TeamRole overload below sets the enum
     * directly.
     */
    public void setRole(int role) {
        this.role = TeamRole.typeOfValue(role);
    }

    public void setRole(TeamRole role) {
        this.role = role;
    }

    @Override
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Only exactly 1 counts as muted; 0, 2 or any other value leaves muted false.
     */
    public void setMuted(int value) {
        muted = value == 1;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Copies each field from a fixed record tag: 1 team id, 3 account, 4 role, 5 note, 7 join
     * time, 9 level, 10 expire time, 12 tag, 13 mute flag, 14 extension; any other tags are
     * ignored.
     */
    public static final TeamMemberDetail fromRecord(FieldMap fieldMap) {
        TeamMemberDetail detail = new TeamMemberDetail();
        detail.setTeamId(fieldMap.getString(1));
        detail.setAccount(fieldMap.getString(3));
        detail.setNote(fieldMap.getString(5));
        detail.setRole(fieldMap.getInteger(4));
        detail.setLevel(fieldMap.getInteger(9));
        detail.setJoinTime(fieldMap.getLong(7));
        detail.setExpireTime(fieldMap.getLong(10));
        detail.setTag(fieldMap.getString(12));
        detail.setMuted(fieldMap.getInteger(13));
        detail.setExtension(fieldMap.getString(14));
        return detail;
    }
}
