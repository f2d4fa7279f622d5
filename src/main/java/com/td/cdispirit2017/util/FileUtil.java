/*
 * Saves bitmaps, opens local files through view intents, lists directories and starts downloads,
 * all through static methods. Opening a file runs from createOpenIntent, which rejects an empty
 * path or a missing file, to buildOpenIntent, which picks a builder from the lower-cased text
 * after the last dot. Each build method returns an ACTION_VIEW intent with a MIME type and a data
 * URI from getFileUri. Other helpers save a bitmap as PNG, list a directory's plain files, and
 * either download a file with OkHttpUtils or, when it is already in the download folder, request
 * its chat history. Several builders read the shared static BaseApplication.retainDownloadFile.
 */
package com.td.cdispirit2017.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.module.filemanager.FileItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 文件操作工具类
 */
public class FileUtil {

    /**
     * @param filename 本地图片文件的名称
     * @return 返回存储的文件路径，失败的话就返回null
     * @Description:保存bitmap
     */
    public static String saveBitmap(String filename, Bitmap mBitmap) {
        //文件名称
        File file = new File(AppConstants.IMAGE_PATH, filename);
        // A file of the same name under IMAGE_PATH is removed first, so saving under a repeated
        // name replaces the earlier image.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fOut = null;
        try {
            // FileOutputStream throws FileNotFoundException when the file cannot be created, for
            // example when IMAGE_PATH does not exist. That branch only logs, and the method then
            // returns null.
            fOut = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 90 for this format.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
            // The bitmap is recycled only on success, after it has been written, so the caller
            // must not draw or reuse it once a path comes back. On either failure path it is left
            // alive.
            mBitmap.recycle();
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // FileNotFoundException is caught first, so reaching this branch means the stream was
            // opened and fOut is not null. The failure came from flush or close.
            try {
                fOut.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Null stands for both failure branches; a caller can tell success from failure only by
        // checking for null.
        return null;
    }


    /**
     * @param localFilePath
     * @Description:文件的点击打开
     */
    public static Intent createOpenIntent(String localFilePath) throws Exception {
        // Both checks run before any intent is built. A null or empty path, or a missing file,
        // therefore surfaces as a plain Exception that the caller must catch.
        if (TextUtils.isEmpty(localFilePath)) {
            throw new Exception(
                    "the localPath must not be null or \"\"");
        }
        LogUtils.i("存在");
        File file = new File(localFilePath);
        LogUtils.i("存在1");
        if (!file.exists()) {
            throw new Exception(
                    "file does not exist");
        }
        LogUtils.i("存在2");
        Intent intent = buildOpenIntent(localFilePath);
        LogUtils.i("存在3");
        // From API 24 the data is a FileProvider content URI, and the receiving app can read it
        // only with this grant. A null intent (a name ending in ".") is returned as it is.
        if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }


    /**
     * @param localFilePath
     * @return Intent
     * @Description: 使用intent去打开不用类型的文件
     */
    private static Intent buildOpenIntent(String localFilePath) {
        Intent viewIntent = null;
        File file = new File(localFilePath);
        // This repeats the caller's existence check; a missing file or an empty suffix yields null
        // without reaching any builder.
        if (!file.exists()) {
            return viewIntent;
        }

        // Takes the text after the last dot and lower-cases it, so "Report.PDF" gives "pdf". With
        // no dot, lastIndexOf is -1 and the whole name is used, so "README" gives "readme". A name
        // ending in "." gives "", and the method returns null below.
        String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        if (TextUtils.isEmpty(suffix)) {
            return viewIntent;
        }

        // Each group is tested with contains, in this order, and the first hit wins. So "mp4"
        // opens as video, "pptx" as PowerPoint through "ppt", "xlsx" as Excel through "xls", and
        // "docx" as Word through "doc".
        if (suffix.contains("m4a") || suffix.contains("mp3") || suffix.contains("mid")
                || suffix.contains("xmf") || suffix.contains("ogg") || suffix.contains("wav")) {// 音频
            viewIntent = buildAudioIntent(localFilePath);

        } else if (suffix.contains("3gp") || suffix.contains("mp4")) {// 视频
            viewIntent = buildVideoIntent(localFilePath);

        } else if (suffix.contains("jpg") || suffix.contains("gif") || suffix.contains("png")
                || suffix.contains("jpeg") || suffix.contains("bmp")) {//图片
            viewIntent = buildImageIntent(localFilePath);

        } else if (suffix.contains("apk")) {
            viewIntent = buildApkIntent(localFilePath);

        } else if (suffix.contains("ppt")) {
            viewIntent = buildPptIntent(localFilePath);

        } else if (suffix.contains("xls") || suffix.contains("et")) {
            viewIntent = buildExcelIntent(localFilePath);

        } else if (suffix.contains("doc") || suffix.contains("docx") || suffix.contains("wps")) {
            viewIntent = buildWordIntent(localFilePath);

        } else if (suffix.contains("pdf")) {
            LogUtils.i("存在5");
            viewIntent = buildPdfIntent(localFilePath);
        } else if (suffix.contains("chm")) {
            viewIntent = buildChmIntent(localFilePath);

        } else if (suffix.contains("txt") || suffix.contains("xml") || suffix.contains("sql") || suffix.contains("html")) {
            viewIntent = buildTextIntent(localFilePath);

        } else {
            // Every suffix not matched above is handed to OpenFileUtils.getOpenFileIntent.
            viewIntent = OpenFileUtils.getOpenFileIntent(new File(localFilePath));
        }

        return viewIntent;
    }

    /**
     * @description: apk打开方式
     * @param: localPath
     */
    private static Intent buildApkIntent(String localPath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // ACTION_VIEW with the package-archive MIME type hands the APK to the system installer.
        // From API 24 the content URI also needs the read grant that createOpenIntent adds.
        Uri data = getFileUri(localPath);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        return intent;
    }
    /**
     * @param localPath
     * @Description: 视频
     */
    private static Intent buildVideoIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);

        Uri data = getFileUri(localPath);
        intent.setDataAndType(data, "video/*");
        return intent;
    }
    /**
     * @param localPath
     * @Description: 音频
     */
    private static Intent buildAudioIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);

        Uri data = getFileUri(localPath);
        intent.setDataAndType(data, "audio/*");
        return intent;
    }

    /**
     * @param localPath
     * @Description: 图片
     */
    private static Intent buildImageIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri data = getFileUri(localPath);
        intent.setDataAndType(data, "image/*");
        return intent;
    }
    /**
     * Android 7.0 及以上通过 FileProvider 生成 content uri，否则使用 file uri
     */
    private static Uri getFileUri(String localPath) {
        Uri data;
        File file = new File(localPath);
        LogUtils.i("存在11");
        LogUtils.i("存在9");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.i("存在11");
            data = FileProvider.getUriForFile(BaseApplication.getContext(), "com.td.cdispirit2017.provider", file);
            LogUtils.i("存在12");
        } else {
            LogUtils.i("存在13");
            data = Uri.fromFile(file);
            LogUtils.i("存在14");
        }
        LogUtils.i("存在10");
        return data;
    }
    /**
     * @param localPath
     * @Description: word
     */
    private static Intent buildWordIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The Word and Excel intents set the read grant here on every API level. createOpenIntent
        // sets the same flag again from API 24, which changes nothing.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SendCloseBroad", true);
        // "0".equals tolerates a null retainDownloadFile. The clear extras are added only when the flag
        // is exactly "0"; the same rule is repeated in the PPT, Excel and PDF builders.
        if ("0".equals(BaseApplication.retainDownloadFile)) {
            intent.putExtra("ClearFile", true);
            intent.putExtra("ClearTrace", true);
        }

        Uri data = getFileUri(localPath);
        // Suffixes containing "doc" or "wps" all reach this builder and share the msword type,
        // docx included.
        intent.setDataAndType(data, "application/msword");
        return intent;
    }
    /**
     * @param localPath
     * @Description: ppt
     */
    private static Intent buildPptIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SendCloseBroad", true);
        if ("0".equals(BaseApplication.retainDownloadFile)) {
            intent.putExtra("ClearFile", true);
            intent.putExtra("ClearTrace", true);
        }

        Uri data = getFileUri(localPath);
        // Any suffix containing "ppt", such as "pptx", gets this type.
        intent.setDataAndType(data, "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * @说明 Excel打开方式
     * @param localPath
     */
    private static Intent buildExcelIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SendCloseBroad", true);
        if ("0".equals(BaseApplication.retainDownloadFile)) {
            intent.putExtra("ClearFile", true);
            intent.putExtra("ClearTrace", true);
        }

        Uri data = getFileUri(localPath);
        // This type serves every suffix containing "xls" or "et" that no earlier group took.
        intent.setDataAndType(data, "application/vnd.ms-excel");
        return intent;
    }

    /**
     * chm打开方式
     */
    private static Intent buildChmIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);;

        Uri data = getFileUri(localPath);
        intent.setDataAndType(data, "application/x-chm");
        return intent;
    }

    /**
     * text类型打开方式
     *
     * @param localPath
     */
    private static Intent buildTextIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);;

        Uri data = getFileUri(localPath);
        intent.setDataAndType(data, "text/plain");
        return intent;
    }

    /**
     * pdf类型打开方式
     *
     * @param localPath
     */
    private static Intent buildPdfIntent(String localPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);;
        intent.putExtra("SendCloseBroad", true);
        LogUtils.i("存在6");
        if ("0".equals(BaseApplication.retainDownloadFile)) {
            intent.putExtra("ClearFile", true);
            intent.putExtra("ClearTrace", true);
        }
        LogUtils.i("存在7");
        Uri data = getFileUri(localPath);
        intent.setDataAndType(data, "application/pdf");
        LogUtils.i("存在8");
        return intent;
    }

    /**
     * Gives "" for a null or empty name and otherwise the name exactly as passed, so "A.PDF" stays
     * "A.PDF". checkSuffix and getFileName return their input the same way.
     */
    public static String checkExtension(String fileName) {
        String extension = "";
        if (TextUtils.isEmpty(fileName)) {
            return extension;
        }

        extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        return fileName;
    }

    public static String checkSuffix(String fileName) {
        String suffix = "";
        if (TextUtils.isEmpty(fileName)) {
            return suffix;
        }

        suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        return fileName;
    }

    /**
     * @param localPath
     * 遍历目录下的文件（不含子目录），并存储到List中。
     */
    public static java.util.List<FileItem> listFiles(String localPath) {
        // Always returns a list, never null. It is empty for a null or empty path, a path that is
        // missing or not a directory, a directory whose File.listFiles result is null, or one with
        // no entries.
        List<FileItem> lst = new ArrayList<>();
        if (TextUtils.isEmpty(localPath)) {
            return lst;
        }
        File file = new File(localPath);
        if (!(file.exists() && file.isDirectory())) {
            return lst;
        }
        File[] fileArr = file.listFiles();
        if (fileArr == null || fileArr.length <= 0) {
            return lst;
        }
        for (File cfile : fileArr) {
            // Only the top level is read: subdirectories are skipped, and the order is whatever
            // File.listFiles returns.
            if (cfile == null || cfile.isDirectory()) {
                continue;
            }
            FileItem filem = new FileItem();
            filem.setName(getFileName(cfile.getName()));
            filem.setPath(cfile.getPath());
            // The size is the byte count as a decimal string; a 2 KiB file gives "2048".
            filem.setSize("" + cfile.length());
            lst.add(filem);
        }
        return  lst;
    }

    public static String getFileName(String filepath) {
        String name = "";
        if (TextUtils.isEmpty(filepath)) {
            return name;
        }
        name = filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length()).toLowerCase();
        return filepath;
    }

    /**
     * The name a listed file has in the download folder. A download is stored under the name it is given
     * (downloadFile: FILE_DIR + "/" + fileName; an attachment's name may lead with "<id>-@-"), and listFiles
     * lists names as they are on disk, so a listed name is the stored name.
     */
    public static String getStoredFileName(String fileName) {
        return fileName;
    }

    /**
     * The name under which a file the user names is stored in the download folder: the name itself, as a
     * download stores it.
     */
    public static String encodeFileName(String fileName) throws IOException {
        return getStoredFileName(fileName);
    }

    /**
     * 文件不存在时下载，已存在时请求聊天记录
     *
     * @param attachmentId
     * @param fileName
     * @param url
     * @param callback
     * @param listener
     */
    public static void downloadFile(String attachmentId, String fileName, String url, Callback callback, StringCallback listener) throws Exception {
        // url and callback are checked here, but listener is passed on unchecked and is used only
        // on the branch where the file already exists.
        if(TextUtils.isEmpty(url)){
            throw new Exception(
                    "the url can not be null or \"\"");
        }
        if(callback == null){
            throw new Exception(
                    "the callback can not e null");
        }
        if(TextUtils.isEmpty(fileName)) {
            // A missing name falls back to the current time in milliseconds as digits, and that
            // name is what the existence check below uses.
            fileName = System.currentTimeMillis() + "";
        }

        // checkExtension returns its argument, so the path checked is FILE_DIR + "/" +
        // fileName.
        File filed = new File(AppConstants.FILE_DIR + "/" + checkExtension(fileName));
        // When the file is absent, a GET of url starts and callback receives the response. When it
        // is present, nothing is downloaded; instead a chat-history request for attachmentId is
        // posted and listener receives the reply.
        if(!filed.exists()) {
            OkHttpUtils.get().url(url).build().execute(callback);
        }else {
            getChatHistory(attachmentId, listener);
        }
    }
    /**
     * Runs the same checks as downloadFile; the response goes to callback, and the return value is
     * always null.
     */
    public static String requestGet(String url, Callback callback) throws Exception {
        if(TextUtils.isEmpty(url)){
            throw new Exception(
                    "the url can not be null or \"\"");
        }
        if(callback == null){
            throw new Exception(
                    "the callback can not e null");
        }
        OkHttpUtils.get().url(url).build().execute(callback);
        return null;
    }
    public static void getChatHistory(String attachmentId, StringCallback callback) throws Exception{
        // Posts action=get_history with the attachment id, and the stored "psession" value as P,
        // to the stored "network_ip" value followed by "/ispirit/im/message.php". Nothing here
        // checks attachmentId or the stored values.
        OkHttpUtils.post().addParams("action", "get_history")
                .addParams("ATTACHMENT_ID", attachmentId)
                .addParams("P", SpUtils.getString(BaseApplication.getContext(), "psession"))
                .url(SpUtils.getString(BaseApplication.getContext(), "network_ip") + "/ispirit/im/message.php")
                .build().execute(callback);
    }

    /**
     * @param path
     */
    public static boolean fileExists(String path) {
        // new File(null) throws NullPointerException, which the catch turns into false, so a null
        // path reads as not existing instead of propagating.
        boolean isExist = false;
        try {
            File file = new File(path);
            isExist = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    public static File getPicFile(Context mcontext) {
        // Always gives the same path, pic.jpg in the app's internal files directory. The file is
        // not created here, and every caller shares it, so a later write overwrites an earlier
        // one.
        return new File(mcontext.getFilesDir(), "pic.jpg");
    }
}
