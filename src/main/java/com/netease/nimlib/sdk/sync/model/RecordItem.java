/*
 * A read-only view of one synced record: its accid and its extra text.
 */
package com.netease.nimlib.sdk.sync.model;

/**
 * A synced account record as observers see it.
 */
public interface RecordItem {
    String getAccid();

    String getExtra();
}
