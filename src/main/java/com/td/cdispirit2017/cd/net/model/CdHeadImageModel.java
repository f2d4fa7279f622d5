/*
 * Plain holder for a reply with an integer status, a message and an avator string, each passed
 * through its getter and setter unchanged.
 */
package com.td.cdispirit2017.cd.net.model;

public class CdHeadImageModel {
    private int status;
    private String msg;
    private String avator;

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

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

}
