package com.td.cdispirit2017.cd.based.interop;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.hb.dialog.myDialog.MyAlertDialog;

public class OldVersionChecker {
    /**
     * Returns true once the prompt is shown, or false when AppUtils.isAppInstalled is false for the
     * old package name. context must be an Activity, because both buttons cast it in order to finish it.
     */
    public static boolean promptUninstallOldApp(final Context context) {
        if (AppUtils.isAppInstalled("com.td.ispirit2017")) {
            new MyAlertDialog(context).builder().setTitle("系统提示")
                    .setCancelable(false)
                    .setMsg("此APP是新最版，你手机上存在旧版App，请先卸载旧版APP,点击确认进行卸载。")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Activity)context).finish();
                            AppUtils.uninstallApp("com.td.ispirit2017");
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Activity)context).finish();
                        }
                    }).show();
            return true;
        }
        return false;
    }
}
