/*
 * Lets the user pick a photo from the camera or gallery, crops it with uCrop, and reports the
 * final Uri through PhotoCallback. openCamera or openAlbum first names a timestamped cache file,
 * then launches an activity with request code 2 or 1. The host must forward onActivityResult to
 * handleActivityResult. That method either passes the picked Uri to the callback or starts a crop
 * into the cache file. The crop result returns as UCrop.REQUEST_CROP and reaches handleCropResult
 * or handleCropError. Activities are launched through the fragment when one was given, otherwise
 * through the activity.
 */
package com.td.cdispirit2017.cd.based.interop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class PhotoHelper {
    /**
     * Private and never reassigned here, so handleActivityResult always starts a crop rather than
     * handing the raw Uri to the callback.
     */
    private static boolean internalCrop = true;
    private Fragment fragment;
    private Activity activity;
    /**
     * Set by prepareCacheFile, so openCamera or openAlbum must run before startCrop. new File(dir,
     * null) throws NullPointerException.
     */
    private String fileName;
    /**
     * Used by applyCropSize only when both maxWidth and maxHeight are nonzero.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * The camera's output target, also used as the fallback when the camera result carries no Uri.
     */
    private Uri cameraUri;

    /**
     * Resolved once, when the class loads.
     */
    public static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String iconCacheDir = externalDir + "/AliLock/icon_cache/";

    private PhotoCallback callback;

    /**
     * 图片剪切的结果回调
     */
    public interface PhotoCallback {
        void onCropSuccess(Uri uri);
        void onCropError(Throwable e);
    }

    /**
     * getActivity is read only once, here, and is null if the fragment is not yet attached. The
     * activity is later needed for FileProvider and for starting uCrop.
     */
    public PhotoHelper(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    public PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 准备缓存的文件
     */
    private void prepareCacheFile() {
        // A clock value of 12345 gives "12345.jpeg". The name is unique only to the millisecond.
        fileName = System.currentTimeMillis() + ".jpeg";
        File file = new File(iconCacheDir, fileName);
        // Makes the empty crop destination exist under iconCacheDir before any crop writes to it.
        if (!file.exists()) {
            FileUtils.createOrExistsFile(file);
        }
    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        prepareCacheFile();
        LogUtils.i("PhotoHelper", "selectImageFromCamera: ");
        // The camera writes to a separate temp file; the crop later writes its output into the
        // cache file.
        File tempFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!tempFile.getParentFile().exists()) tempFile.getParentFile().mkdirs();
        cameraUri = getFileUri(tempFile);
        Intent camera;
        camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        if (fragment != null) {
            // Request code 2 is matched by the camera branch of handleActivityResult.
            fragment.startActivityForResult(camera, 2);
        } else {
            activity.startActivityForResult(camera, 2);
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        prepareCacheFile();
        LogUtils.i("PhotoHelper", "selectImageFromAlbum: ");
        Intent intent;
        intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fragment != null) {
            // Request code 1 is matched by the album branch; the chooser lets the user pick the
            // gallery app.
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        } else {
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        }
    }

    private Uri getFileUri(File file) {
        //判断版本是否在7.0以上
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            photoUri = FileProvider.getUriForFile(activity,
                    activity.getApplication().getPackageName() + ".provider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        return photoUri;
    }

    /**
     * 图片剪切
     * @param sourceUri
     */
    public void startCrop(@NonNull Uri sourceUri) {
        LogUtils.i("PhotoHelper", "startCrop: ");
        // The crop writes into the file named by the last prepareCacheFile call.
        Uri destinationUri = Uri.fromFile(new File(iconCacheDir, fileName));
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        // Size is applied before options; withOptions is added last.
        uCrop = applyCropSize(uCrop);
        uCrop = applyCropOptions(uCrop);
        if (fragment != null) {
            // The two-argument start delivers the crop result to the fragment's onActivityResult
            // rather than the activity's.
            uCrop.start(activity, fragment);
        } else {
            uCrop.start(activity);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.v("PhotoHelper", "onActivityResult: requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == android.app.Activity.RESULT_OK) {
            // The camera branch prefers a Uri in the result and falls back to cameraUri when
            // either the intent or its data is null.
            if (requestCode == 2) {//相机
                if (data != null) {
                    Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        LogUtils.d("PhotoHelper", "selectedUri:" + selectedUri);
                        if (!internalCrop) {
                            if (callback != null) callback.onCropSuccess(selectedUri);
                        } else {
                            startCrop(selectedUri);
                        }
                    } else {
                        LogUtils.i("PhotoHelper", "onActivityResult 错误:不能获得选择的图片");
                        if (!internalCrop) {
                            if (callback != null) callback.onCropSuccess(cameraUri);
                        } else {
                            startCrop(cameraUri);
                        }
                    }
                } else {
                    if (!internalCrop) {
                        if (callback != null) callback.onCropSuccess(cameraUri);
                    } else {
                        startCrop(cameraUri);
                    }
                }
            } else if (requestCode == 1) {
                // In the album branch, a null Uri is only logged and no callback fires.
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    LogUtils.d("PhotoHelper", "selectedUri:" + selectedUri);
                    if (!internalCrop) {
                        if (callback != null) callback.onCropSuccess(selectedUri);
                    } else {
                        startCrop(selectedUri);
                    }
                } else {
                    LogUtils.i("PhotoHelper", "onActivityResult 错误:不能获得选择的图片");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {//剪切
                handleCropResult(data);
            }
        }
        // This is checked separately from the RESULT_OK branch, so a crop failure reaches the
        // callback whatever the request code.
        if (resultCode == UCrop.RESULT_ERROR) {//剪切出错
            handleCropError(data);
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        //获取裁剪成功的图片
        final Uri resultUri = UCrop.getOutput(result);
        if (callback != null) callback.onCropSuccess(resultUri);
    }

    private void handleCropError(@NonNull Intent result) {
        // Extracts the failure cause that uCrop put in the result intent.
        final Throwable cropError = UCrop.getError(result);
        if (callback != null) callback.onCropError(cropError);
    }

    private UCrop applyCropSize(@NonNull UCrop uCrop) {
        // The later withAspectRatio call overrides useSourceImageAspectRatio, so the default is
        // 1:1 capped at 600x600. With maxWidth 300 and maxHeight 200, the ratio becomes 3:2 and
        // the cap 300x200.
        uCrop = uCrop.useSourceImageAspectRatio().withAspectRatio(1.0F, 1.0F).withMaxResultSize(600, 600);
        if (maxWidth != 0 && maxHeight != 0) {
            uCrop = uCrop.withAspectRatio(maxWidth, maxHeight).withMaxResultSize(maxWidth, maxHeight);
        }
        return uCrop;
    }

    private UCrop applyCropOptions(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        // 设置图片压缩格式
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        // Bitmap.compress ignores the quality value for lossless PNG.
        options.setCompressionQuality(100);
        options.setAllowedGestures(UCropActivity.NONE, UCropActivity.NONE, UCropActivity.ALL);
        options.setMaxScaleMultiplier(5.0F);
        // The circular dim overlay is shown with the crop frame hidden and the grid visible.
        options.setCircleDimmedLayer(true);
        options.setShowCropFrame(false);
        options.setShowCropGrid(true);
        return uCrop.withOptions(options);
    }

    /**
     * While the callback is null, every result and error is dropped, because each delivery checks
     * for null.
     */
    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }
}
