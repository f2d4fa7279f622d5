/*
 * Converts dp to pixels and reads the screen height from the display metrics.
 */
package com.td.cdispirit2017.util;

import android.content.Context;

/**
 * Screen sizes and density conversion.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
