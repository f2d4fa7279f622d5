/*
 * Checks the server for a newer build and, if one exists, shows an UpdateDialog whose update
 * button downloads the APK and hands it to the installer. checkUpdate fetches the version JSON and
 * compares its version with the installed version code. It stores the context and dialog in
 * fields, which downloadApk later reuses to save the file and show progress. checkUpdate must
 * therefore run before downloadApk.
 */
package com.td.cdispirit2017.cd.net.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.td.cdispirit2017.cd.net.model.VsersionModel;
import com.td.cdispirit2017.module.login.LoginConfig;

import java.io.File;

/**
 * 应用升级
 */

public class UpdateChecker {
    public Context context;
    public UpdateDialog dialog;//提示用户更新版本信息
    /**
     * Both URLs are built once when the checker is constructed, so a later change of server
     * address does not affect this instance.
     */
    public String baseUrl = new LoginConfig().getCurrentAddress();
    public String apkUrl = baseUrl + "/general/km_apk_manage/getApk.php";
    public int checkState = 0;

    public void checkUpdate(final Context context) {
        checkState = 0;
        this.context = context;
        //版本检查
        AppUtils.get(context, apkUrl, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                String json = response.body();
                LogUtils.i("检查版本返回 = " + json);
                VsersionModel vsersionModel = JSONObject.parseObject(json, VsersionModel.class);
                if (vsersionModel.getCode() == 200) {
                    // The server version string is parsed as an integer and must be strictly
                    // greater. For example, server "12" against installed 11 shows the dialog,
                    // while 11 against 11 does nothing; a non-numeric value makes Integer.valueOf
                    // throw.
                    if (Integer.valueOf(vsersionModel.getData().getVersion()) > AppUtils.getVersionCode(context)) {
                        // Any dialog still showing from an earlier check is dismissed, so repeated
                        // checks on this instance never stack two dialogs.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = new UpdateDialog(UpdateChecker.this.context);

                        dialog.setContent(vsersionModel.getData().getUpdateInfo()).setVersion("当前版本 " + vsersionModel.getData().getVersionName()).setListener(new UpdateDialog.UpdateListener() {
                            @Override
                            public void onUpdate() {
                                String url = vsersionModel.getData().getUrl();
                                downloadApk(url);
                            }
                        });

                        dialog.show();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("TAG", "登录失败");
                // Only a failure of the version request itself shows a toast; a code other than
                // 200, or no newer version, stays silent.
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 下载
     */
    public void downloadApk(String url) {
        GetRequest download = OkGo.get(url).tag(context);
        // The APK is written into the app's private files directory under the fixed name kgxt.apk.
        download.execute(new FileCallback(context.getFilesDir().getAbsolutePath(), "kgxt.apk") {
            @Override
            public void onSuccess(Response<File> response) {
                //安装apk
                dialog.dismiss();
                // The downloaded file is passed to utilcode's installApp after the dialog is
                // dismissed.
                com.blankj.utilcode.util.AppUtils.installApp(response.body());
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                dialog.dismiss();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                LogUtils.i("totalSize = " + progress.totalSize);
                LogUtils.i("currentSize = " + progress.currentSize);
                // Float division gives the percentage: 2,500,000 of 10,000,000 bytes yields 25.0,
                // truncated to 25 for the bar, whereas integer division would stay at 0 until
                // completion.
                float v = Float.valueOf(progress.currentSize) / Float.valueOf(progress.totalSize) * 100;
                int cunrrent = (int) v;
                LogUtils.i("cunrrent = " + cunrrent);
                dialog.setProgress(cunrrent);
            }
        });
    }


}
