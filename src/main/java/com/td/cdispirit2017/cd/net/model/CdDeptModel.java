/*
 * Holds a department reply: an integer code, a message and a list of DataBean entries, each with a
 * department name, id and a click string. The outer object also keeps its own department id and
 * name beside that list. Every value passes through a plain getter or setter with no checks or
 * derivation.
 */
package com.td.cdispirit2017.cd.net.model;

import java.util.List;

/**
 * 获取部门的model
 */
public class CdDeptModel {

    private String deptId;
    private String deptName;
    private int code;
    private String msg;
    private List<DataBean> data;

    /**
     * The accessors use underscore names, so bean properties seen through them are dept_id and
     * dept_name, not the camelCase field names.
     */
    public String getDept_id() {
        return deptId;
    }

    public void setDept_id(String deptId) {
        this.deptId = deptId;
    }

    public String getDept_name() {
        return deptName;
    }

    public void setDept_name(String deptName) {
        this.deptName = deptName;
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

    public static class DataBean {

        private String deptName;
        private String deptId;
        private String click;

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getDept_name() {
            return deptName;
        }

        public void setDept_name(String deptName) {
            this.deptName = deptName;
        }

        public String getDept_id() {
            return deptId;
        }

        public void setDept_id(String deptId) {
            this.deptId = deptId;
        }
    }
}
