/*
 * Empties the app's internal and external cache folders by walking each tree depth first, keeping
 * the two root folders.
 */
package com.td.cdispirit2017.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders.
 */
public class CacheUtils {
    /**
     * Deletes everything in the app's internal and external cache folders; the folders stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A missing external cache gives null, and listFiles gives null for a plain file, so
        // recursion stops there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first because a folder can only be deleted once it is empty.
            deleteContents(file);
            file.delete();
        }
    }
}
