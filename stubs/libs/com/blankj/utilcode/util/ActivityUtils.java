/*
 * Every activity starts from the Application context in a new task. Utilcode starts from the top
 * activity when one is open.
 */
package com.blankj.utilcode.util;

import android.content.Intent;

/** Stand-in for utilcode's ActivityUtils: starts an activity from the Application's context. */
public final class ActivityUtils {
    public static void startActivity(Intent intent) {
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
