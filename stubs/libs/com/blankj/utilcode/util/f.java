package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;

/** Stand-in for utilcode's FileUtils. */
public final class f {
    /** getFileByPath: null for a blank path. */
    public static File a(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    /** createOrExistsFile: true when file is there as a file afterwards; makes its parent folders. */
    public static boolean c(File file) {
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
