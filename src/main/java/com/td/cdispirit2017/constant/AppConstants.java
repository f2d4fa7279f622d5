/*
 * Derives every folder from the external storage root, which is read once when the class loads.
 */
package com.td.cdispirit2017.constant;

import android.os.Environment;

/**
 * The app's folders and fixed texts.
 */
public class AppConstants {
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/cdispirit2017";
    /**
     * Where downloaded files go; the file manager lists this folder.
     */
    public static final String FILE_DIR = ROOT_DIR + "/download";
    /**
     * Where the app keeps its images (login and welcome images, saved bitmaps).
     */
    public static final String IMAGE_PATH = ROOT_DIR + "/image";
    /**
     * Shown when the user leaves the app from the exit dialog.
     */
    public static final String EXIT_MESSAGE = "已退出";
}
