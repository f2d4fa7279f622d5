/*
 * A department bean. The tree is followed through parent_id, which points at another department's
 * dept_id or, at the top, at the company id.
 */
package com.td.cdispirit2017.model.entity;

/**
 * A department: a top-level one has the company id as its parent id.
 */
public class Dept {
    private int dept_id;
    private String dept_name;
    /**
     * parent_id defaults to 0, so an unset parent reads as 0 rather than as missing.
     */
    private int parent_id;

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
