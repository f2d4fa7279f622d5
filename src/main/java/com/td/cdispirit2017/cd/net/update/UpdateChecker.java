package com.td.cdispirit2017.cd.net.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.b.a.c.d_2;
import com.blankj.utilcode.util.l;
import com.td.cdispirit2017.cd.net.model.VsersionModel;
import com.td.cdispirit2017.module.login.LoginConfig;

import java.io.File;

/**
 * 应用升级
 */

public class UpdateChecker {
    public Context context;
    public UpdateDialog dialog;//提示用户更新版本信息
    public String baseUrl = new LoginConfig().getCurrentAddress();
    public String apkUrl = baseUrl + "/general/km_apk_manage/getApk.php";
    public int checkState = 0;

    public void checkUpdate(final Context context) {
        checkState = 0;
        this.context = context;
        //版本检查
        AppUtils.get(context, apkUrl, new d_2() {
            @Override
            public void c(com.b.a.j.d_2<String> response) {

                String json = response.a();
                l.c("检查版本返回 = " + json);
                VsersionModel vsersionModel = JSONObject.parseObject(json, VsersionModel.class);
                if (vsersionModel.getCode() == 200) {
                    if (Integer.valueOf(vsersionModel.getData().getVersion()) > AppUtils.getVersionCode(context)) {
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
            public void b(com.b.a.j.d_2<String> response) {
                Log.e("TAG", "登录失败");
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 下载
     */
    public void downloadApk(String url) {
        com.b.a.k.a_2 download = (com.b.a.k.a_2) com.b.a.a_2.a(url).a(context);
        download.a(new com.b.a.c.c_2(context.getFilesDir().getAbsolutePath(), "kgxt.apk") {
            @Override
            public void c(com.b.a.j.d_2<File> response) {
                //安装apk
                dialog.dismiss();
                com.blankj.utilcode.util.d_2.a(response.a());
            }

            @Override
            public void b(com.b.a.j.d_2<File> response) {
                super.b(response);
                dialog.dismiss();
            }

            @Override
            public void b(com.b.a.j.c_2 progress) {
                super.b(progress);
                l.c("totalSize = " + progress.g);
                l.c("currentSize = " + progress.h);
                float v = Float.valueOf(progress.h) / Float.valueOf(progress.g) * 100;
                int cunrrent = (int) v;
                l.c("cunrrent = " + cunrrent);
                dialog.setProgress(cunrrent);
            }
        });
    }


}
