package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * Stand-in for lib_zxing's ZXingLibrary: initDisplayOpinion keeps the screen density, which the scan
 * screen (CaptureActivity) sizes itself by.
 */
public final class ZXingLibrary {
    static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
