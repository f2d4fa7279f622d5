/*
 * Holds one user's profile as strings: avatar, name, sex, full department name, role, contact
 * numbers, email, remark and photo. Each value passes through a getter and setter with no checks
 * or conversion.
 */
package com.td.cdispirit2017.cd.net.model;

/**
 * 我的信息Model
 */

public class CdMinetModel {

    /**
     * avatar and photo are separate fields; nothing here links them or derives one from the other.
     */
    private String avatar;
    private String userName;
    private String sex;
    private String deptLongName;
    private String userPriv;
    private String oicqNo;
    private String telNoDept;
    private String mobilNo;
    private String email;
    private String remark;
    private String photo;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Multiword fields are exposed under underscore names such as user_name, dept_long_name,
     * oicq_no, tel_no_dept and mobil_no, so a bean property mapping sees those names. Renaming an
     * accessor changes the property name, not just the method.
     */
    public String getUser_name() {
        return userName;
    }

    public void setUser_name(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDept_long_name() {
        return deptLongName;
    }

    public void setDept_long_name(String deptLongName) {
        this.deptLongName = deptLongName;
    }

    public String getUser_priv() {
        return userPriv;
    }

    public void setUser_priv(String userPriv) {
        this.userPriv = userPriv;
    }

    public String getOicq_no() {
        return oicqNo;
    }

    public void setOicq_no(String oicqNo) {
        this.oicqNo = oicqNo;
    }

    public String getTel_no_dept() {
        return telNoDept;
    }

    public void setTel_no_dept(String telNoDept) {
        this.telNoDept = telNoDept;
    }

    public String getMobil_no() {
        return mobilNo;
    }

    public void setMobil_no(String mobilNo) {
        this.mobilNo = mobilNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
