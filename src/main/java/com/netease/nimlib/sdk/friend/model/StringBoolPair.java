/*
 * Holds a string key and a boolean value, both set by its constructor.
 */
package com.netease.nimlib.sdk.friend.model;

public class StringBoolPair {
    private String key;
    private boolean value;
    public StringBoolPair(String key, boolean value) {
        this.key = key;
        this.value = value;
    }
}
