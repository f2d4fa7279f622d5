/*
 * Adds to FieldMap one boolean, fixed at construction and read back with isFlag.
 */
package com.netease.nimlib.transport.packet.model;

/**
 * A FieldMap that carries a flag set when it is made.
 */
public class FlaggedFieldMap extends FieldMap {

    private final boolean flag;

    public FlaggedFieldMap(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
