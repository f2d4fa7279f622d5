/*
 * Holds a user-list reply: an integer code, a message and a list of DataBean users. Each user has
 * an id, name, avatar, department phone, mobile, email, department name and id, and role name.
 * Both levels override toString so a whole reply can be logged as one string: the outer one prints
 * the list, which in turn prints each DataBean. No value is checked or derived.
 */
package com.td.cdispirit2017.cd.net.model;

import java.util.List;

public class CdUserModel {

    private int code;
    private String msg;
    private List<DataBean> data;

    /**
     * Concatenation prints a null msg or data as null. A non-null list renders through its own
     * toString, so one element gives, for example, data=[DataBean{USER_ID='7', ...}].
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The accessors use upper-case underscore names such as getUSER_ID and getDEPT_NAME, so bean
     * properties seen through them are USER_ID, DEPT_NAME and so on rather than the camelCase
     * field names.
     */
    public static class DataBean {

        private String userId;
        private String userName;
        private String avatar;
        private String telNoDept;
        private String mobilNo;
        private String email;
        private String deptName;
        private String privName;
        private String deptId;

        @Override
        public String toString() {
            // Each value is labelled with the same upper-case name its accessor uses and wrapped
            // in single quotes, so a null field shows as 'null'.
            return "DataBean{" +
                    "USER_ID='" + userId + '\'' +
                    ", USER_NAME='" + userName + '\'' +
                    ", AVATAR='" + avatar + '\'' +
                    ", TEL_NO_DEPT='" + telNoDept + '\'' +
                    ", MOBIL_NO='" + mobilNo + '\'' +
                    ", EMAIL='" + email + '\'' +
                    ", DEPT_NAME='" + deptName + '\'' +
                    ", PRIV_NAME='" + privName + '\'' +
                    ", DEPT_ID='" + deptId + '\'' +
                    '}';
        }

        public String getAVATAR() {
            return avatar;
        }

        public void setAVATAR(String avatar) {
            this.avatar = avatar;
        }

        public String getUSER_ID() {
            return userId;
        }

        public void setUSER_ID(String userId) {
            this.userId = userId;
        }

        public String getUSER_NAME() {
            return userName;
        }

        public void setUSER_NAME(String userName) {
            this.userName = userName;
        }

        public String getTEL_NO_DEPT() {
            return telNoDept;
        }

        public void setTEL_NO_DEPT(String telNoDept) {
            this.telNoDept = telNoDept;
        }

        public String getMOBIL_NO() {
            return mobilNo;
        }

        public void setMOBIL_NO(String mobilNo) {
            this.mobilNo = mobilNo;
        }

        public String getEMAIL() {
            return email;
        }

        public void setEMAIL(String email) {
            this.email = email;
        }

        public String getDEPT_NAME() {
            return deptName;
        }

        public void setDEPT_NAME(String deptName) {
            this.deptName = deptName;
        }

        public String getPRIV_NAME() {
            return privName;
        }

        public void setPRIV_NAME(String privName) {
            this.privName = privName;
        }

        public String getDEPT_ID() {
            return deptId;
        }

        public void setDEPT_ID(String deptId) {
            this.deptId = deptId;
        }
    }
}
