/*
 * Recent-session entry decoded from a FieldMap with tags 1 to 8: session type, the two accounts,
 * name, session id, time, server id and custom info. The constructor routes the type code through
 * setSessionType, and getPeerAccount compares the stored accounts with the current account from
 * AccountHelper to pick the other party.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.msg.enums.SessionType;

/**
 * 最近联系人历史
 */

public class RecentSessionRecord {
    private SessionType sessionType;

    private String otherAccount;

    private String myAccount;

    private String sessionName;

    private String sessionId;

    private long time;

    private long serverId;

    private String customInfo;

    public RecentSessionRecord() {
    }

    /**
     * 获取通知消息的会话类型
     *
     * @return
     */
    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(int type) {
        // Uses its own numbering, not SessionType.fromValue: 1 is P2P, 2 is Team, and anything
        // else, such as 0, is None.
        switch(type) {
            case 1:
                this.sessionType = SessionType.P2P;
                break;
            case 2:
                this.sessionType = SessionType.Team;
                break;
            default:
                this.sessionType = SessionType.None;
                break;
        }
    }

    public RecentSessionRecord(FieldMap fieldMap) {
        setSessionType(fieldMap.getInt(1));
        this.otherAccount = fieldMap.getString(2);
        this.myAccount = fieldMap.getString(3);
        this.sessionName = fieldMap.getString(4);
        this.sessionId = fieldMap.getString(5);
        this.time = fieldMap.getLong(6);
        this.serverId = fieldMap.getLong(7);
        this.customInfo = fieldMap.getString(8);
    }


    /**
     * 获取通知消息的主体ID
     *
     * @return
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取通知消息生成的时间
     *
     * @return
     */
    public long getTime() {
        return time;
    }

    /**
     * 获取通知消息唯一服务器ID
     *
     * @return
     */
    public long getServerId() {
        return serverId;
    }

    /**
     * 获取给自己发消息的会话对象
     *
     * @return
     */
    public String getPeerAccount() {
        // Null when no account is current. If the current account equals myAccount the peer is
        // otherAccount; otherwise myAccount is returned, e.g. current "a" with myAccount "b" gives
        // "b".
        String thisAccount = AccountHelper.getCurrentAccount();
        if (thisAccount == null) {
            return null;
        }

        return thisAccount.equals(myAccount) ? otherAccount : myAccount;
    }
}
