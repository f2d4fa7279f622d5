/*
 * Encodes text into the server's authcode form and decodes it back. Two keys come from the MD5 of
 * the shared key: keyA, mixed with a per-value salt, keys crypt, and keyB goes into a 16-hex-char
 * check of the plaintext. Encoding puts a 10-digit expiry and that check in front of the UTF-8
 * bytes, runs crypt over the whole, and returns the salt plus unpadded Base64. Decoding runs the
 * same crypt and returns "" unless both the expiry and the check pass.
 */
package com.td.cdispirit2017.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The server's authcode encoding of some login reply fields: a keyed stream cipher with a random
 * 4-character salt in front, an expiry time and a 16-character check, in Base64.
 */
public class AuthCodeUtil {
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int SALT_LENGTH = 4;

    /**
     * @param operation "DECODE" to decode, anything else to encode
     * @param expiry    seconds the encoded value stays valid, 0 for ever
     * @return the result, or "" when a value does not decode (wrong key, expired, damaged, null)
     */
    public static String authCode(String string, String key, String operation, int expiry) {
        if (string == null || key == null) {
            return "";
        }
        boolean decode = "DECODE".equals(operation);
        String md5Key = md5(key.getBytes(UTF8));
        // Each half of the 32-char key hash is hashed again: keyA comes from the first half and
        // keyB from the second.
        String keyA = md5(md5Key.substring(0, 16).getBytes(ASCII));
        byte[] keyB = md5(md5Key.substring(16, 32).getBytes(ASCII)).getBytes(ASCII);
        String salt;
        byte[] data;
        long now = System.currentTimeMillis() / 1000;
        if (decode) {
            // Input shorter than the salt cannot have been produced by encoding.
            if (string.length() < SALT_LENGTH) {
                return "";
            }
            salt = string.substring(0, SALT_LENGTH);
            String body = string.substring(SALT_LENGTH);
            // The '=' padding was stripped on encode, so it is put back up to a multiple of 4: a
            // 10-character body becomes 12.
            while (body.length() % 4 != 0) {
                body += "=";
            }
            try {
                data = Base64.decode(body, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return "";
            }
        } else {
            // The last four hex digits of an MD5 of the nanosecond clock, so encoding the same
            // text twice gives different output.
            salt = md5(String.valueOf(System.nanoTime()).getBytes(ASCII)).substring(32 - SALT_LENGTH);
            byte[] plain = string.getBytes(UTF8);
            // The head is always 26 ASCII bytes. Expiry 60 at now 1000 gives "0000001060", and
            // expiry 0 gives ten zeros; the first 16 hex digits of MD5(plain + keyB) follow.
            String head = String.format(Locale.US, "%010d", expiry > 0 ? expiry + now : 0)
                    + md5(concat(plain, keyB)).substring(0, 16);
            data = concat(head.getBytes(ASCII), plain);
        }
        // Decode reads the salt back from the input, so it rebuilds the same keystream the encoder
        // used.
        byte[] result = crypt(data, (keyA + md5((keyA + salt).getBytes(ASCII))).getBytes(ASCII));
        if (!decode) {
            return salt + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
        }
        // Fewer than 26 bytes cannot hold the expiry and the check.
        if (result.length < 26) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(new String(result, 0, 10, ASCII));
        } catch (NumberFormatException e) {
            return "";
        }
        byte[] plain = new byte[result.length - 26];
        System.arraycopy(result, 26, plain, 0, plain.length);
        // A wrong key yields scrambled bytes that fail either the number parse or this check, so
        // it decodes to "" rather than to wrong text.
        boolean valid = (time == 0 || time > now)
                && new String(result, 10, 16, ASCII).equals(md5(concat(plain, keyB)).substring(0, 16));
        return valid ? new String(plain, UTF8) : "";
    }

    private static byte[] crypt(byte[] data, byte[] cryptKey) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // Key schedule: permutes box using the key bytes, repeating the key as often as
            // needed.
            j = (j + box[i] + (cryptKey[i % cryptKey.length] & 0xff)) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] result = new byte[data.length];
        for (int i = 0, a = 0, j = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            // Each output byte XORs in the next keystream byte, so a second pass with the same key
            // restores the input.
            result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
        }
        return result;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
