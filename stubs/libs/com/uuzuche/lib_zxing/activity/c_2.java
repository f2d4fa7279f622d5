package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * Stand-in for lib_zxing's ZXingLibrary: initDisplayOpinion keeps the screen density, which the scan
 * screen (CaptureActivity) sizes itself by.
 */
public final class c_2 {
    static float density = 1f;

    /** initDisplayOpinion */
    public static void a(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
