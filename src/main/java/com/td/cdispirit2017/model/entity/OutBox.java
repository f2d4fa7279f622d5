/*
 * A write-only bean: it has setters but no getters, so its three strings can be set here but not
 * read back through this class.
 */
package com.td.cdispirit2017.model.entity;

/**
 * A sent mail: its subject and its recipients (ids and names, comma lists).
 */
public class OutBox {
    private String subject;
    private String from_user_id;
    private String from_name;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }
}
