/*
 * Wraps diary text as Base64 of its UTF-8 bytes and unwraps it again.
 */
package com.td.cdispirit2017.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of a diary's content between the app and the server: the UTF-8 text in Base64.
 */
public class CryptoUtil {
    public static String encode(String text) {
        // NO_WRAP keeps the output on a single line; null text encodes to "".
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The text of an encoded content; "" for none.
     */
    public static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return "";
        }
        // DEFAULT also accepts input that has been broken into lines.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
