package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's LocalMedia: one chosen picture and its path.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
