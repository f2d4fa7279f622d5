/*
 * Models a team member record for ITeamMember, filled by fromRecord from numbered fields of a
 * FieldMap. Several int setters turn wire values into SDK enums through each enum's typeOfValue,
 * and setMuteLevel also derives the muteEnabled flag. After the plain fields are copied,
 * fromRecord asks TeamMemberStore for a mute-flag mask and passes it to applyMuteState, which sets
 * the muted and manager flags and the resulting MuteMode. TeamPermissionChecker's cached path
 * reads getMuteMode from objects of this class, and its stored path applies the same MuteFlags
 * tests directly.
 */
package com.netease.nimlib.teamcache;

import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.team.enums.AccountStatus;
import com.netease.nimlib.sdk.team.enums.Authority;
import com.netease.nimlib.sdk.team.enums.JoinMode;
import com.netease.nimlib.sdk.team.enums.MuteLevel;
import com.netease.nimlib.sdk.team.enums.MuteMode;
import com.netease.nimlib.sdk.team.enums.ProtocolType;
import com.netease.nimlib.sdk.team.enums.TeamPermission;
import com.netease.nimlib.sdk.team.enums.TeamType;
import com.netease.nimlib.sdk.team.model.ITeamMember;

public class TeamMemberInfo implements ITeamMember {

    private String account;
    private String teamId;
    private String nickname;
    private int level;
    private String remark;
    private String alias;
    private String avatarUrl;
    private String extension;
    private TeamType type;
    private long createTime;
    private long joinTime;
    private int inviteType;
    private int accountType;
    private long updateTime;
    private int status;
    private long expireTime;
    private String inviter;
    private AccountStatus accountStatus;
    private MuteMode muteMode;
    private String customInfo;
    private JoinMode joinMode;
    private TeamPermission permission;
    private ProtocolType protocolType;
    private Authority authority;

    /**
     * Written only by applyMuteState from the normal-mute bit; it selects MuteMode.Manager when
     * the all-mute bit is clear.
     */
    private boolean manager;
    /**
     * Written only by applyMuteState from the all-mute bit; when true it takes precedence over
     * manager and gives MuteMode.Mute.
     */
    private boolean muted; // 是否被禁言
    private MuteLevel muteLevel;
    /**
     * Written only through setMuteLevel, from the raw numeric level rather than the MuteLevel
     * enum.
     */
    private boolean muteEnabled;


    @Override
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public TeamType getType() {
        return type;
    }

    public void setType(int type) {
        this.type = TeamType.typeOfValue(type);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = AccountStatus.typeOfValue(accountStatus);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Requires both status and accountType to equal 1. For example, status 1 with accountType 2
     * gives false, and a fresh object with both fields at 0 also gives false.
     */
    public boolean isActive() {
        return status == 1 && accountType == 1;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public MuteMode getMuteMode() {
        return muteMode;
    }

    public void setMuteMode(MuteMode muteMode) {
        this.muteMode = muteMode;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = JoinMode.typeOfValue(joinMode);
    }

    public JoinMode getJoinMode() {
        return joinMode;
    }

    public void setPermission(int permission) {
        this.permission = TeamPermission.typeOfValue(permission);
    }

    public TeamPermission getPermission() {
        return permission;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = ProtocolType.typeOfValue(protocolType);
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setAuthority(int authority) {
        this.authority = Authority.typeOfValue(authority);
    }

    public Authority getAuthority() {
        return authority;
    }

    /**
     * Stores the enum from typeOfValue and separately compares the raw number with MuteNormal's
     * value. muteEnabled therefore becomes true for any level at or above that value, whatever
     * typeOfValue returns.
     */
    public void setMuteLevel(int muteLevel) {
        this.muteLevel = MuteLevel.typeOfValue(muteLevel);
        this.setMuteEnabled(muteLevel >= MuteLevel.MuteNormal.getValue());
    }

    private void setMuteEnabled(boolean enabled) {
        this.muteEnabled = enabled;
    }

    // Derives the mute mode from the stored mute flag bits
    public static void applyMuteState(TeamMemberInfo teamMemberInfo, long mask) {
        teamMemberInfo.muted = MuteFlags.isAllMuted(mask);
        teamMemberInfo.manager = MuteFlags.isNormalMuted(mask);
        // Precedence: all-mute gives Mute, otherwise normal-mute gives Manager, otherwise All. For
        // example, a mask with only the normal-mute bit set yields muted false, manager true and
        // MuteMode.Manager.
        teamMemberInfo.setMuteMode(teamMemberInfo.muted ? MuteMode.Mute : (teamMemberInfo.manager ? MuteMode.Manager : MuteMode.All));
    }

    public MuteLevel getMuteLevel() {
        return muteLevel;
    }

    /**
     * Reads these tags: 1 account, 3 team id, 4 type, 5 nickname, 6 level, 7 inviter, 8 account
     * type, 9 invite type, 10 update time, 11 expire time, 12 join time, 13 status, 14 avatar, 15
     * extension, 16 account status, 17 create time, 18 remark, 19 alias, 20 custom info, 21
     * permission, 22 join mode, 23 protocol type, 24 authority and 101 mute level.
     */
    public static final TeamMemberInfo fromRecord(FieldMap fieldMap) {
        TeamMemberInfo info = new TeamMemberInfo();
        info.setAccount(fieldMap.getString(1));
        info.setInviteType(fieldMap.getInteger(9));
        info.setAccountType(fieldMap.getInteger(8));
        info.setTeamId(fieldMap.getString(3));
        info.setNickname(fieldMap.getString(5));
        info.setInviter(fieldMap.getString(7));
        info.setLevel(fieldMap.getInteger(6));
        info.setUpdateTime(fieldMap.getLong(10));
        info.setType(fieldMap.getInteger(4));
        info.setJoinTime(fieldMap.getLong(12));
        info.setAvatarUrl(fieldMap.getString(14));
        info.setExtension(fieldMap.getString(15));
        info.setExpireTime(fieldMap.getLong(11));
        info.setStatus(fieldMap.getInteger(13));

        info.setAccountStatus(fieldMap.getInteger(16));
        info.setRemark(fieldMap.getString(18));
        info.setAlias(fieldMap.getString(19));
        info.setCreateTime(fieldMap.getLong(17));
        info.setCustomInfo(fieldMap.getString(20));

        info.setJoinMode(fieldMap.getInteger(22));
        info.setPermission(fieldMap.getInteger(21));
        info.setProtocolType(fieldMap.getInteger(23));
        info.setAuthority(fieldMap.getInteger(24));

        // Tag 101 sets both muteLevel and muteEnabled in this one call.
        info.setMuteLevel(fieldMap.getInteger(101));

        // The mute mode is not taken from the record. It comes from the mask TeamMemberStore
        // returns for this object's account, so this step must run after setAccount has filled the
        // value used as the key.
        long mask = TeamMemberStore.queryMuteFlags(info.getAccount());
        applyMuteState(info, mask);

        return info;
    }
}
