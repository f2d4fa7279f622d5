/*
 * Holds a version reply: an integer code, a message and a single DataBean. The DataBean carries an
 * id, version, version name, update text, creation date and url, all as strings. Values only move
 * through getters and setters; nothing here compares versions or parses the date.
 */
package com.td.cdispirit2017.cd.net.model;

/**
 * 获取版本信息
 */

public class VsersionModel {

    /**
     * data is one object, not a list as in the department and user replies, and it stays null
     * until setData is called.
     */
    private DataBean data;
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String id;
        private String version;// 新的版本号
        private String versionName;
        private String updateInfo;
        private String createDate;
        /**
         * Every DataBean field is a String, so any numeric comparison of version must convert it
         * first.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
