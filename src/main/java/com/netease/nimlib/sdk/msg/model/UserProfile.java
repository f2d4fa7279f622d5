/*
 * Mutable user profile with one getter and setter per field: name, avatar, email, mobile, birthday
 * and extension as strings, plus creation, update, registration and expiry times as longs.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * String fields start as empty strings, so getters return empty text rather than null until a
     * setter stores null.
     */
    private String name = "";
    private String avatar = "";
    /**
     * Time fields start at 0 until set.
     */
    private long createTime;
    private long updateTime;
    private String email = "";
    private String mobile = "";
    /**
     * Birthday is kept as free text; no date parsing happens here.
     */
    private String birthday = "";
    private long registerTime;
    private long expireTime;
    private String extension = "";

    public String getName() {
        return this.name;
    }

    /**
     * Setters store the value as given, with no null or format checks, so a null here replaces the
     * empty default.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getRegisterTime() {
        return this.registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
