/*
 * Builds the app's alert dialogs: a phone-state prompt that uploads the device id, an exit
 * confirmation that shuts down chat and push and clears the Glide disk cache before finishing the
 * activity, a clear-cache prompt, and a non-cancelable confirm dialog with caller-supplied
 * buttons. Only the phone-state prompt and saveNtkoState use instance state. requestPhoneState
 * stores the context, the uploader and the device id, which the confirm button and saveNtkoState
 * read later, so saveNtkoState does nothing until requestPhoneState has run. Each builder catches
 * and prints its failures; the exit dialog ends the process instead.
 */
package com.td.cdispirit2017.module.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.chat.ChatClient;
import com.td.cdispirit2017.module.PushManager;
import com.td.cdispirit2017.module.chat.ChatSessionManager;
import com.td.cdispirit2017.old.core.device.DeviceIdUploader;
import com.td.cdispirit2017.util.CacheUtils;
import com.td.cdispirit2017.util.ToastUtil;
import com.td.cdispirit2017.util.SpUtils;

public class DialogHelper {
    private Context context;

    public void requestPhoneState(Context context) {
        try {
            this.context = context;
            // The uploader is created before the permission check, so it exists even when the
            // method returns early.
            deviceIdUploader = new DeviceIdUploader(this, context);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns without a dialog; the check comes before
            // getDeviceId, which requires that permission.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The id is read now and kept in a field because the confirm button's callback runs
            // later.
            deviceId = tm.getDeviceId();
            String apply = context.getString(R.string.apply_permission);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(apply);
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                confirmDeviceId(dialog, which);
            });

            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                dismissPermissionDialog(dialog, which);
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the prompt's positive button, after requestPhoneState has set
     * deviceIdUploader and deviceId.
     */
    private void confirmDeviceId(DialogInterface dialog, int which) {
        dialog.dismiss();
        deviceIdUploader.upload(deviceId);
    }

    private static void dismissPermissionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DeviceIdUploader deviceIdUploader;
    private String deviceId;

    public static void showExitDialog(Context context) {
        try {
            String content = context.getString(R.string.exitnote);
            String title = context.getString(R.string.prompt);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(content);
            builder.setTitle(title);
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                exitApp(context, dialog, which);
            });

            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                dismissExitDialog(dialog, which);
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If the exit dialog cannot be built or shown, the process is ended without asking.
            System.exit(0);
        }
    }

    /**
     * Marks the app as not running, disconnects chat, clears chat sessions and stops push before
     * the activity finishes; the context must be an Activity, or the final cast throws.
     */
    private static void exitApp(Context context, DialogInterface dialog, int which) {
        // The exit toast appears only when appMode is exactly "0".
        if ("0".equals(BaseApplication.appMode)) {
            ToastUtil.show(AppConstants.EXIT_MESSAGE);
        }
        BaseApplication.isRunning = false;
        ChatClient.getInstance().disconnect();
        ChatSessionManager.getInstance().clear();

        PushManager.getInstance().stop();
        // Glide's clearDiskCache must not run on the main thread, so it runs on its own thread and
        // may still be working after the activity has finished.
        new Thread(() -> {
            clearGlideDiskCache(context);
        }).start();
        dialog.dismiss();
        ((Activity) context).finish();
    }

    private static void clearGlideDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    private static void dismissExitDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void showClearCacheDialog(Context context) {
        try {
            String title = context.getString(R.string.td_oa);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确定要删除所有缓存吗？");
            builder.setTitle(title);
            builder.setPositiveButton("确定", (dialog, which) -> {
                clearCache(context, dialog, which);
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                dismissCacheDialog(dialog, which);
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void clearCache(Context context, DialogInterface dialog, int which) {
        CacheUtils.clearAllCache(context);
        dialog.dismiss();
    }

    private static void dismissCacheDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows info as a toast, then stores 1 under ntko_state when state is exactly "ok" and 0 for
     * anything else, including null; with no stored context nothing happens at all.
     */
    public void saveNtkoState(String info, String state) {
        if (context != null) {
            ToastUtil.show(info);
            if (!"ok".equals(state)) {
                SpUtils.putInt(context, "ntko_state", 0);
            } else {
                SpUtils.putInt(context, "ntko_state", 1);
            }
        }
    }

    /**
     * Either listener may be null, and that button then only dismisses the dialog.
     */
    public void showConfirmDialog(Context context, String content, String title,
                                  DialogInterface.OnClickListener onOkClickListener, DialogInterface.OnClickListener onCancelClickListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(content);
            builder.setTitle(title);
            builder.setPositiveButton("确定", onOkClickListener);
            builder.setNegativeButton("取消", onCancelClickListener);
            final AlertDialog dialog = builder.create();
            // Back presses and outside taps cannot close the dialog, so it closes only through its
            // two buttons.
            dialog.setCancelable(false);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                return isSearchKey(dialog1, keyCode, event);
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Consumes the search key so it cannot close the non-cancelable dialog
    private static boolean isSearchKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return false;
        }
    }

}
