/*
 * Gathers SerializableItem objects and id strings into two separate owned lists, from one pair or
 * two lists.
 */
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemLists implements Serializable {
    private List<SerializableItem> items = new ArrayList<>();
    private List<String> ids = new ArrayList<String>();

    /**
     * Null arguments are skipped, so an item with a null id adds no id.
     */
    public ItemLists(SerializableItem item, String id) {
        if (item != null) {
            items.add(item);
        }
        if (id != null) {
            ids.add(id);
        }
    }

    /**
     * Elements are copied into the owned lists; the items themselves are shared, not cloned.
     */
    public ItemLists(List<SerializableItem> items, List<String> ids) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        if (ids != null && !ids.isEmpty()) {
            this.ids.addAll(ids);
        }
    }
}
