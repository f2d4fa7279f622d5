/*
 * An account record with mutable fields, built from a received FieldMap by the static parse
 * factory. Its data can also be set and read through plain setters and getters, and it exposes
 * them through RecordItem.
 */
package com.netease.nimlib.sync;

import com.netease.nimlib.transport.packet.model.FieldMap;
import com.netease.nimlib.sdk.sync.model.RecordItem;

public class SyncRecord implements RecordItem {

    private String accid;
    private String token;
    private String nick;
    private String avatar;
    private long createTime;
    private long updateTime;
    private String extra;

    /**
     * Reads only tags 4, 5, 6, 7, 10, 11 and 13, and skips the others. Accid, token, nick, avatar
     * and extra are strings, while create time and update time are longs. Changing a tag number
     * moves the value into a different field.
     */
    public static SyncRecord parse(FieldMap fieldMap) {
        SyncRecord info = new SyncRecord();
        info.setAccid(fieldMap.getString(4));
        info.setToken(fieldMap.getString(5));
        info.setNick(fieldMap.getString(6));
        info.setAvatar(fieldMap.getString(7));
        info.setCreateTime(fieldMap.getLong(10));
        info.setUpdateTime(fieldMap.getLong(11));
        info.setExtra(fieldMap.getString(13));
        return info;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
