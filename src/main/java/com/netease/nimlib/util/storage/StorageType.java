/*
 * Maps each kind of local file to the folder name that StorageUtil places under the nim folder.
 */
package com.netease.nimlib.util.storage;

/**
 * The kinds of local files, each kept in its own folder.
 */
public enum StorageType {
    TYPE_FILE("file"),
    TYPE_IMAGE("image"),
    TYPE_THUMB_IMAGE("thumb"),
    TYPE_AUDIO("audio"),
    TYPE_VIDEO("video");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
