package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;

/** Stand-in for utilcode's FileUtils. */
public final class FileUtils {
    /** Null for a blank path. */
    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    /** True when file is there as a file afterwards; makes its parent folders. */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
