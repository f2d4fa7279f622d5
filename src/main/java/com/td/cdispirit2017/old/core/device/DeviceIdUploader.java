package com.td.cdispirit2017.old.core.device;

import android.content.Context;

import com.td.cdispirit2017.module.dialog.DialogHelper;

/**
 * Applies for the office-document permission with the phone's device id; the reply goes to
 * DialogHelper.saveNtkoState. Only what DialogHelper calls so far: the server call is not known yet.
 */
public class DeviceIdUploader {
    public DeviceIdUploader(DialogHelper helper, Context context) {
    }

    public void upload(String deviceId) {
    }
}
