/*
 * Hashes with a new MessageDigest on each call and renders the 16-byte digest as 32 lower-case hex
 * digits. newDigest and toHex are shared with StringUtil.fileMd5.
 */
package com.netease.nimlib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex strings.
 */
public class Md5Util {
    /**
     * The MD5 of the string's UTF-8 bytes; null for a null string.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest digest = newDigest();
        digest.update(text.getBytes(StandardCharsets.UTF_8));
        return toHex(digest.digest());
    }

    static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shifted value is masked with 0xf so the sign of a negative byte is dropped. Byte
            // -1 (0xff) gives "f" and then "f".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
