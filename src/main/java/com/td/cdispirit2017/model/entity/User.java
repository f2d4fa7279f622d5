/*
 * A Serializable bean, so a whole user can be put into an Intent or a Bundle. It keeps the org
 * XML's snake_case names. Identity and contact fields have getters and setters, while the
 * visibility fields have getters only, so this class itself never changes them from their
 * defaults.
 */
package com.td.cdispirit2017.model.entity;

import java.io.Serializable;

/**
 * A person of the organisation, as the org XML gives it and the local USER table stores it. The
 * text fields start empty, because the USER insert binds each of them and does not accept null.
 * The visibility fields (white lists, roles, assigned ranges) are read by the org download's filter.
 */
public class User implements Serializable {
    /**
     * These ints default to 0 until set; dept_id refers to a department's dept_id.
     */
    private int user_id;
    private int user_sex;
    private int dept_id;
    /**
     * Every String field starts as "", and neither constructor sets any of them to null, so a
     * fresh User binds only empty strings into the insert.
     */
    private String user_phone = "";
    private String user_uid = "";
    private String user_name = "";
    private String user_qq = "";
    private String user_telephone = "";
    private String user_email = "";
    private String user_sign = "";
    private String user_avatar = "";
    /**
     * isFuZhu is a String, not a boolean, so its value is read as text.
     */
    private String isFuZhu = "";
    private String user_english_name = "";
    /**
     * user_first_letter has a setter and no getter.
     */
    private String user_first_letter = "";
    /**
     * The white lists and assigned ranges are strings that stay empty unless set by means outside
     * this class, because no setters exist for them here.
     */
    private String role_white_str = "";
    private String user_white_str = "";
    private String dept_white_str = "";
    /**
     * main_role is the only int among the visibility fields and defaults to 0; subsidiary_role is
     * held as a string.
     */
    private int main_role;
    private String subsidiary_role = "";
    private String assign_dept = "";
    private String assign_user = "";
    private String personnel_areas = "";
    private String assign_ids = "";

    public User() {
    }

    /**
     * Sets only user_name, leaving the ints at 0 and every other text field empty.
     */
    public User(String userName) {
        this.user_name = userName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

    public String getUser_telephone() {
        return user_telephone;
    }

    public void setUser_telephone(String user_telephone) {
        this.user_telephone = user_telephone;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getIsFuZhu() {
        return isFuZhu;
    }

    public void setIsFuZhu(String isFuZhu) {
        this.isFuZhu = isFuZhu;
    }

    public String getUser_english_name() {
        return user_english_name;
    }

    public void setUser_english_name(String user_english_name) {
        this.user_english_name = user_english_name;
    }

    public void setUser_first_letter(String user_first_letter) {
        this.user_first_letter = user_first_letter;
    }

    public String getRole_white_str() {
        return role_white_str;
    }

    public String getUser_white_str() {
        return user_white_str;
    }

    public String getDept_white_str() {
        return dept_white_str;
    }

    public int getMain_role() {
        return main_role;
    }

    public String getSubsidiary_role() {
        return subsidiary_role;
    }

    public String getAssign_dept() {
        return assign_dept;
    }

    public String getAssign_user() {
        return assign_user;
    }

    public String getPersonnel_areas() {
        return personnel_areas;
    }

    public String getAssign_ids() {
        return assign_ids;
    }
}
