/*
 * Holds every value as a string in a TreeMap keyed by tag, so entries() yields tags in ascending
 * order whatever the order of the puts. Every put leads to put(int, String), where null removes
 * the tag, so a null value and an absent tag read the same.
 */
package com.netease.nimlib.transport.packet.model;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * An int-tag property map, the unit of almost every packet body. Values are held as strings; the typed
 * put and get convert, so a number written as a string reads back as a number and the other way round.
 */
public class FieldMap {
    private final Map<Integer, String> values = new TreeMap<>();

    public void put(int tag, String value) {
        if (value == null) {
            values.remove(tag);
        } else {
            values.put(tag, value);
        }
    }

    public void put(int tag, int value) {
        put(tag, String.valueOf(value));
    }

    public void put(int tag, long value) {
        put(tag, String.valueOf(value));
    }

    public void put(int tag, Object value) {
        put(tag, value == null ? null : value.toString());
    }

    public void putInt(int tag, int value) {
        put(tag, value);
    }

    /** The value of the tag, or null when absent. */
    public String getString(int tag) {
        return values.get(tag);
    }

    /** The value of the tag as a number, 0 when absent or not a number. */
    public int getInt(int tag) {
        // The long is narrowed to int, keeping its low 32 bits, so "3000000000" reads as
        // -1294967296.
        return (int) getLong(tag);
    }

    public int getInteger(int tag) {
        return getInt(tag);
    }

    public long getLong(int tag) {
        String value = values.get(tag);
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42. "4.5" or "abc" give 0, as
            // an absent tag does.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The tags and their values in tag order, for the writer. */
    public Map<Integer, String> entries() {
        // A read-only view of the live map, so later puts show through it.
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
