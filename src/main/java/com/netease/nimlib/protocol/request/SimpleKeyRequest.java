/*
 * Keyed request built on BaseKeyedRequest, adding command byte 0x0d and a key accessor.
 */
package com.netease.nimlib.protocol.request;

public class SimpleKeyRequest extends BaseKeyedRequest {

    public String getKey() {
        return key;
    }

    @Override
    public byte getCommandType() {
        return 0x0d;
    }
}
