/*
 * Helpers for the update check: reading the installed app's version code and issuing a tagged GET
 * with OkGo.
 */
package com.td.cdispirit2017.cd.net.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

public class AppUtils {

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context mContext) {
        // Stays 0 if the package lookup fails, so any positive server version then counts as
        // newer.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = mContext.getApplicationContext()
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
            LogUtils.v("TAG", "本软件的版本号。。" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void get(Context mContext, String Url,
                           StringCallback callback) {
        // Retries up to three times and is tagged with the context so it can be cancelled with
        // that screen's requests.
        OkGo.<String>get(Url)
                .retryCount(3)
                .tag(mContext).execute(callback);
    }
}
