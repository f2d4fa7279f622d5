/*
 * Shows short or long toasts through the application context, so any code can call it without an
 * activity.
 */
package com.td.cdispirit2017.util;

import android.widget.Toast;

import com.td.cdispirit2017.base.BaseApplication;

/**
 * Shows a toast from anywhere in the app.
 */
public class ToastUtil {
    public static void show(String message) {
        // A duration of 0 always gives the short toast; 1500 would too, and 2000 gives the long
        // one.
        show(message, 0);
    }

    /**
     * @param duration in milliseconds; two seconds or more show the long toast
     */
    public static void show(String message, int duration) {
        Toast.makeText(BaseApplication.getContext(), message,
                duration >= 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
