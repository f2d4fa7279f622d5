/*
 * Backs each store with a ConcurrentHashMap from key to serialized bytes. put writes the whole
 * value through an ObjectOutputStream before it touches the map, and get builds a new object on
 * every call. Keys need working equals and hashCode.
 */
package com.netease.nimlib.teamcache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A table of the team stores: each record is kept in its serialized form, so a read gives a copy of
 * what was saved and changing it changes nothing stored.
 */
public class RecordTable<K, V extends Serializable> {
    private final Map<K, byte[]> rows = new ConcurrentHashMap<>();

    public void put(K key, V value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        // The row is replaced only after the whole value has been written, so a value that fails
        // to serialize leaves the earlier row in place.
        rows.put(key, bytes.toByteArray());
    }

    @SuppressWarnings("unchecked")
    public V get(K key) {
        byte[] row = rows.get(key);
        if (row == null) {
            return null;
        }
        // Each call deserializes again, so two gets of one key return distinct objects with equal
        // content. A class missing at read time ends in IllegalStateException.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(row))) {
            return (V) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
