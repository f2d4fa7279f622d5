package com.luck.picture.lib.f;

/**
 * Stand-in for PictureSelector's LocalMedia (entity): one chosen picture; {@code b()} is its path.
 */
public class b_2 {
    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    /** getPath */
    public String b() {
        return path;
    }
}
