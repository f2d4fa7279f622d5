/*
 * Drives the "edit my profile" screen. It loads the user record, hands it to the screen through
 * EditMineInfoView, and caches it. Row click listeners open MineChangeInfoActivity with a field
 * key and the cached value. Tapping the avatar row offers album or camera through PhotoHelper.
 * After a cropped image comes back, it is uploaded as the avatar and the user info is reloaded so
 * the screen shows the change.
 */
package com.td.cdispirit2017.module.cd.user.info.edit.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hb.dialog.dialog.LoadingDialog;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.td.cdispirit2017.cd.based.interop.PhotoHelper;
import com.td.cdispirit2017.cd.net.api.ApiRequests;
import com.td.cdispirit2017.cd.net.callback.MineCallback;
import com.td.cdispirit2017.cd.net.callback.UploadCallback;
import com.td.cdispirit2017.cd.net.model.CdMinetModel;
import com.td.cdispirit2017.module.cd.user.info.change.view.MineChangeInfoActivity;
import com.td.cdispirit2017.module.cd.user.info.edit.view.EditMineInfoView;
import com.td.cdispirit2017.util.ToastUtil;

import java.io.File;

public class EditInfoPresenter {
    private Context context;
    private PhotoHelper imagePicker;

    private LoadingDialog loadingDialog;
    private String userId = "";
    private EditMineInfoView view;

    /**
     * The context must be an Activity that also implements EditMineInfoView, because it is cast to
     * both types. Any other context throws ClassCastException here.
     */
    public EditInfoPresenter(Context context, String userId) {
        this.context = context;
        view = (EditMineInfoView) context;
        this.userId = userId;
        imagePicker = new PhotoHelper((Activity) context);

        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("加载中。。。");

        // upload the cropped picture as the new avatar, then reload the user info
        imagePicker.setCallback(new PhotoHelper.PhotoCallback() {
            @Override
            public void onCropSuccess(Uri resultUri) {
                LogUtils.i("结果返回");
                // Turns the crop result's Uri path into a File for the upload. This assumes the
                // Uri points to a local file path.
                final File file = FileUtils.getFileByPath(resultUri.getPath());
                loadingDialog.show();
                ApiRequests.uploadAvatar(context, file, new UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        loadingDialog.dismiss();
                        ToastUtils.showShort("上传成功");
                        // Reloads the whole record after the upload, so the screen picks up the
                        // new avatar from the server.
                        loadUserInfo();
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

    /**
     * Exposed so the hosting screen can forward its activity and permission results to
     * PhotoHelper, which needs them to finish picking and cropping.
     */
    public PhotoHelper getImagePicker() {
        return imagePicker;
    }

    /**
     * Stays null until the first successful loadUserInfo. Until then, every row listener passes an
     * empty string as the current value.
     */
    private CdMinetModel user;

    /**
     * An empty userId only shows a toast. Only a success callback is supplied here, so a failed
     * request leaves the view and the cached user unchanged.
     */
    public void loadUserInfo() {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show("获取用户失败");
        } else {
            ApiRequests.getUserInfo(context, userId, new MineCallback() {
                @Override
                public void onSuccess(CdMinetModel cdMine) {
                    user = cdMine;
                    view.showUserInfo(cdMine);
                }
            });
        }
    }


    /**
     * Opens a two-item action sheet. The album and camera choices both go through imagePicker, and
     * its crop result lands in the callback set in the constructor.
     */
    public void setAvatarListener(RelativeLayout avatar) {
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSheetDialog(context)
                        .builder()
                        .setTitle("请选择")
                        .addSheetItem("相册", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ToastUtil.show("相册");
                                imagePicker.openAlbum();
                            }
                        })
                        .addSheetItem("拍照", null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ToastUtil.show("拍照");
                                imagePicker.openCamera();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The "type" key must match a case in MineChangeInfoActivity's switch, or that screen shows
     * neither box. Passing "" instead of null keeps the pre-filled text empty when no user is
     * loaded yet.
     */
    public void setNameListener(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineChangeInfoActivity.class);
                intent.putExtra("type", "name");
                intent.putExtra("res", user == null ? "" : user.getUser_name());
                // Starts the screen without a request code, so no result comes back here. A saved
                // change shows only after loadUserInfo runs again.
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
            }
        });
    }

    public void setQqListener(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineChangeInfoActivity.class);
                intent.putExtra("type", "qq");
                intent.putExtra("res", user == null ? "" : user.getOicq_no());
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
            }
        });
    }

    /**
     * "phone" carries getMobil_no, while "mobile" below carries getTel_no_dept. The two keys share
     * a title in MineChangeInfoActivity but edit different stored values.
     */
    public void setPhoneListener(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineChangeInfoActivity.class);
                intent.putExtra("type", "phone");
                intent.putExtra("res", user == null ? "" : user.getMobil_no());
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
            }
        });
    }

    public void setMobileListener(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineChangeInfoActivity.class);
                intent.putExtra("type", "mobile");
                intent.putExtra("res", user == null ? "" : user.getTel_no_dept());
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
            }
        });
    }

    public void setEmailListener(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineChangeInfoActivity.class);
                intent.putExtra("type", "email");
                intent.putExtra("res", user == null ? "" : user.getEmail());
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
            }
        });
    }

    /**
     * "sign" is the only key that opens the multi-line box. It carries the remark field as the
     * current text.
     */
    public void setSignListener(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineChangeInfoActivity.class);
                intent.putExtra("type", "sign");
                intent.putExtra("res", user == null ? "" : user.getRemark());
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
            }
        });
    }
}
