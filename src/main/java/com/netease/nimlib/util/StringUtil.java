/*
 * Makes random ids and file digests. fileMd5 uses the same digest and hex form as Md5Util, so a
 * file and a string with the same bytes give the same text.
 */
package com.netease.nimlib.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.UUID;

public class StringUtil {
    /**
     * A new unique id: a random UUID without its dashes.
     */
    public static String newId() {
        // A UUID string has 36 characters including four dashes, so the id is 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The MD5 of the file's content, or null when the file can't be read.
     */
    public static String fileMd5(String path) {
        MessageDigest digest = Md5Util.newDigest();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return Md5Util.toHex(digest.digest());
    }
}
