/*
 * Holds only an integer status and a message string, passed through plain getters and setters
 * without checks.
 */
package com.td.cdispirit2017.cd.net.model;

/**
 * 待办事宜接口
 */
public class CdOnDoMdel {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
