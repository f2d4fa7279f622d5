/*
 * Static helpers that format values for outgoing packets: a session key joined with "|", and
 * extras as JSON text.
 */
package com.netease.nimlib.message;

import com.netease.nimlib.sdk.msg.enums.SessionType;

import java.util.Map;

/**
 * Values the outbound packets build from their fields.
 */
public final class ProtocolUtils {

    private ProtocolUtils() {
    }

    /** The session key a keyed request sends: the session type's value and the key, "1|tid". */
    public static String buildSessionKey(SessionType type, String key) {
        // Built by string concatenation, so a null key gives the type's value followed by "|null".
        return type.getValue() + "|" + key;
    }

    /** The extras a request sends: their JSON text. */
    public static String encodeExtras(Map<String, Object> extras) {
        return MessageHelper.mapToJson(extras);
    }
}
