/*
 * Builds paths only; nothing here creates the folders or checks that the file exists.
 */
package com.netease.nimlib.util.storage;

import android.os.Environment;

import java.io.File;

/**
 * Local paths of the SDK's files: external storage, then "nim", then the type's folder.
 */
public class StorageUtil {
    /**
     * The path of the named file in the type's folder; null when there is no name.
     */
    public static String getPath(String name, StorageType type) {
        if (name == null) {
            return null;
        }
        // For "a.jpg" and TYPE_IMAGE this gives the external storage root followed by
        // nim/image/a.jpg.
        File folder = new File(new File(Environment.getExternalStorageDirectory(), "nim"), type.getFolder());
        return new File(folder, name).getPath();
    }
}
