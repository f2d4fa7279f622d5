/*
 * Pairs a Target with an extras map, keeping both references as passed, so later changes to that
 * map show through here.
 */
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.sdk.target.model.Target;

import java.io.Serializable;
import java.util.Map;

public class ObjectMapHolder implements Serializable {
    private Target target;
    private Map<String, Object> extras;
    public ObjectMapHolder(Target target, Map<String, Object> extras) {
        this.target = target;
        this.extras = extras;
    }
}
