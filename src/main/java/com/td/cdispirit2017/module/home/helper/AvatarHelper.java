/*
 * Lets the user replace their avatar and shows the current one in an ImageView. setPickListener
 * turns a tap into an action sheet that opens the album or camera through the PhotoHelper. When a
 * crop succeeds, the constructor's callback uploads the cropped file behind a loading dialog, and
 * on success it calls loadAvatar. loadAvatar asks the server for the avatar URL and loads it with
 * Glide, sending the stored session as a cookie. The upload and avatar callbacks share one
 * LoadingDialog, and every success or failure path dismisses it.
 */
package com.td.cdispirit2017.module.home.helper;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.hb.dialog.dialog.LoadingDialog;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.transform.AvatarTransformation;
import com.td.cdispirit2017.cd.based.interop.PhotoHelper;
import com.td.cdispirit2017.cd.net.api.ApiRequests;
import com.td.cdispirit2017.cd.net.callback.AvatarCallback;
import com.td.cdispirit2017.cd.net.callback.UploadCallback;
import com.td.cdispirit2017.module.home.HomeFragment;
import com.td.cdispirit2017.module.main.MainActivity;
import com.td.cdispirit2017.util.SpUtils;
import com.td.cdispirit2017.util.ToastUtil;

import java.io.File;

public class AvatarHelper {

    private HomeFragment fragment;
    private Context context;
    /**
     * Created once per helper with the fragment; getPicker hands the same instance out to callers.
     */
    private PhotoHelper picker;
    private ImageView avatarView;
    private LoadingDialog loadingDialog;

    public AvatarHelper(ImageView avatarView, HomeFragment fragment, Context context) {
        this.context = context;
        this.fragment = fragment;
        this.avatarView = avatarView;
        // The callback must be registered here so that crops started from setPickListener reach
        // the upload code.
        picker = new PhotoHelper(fragment);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("加载中。。。");
        picker.setCallback(new PhotoHelper.PhotoCallback() {
            @Override
            public void onCropSuccess(Uri imageUri) {
                LogUtils.i("结果返回");
                // The crop result is read as a local file path, so this only works when the URI's
                // path is a real file on disk.
                File file = FileUtils.getFileByPath(imageUri.getPath());
                // Shown before the request starts and dismissed in both UploadCallback branches,
                // so a failed upload does not leave it on screen.
                loadingDialog.show();
                ApiRequests.uploadAvatar(context, file, new UploadCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        loadingDialog.dismiss();
                        ToastUtils.showShort("上传成功");
                        // Reloads from the server rather than showing the local file, so the view
                        // only changes once the upload is accepted.
                        loadAvatar();
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingDialog.dismiss();
                        ToastUtils.showShort(msg);
                    }
                });
            }

            @Override
            public void onCropError(Throwable e) {

            }
        });
    }

    public PhotoHelper getPicker() {
        return picker;
    }

    /**
     * The listener goes on the view passed in, not on the avatarView field, so callers may attach
     * the picker to a different view than the one that shows the image.
     */
    public void setPickListener(ImageView avatarView) {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionSheetDialog(context).builder().setTitle("请选择").addSheetItem("相册", null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ToastUtil.show("相册");
                        picker.openAlbum();
                    }
                }).addSheetItem("拍照", null, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ToastUtil.show("拍照");
                        picker.openCamera();
                    }
                }).show();
            }
        });
    } //end setPickListener()

    public void loadAvatar() {
        ApiRequests.getAvatar(context, new AvatarCallback() {
            @Override
            public void onSuccess(String avatarUrl) {
                // Dismissing here also covers a call made right after an upload, where the dialog
                // was already closed.
                loadingDialog.dismiss();
                String session = SpUtils.getString(context, "psession");
                // 构造带Cookie的Glide链接
                GlideUrl glideUrl = new GlideUrl(avatarUrl, new LazyHeaders.Builder()
                        .addHeader("Cookie", "PHPSESSID=" + session).build());
                // The signature is part of the cache key, so a cached image for the same URL is
                // reused until MainActivity.avatarSignature changes; the mipmap tx image covers
                // both loading and errors.
                Glide.with(context)
                        .load(glideUrl)
                        .placeholder(R.mipmap.tx)
                        .error(R.mipmap.tx).signature(MainActivity.avatarSignature)
                        .transform(new AvatarTransformation(context)).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(avatarView);
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        }); // end call
    } //end loadAvatar()
}
