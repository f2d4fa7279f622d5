/*
 * Gathers account and id strings into two separate owned lists, from either one pair or two lists.
 */
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountLists implements Serializable {
    private List<String> accounts = new ArrayList<String>();
    private List<String> ids = new ArrayList<String>();

    /**
     * Null arguments are skipped, so (null, "x") gives no accounts and one id.
     */
    public AccountLists(String account, String id) {
        if (account != null) {
            accounts.add(account);
        }
        if (id != null) {
            ids.add(id);
        }
    }

    /**
     * Elements are copied, so later edits to the argument lists don't reach this object.
     */
    public AccountLists(List<String> accounts, List<String> ids) {
        if (accounts != null && !accounts.isEmpty()) {
            this.accounts.addAll(accounts);
        }
        if (ids != null && !ids.isEmpty()) {
            this.ids.addAll(ids);
        }
    }
}
