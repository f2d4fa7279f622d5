/*
 * Gathers the device and app details the login sends: app version name, phone number and
 * ANDROID_ID. It also holds a fixed mail flag and a helper that starts a screen for a result. Each
 * getter reads through the application context and falls back to "" instead of throwing or
 * returning null.
 */
package com.td.cdispirit2017.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.td.cdispirit2017.base.BaseApplication;

/**
 * What the login tells the server about this device and app.
 */
public class DeviceInfo {
    public static String getAppVersion() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMobileNumber() {
        TelephonyManager manager = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Having no telephony service and having no stored number both give "".
            String number = manager == null ? null : manager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Whether mail is written on the OA server's web page (/pda/email/create.php) rather than in the app:
     * it is, on this app.
     */
    public static boolean isWebEmail() {
        return true;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceNumber() {
        String id = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Secure settings can return null, which becomes "" to match the other getters.
        return id == null ? "" : id;
    }

    /**
     * Opens a screen of the app whose result comes back to the activity with this request code.
     */
    public static void startForResult(Activity activity, Class<?> screen, int requestCode) {
        activity.startActivityForResult(new Intent(activity, screen), requestCode);
    }
}
