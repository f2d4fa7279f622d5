/*
 * Carries the two lists that a sync produced.
 */
package com.netease.nimlib.sdk.sync.model;

import java.util.List;

/**
 * What a sync of account records changed: the records with extra data, and the accounts of the
 * others.
 */
public class RecordChanges {
    private final List<RecordItem> items;
    private final List<String> accounts;

    /**
     * Keeps the caller's own lists, not copies, so later edits to them show through the getters.
     * Null lists are kept as null.
     */
    public RecordChanges(List<RecordItem> items, List<String> accounts) {
        this.items = items;
        this.accounts = accounts;
    }

    public List<RecordItem> getItems() {
        return items;
    }

    public List<String> getAccounts() {
        return accounts;
    }
}
