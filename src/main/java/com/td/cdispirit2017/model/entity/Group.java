/*
 * A bean for one chat group, which ChatGroupManager fills from the server's group list and writes
 * to GROUPLIST. Its key there is type upper-cased, then "_", then group_id, so both must be set
 * before the group is stored. disableIds and banned_arr start empty rather than null, so they are
 * usable even when nothing sets them.
 */
package com.td.cdispirit2017.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group (type "im", "disc" or "dept"), as the GROUPLIST table stores it. disableIds is the
 * comma list of muted user ids and banned_arr the timed bans.
 */
public class Group {
    private int group_id;
    private String group_name;
    private String group_subject;
    /**
     * type comes in lower case, for example "im"; ChatGroupManager upper-cases it with Locale.ROOT
     * to build a key such as "IM_12".
     */
    private String type;
    private int group_num;
    private String group_uid;
    private String group_username;
    private int group_creator;
    /**
     * These defaults mean a reply without these keys leaves an empty string and an empty list, not
     * null.
     */
    private String disableIds = "";
    private List<BannedMember> banned_arr = new ArrayList<>();

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_subject() {
        return group_subject;
    }

    public void setGroup_subject(String group_subject) {
        this.group_subject = group_subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGroup_num() {
        return group_num;
    }

    public void setGroup_num(int group_num) {
        this.group_num = group_num;
    }

    public String getGroup_uid() {
        return group_uid;
    }

    public void setGroup_uid(String group_uid) {
        this.group_uid = group_uid;
    }

    public String getGroup_username() {
        return group_username;
    }

    public void setGroup_username(String group_username) {
        this.group_username = group_username;
    }

    public int getGroup_creator() {
        return group_creator;
    }

    public void setGroup_creator(int group_creator) {
        this.group_creator = group_creator;
    }

    public String getDisableIds() {
        return disableIds;
    }

    public void setDisableIds(String disableIds) {
        this.disableIds = disableIds;
    }

    public List<BannedMember> getBanned_arr() {
        return banned_arr;
    }

    /**
     * Stores the given list as it is, so a null argument replaces the empty default with null.
     */
    public void setBanned_arr(List<BannedMember> banned_arr) {
        this.banned_arr = banned_arr;
    }

    /**
     * A member banned from speaking until end_time.
     */
    public static class BannedMember {
        private int uid;
        /**
         * BannedMember has setters only, so uid and end_time cannot be read back through getters
         * of this class.
         */
        private int end_time;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }
    }
}
