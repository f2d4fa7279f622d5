/*
 * One shared instance opens the PictureSelector picker with a limit on the number of pictures and
 * an optional camera. Results always come back under REQUEST_CODE.
 */
package com.td.cdispirit2017.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;

/**
 * Opens the picture picker; the chosen pictures come back to the activity's onActivityResult with request
 * code 188 (read them with {@code PictureSelector.obtainMultipleResult(data)}).
 */
public class PhotoPicker {
    /**
     * Public so that activities can compare against it in onActivityResult.
     */
    public static final int REQUEST_CODE = 188;
    private static final PhotoPicker INSTANCE = new PhotoPicker();

    public static PhotoPicker getInstance() {
        return INSTANCE;
    }

    /**
     * @param maxCount the most pictures that can be chosen
     * @param camera whether the picker offers the camera too
     */
    public void pick(Activity activity, int maxCount, boolean camera) {
        PictureSelector.create(activity).maxSelectNum(maxCount).isCamera(camera).forResult(REQUEST_CODE);
    }
}
