package com.netease.nimlib.message;

import com.netease.nimlib.sdk.msg.enums.SessionType;

/**
 * Values the outbound packets build from their fields.
 */
public final class ProtocolUtils {

    private ProtocolUtils() {
    }

    /** The session key a keyed request sends: the session type's value and the key, "1|tid". */
    public static String buildSessionKey(SessionType type, String key) {
        return type.getValue() + "|" + key;
    }
}
