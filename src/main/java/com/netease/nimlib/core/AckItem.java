/*
 * A plain holder of one id string, read and written only through its getter and setter.
 */
package com.netease.nimlib.core;

/**
 * One acknowledged id, as AckUtils stores it.
 */
public class AckItem {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
