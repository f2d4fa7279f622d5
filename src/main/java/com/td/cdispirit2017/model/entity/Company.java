/*
 * Keeps the org XML's snake_case names as property names, so company_id and company_name map one
 * to one onto its fields.
 */
package com.td.cdispirit2017.model.entity;

/**
 * The organisation at the root of the org XML.
 */
public class Company {
    /**
     * Top-level departments carry this id in their parent_id (see Dept).
     */
    private int company_id;
    private String company_name;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
