/*
 * Holds one notification's field map exactly as passed in; getFields returns that same map, not a
 * copy.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.transport.packet.model.FieldMap;

/**
 * A notification as a team response carries it: its field map.
 */
public class NotifyInfo {

    private final FieldMap fields;

    public NotifyInfo(FieldMap fields) {
        this.fields = fields;
    }

    public FieldMap getFields() {
        return fields;
    }
}
