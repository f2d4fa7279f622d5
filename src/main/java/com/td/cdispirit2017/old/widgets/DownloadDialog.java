/*
 * show decides between refusing, asking and downloading. download then runs one asynchronous
 * OkHttp call on a shared client and streams the body into a file. It always ends in finished on
 * the main thread, which hides the progress and toasts the path or a failure. fileName is called
 * first without a reply for the question and then with the reply's Content-Disposition for the
 * saved file, so the two names can differ.
 */
package com.td.cdispirit2017.old.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.util.ProgressHelper;
import com.td.cdispirit2017.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a web page's attachment into the download folder (AppConstants.FILE_DIR), with the page's
 * cookies (the session), under the attachment's name. A download the page does not permit (canDown false)
 * is refused; with dialogEnabled the user is asked first.
 */
public class DownloadDialog {
    /**
     * One client for all downloads, so its connection pool and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final boolean dialogEnabled;
    private final boolean canDown;

    public DownloadDialog(boolean dialogEnabled) {
        this(dialogEnabled, true);
    }

    public DownloadDialog(boolean dialogEnabled, boolean canDown) {
        this.dialogEnabled = dialogEnabled;
        this.canDown = canDown;
    }

    public void show(final Context context, final String url) {
        if (!canDown) {
            ToastUtil.show("没有下载该附件的权限");
            return;
        }
        if (dialogEnabled) {
            new AlertDialog.Builder(context)
                    .setMessage("下载 " + fileName(url, null) + " ?")
                    .setPositiveButton("下载", (dialog, which) -> download(context, url))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            download(context, url);
        }
    }

    private void download(Context context, String url) {
        ProgressHelper.getInstance().show(context, "下载中...", false);
        // OkHttp calls back on its own threads, so all UI work is posted through this handler.
        final Handler main = new Handler(Looper.getMainLooper());
        Request.Builder request = new Request.Builder().url(url);
        // Cookies the web view holds for this URL are copied onto the request, so the download
        // runs in the page's session; when there are none, the header is left out.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> finished(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = null;
                try {
                    // A non-2xx reply saves nothing and ends as a failure, just like a network
                    // error.
                    if (response.isSuccessful()) {
                        file = save(response, fileName(url, response.header("Content-Disposition")));
                    }
                } catch (IOException e) {
                    file = null;
                } finally {
                    // Closed in every case, which releases the connection even after an
                    // IOException or an unsuccessful status.
                    response.close();
                }
                final File saved = file;
                main.post(() -> finished(saved));
            }
        });
    }

    private static File save(Response response, String name) throws IOException {
        File dir = new File(AppConstants.FILE_DIR);
        // The result is ignored; if the folder cannot be created, opening the file throws and the
        // download fails.
        dir.mkdirs();
        // An existing file of the same name is overwritten.
        File file = new File(dir, name);
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static void finished(File file) {
        ProgressHelper.getInstance().dismiss();
        ToastUtil.show(file == null ? "下载失败" : "已下载到 " + file.getPath());
    }

    /**
     * The attachment's name as the OA's attachment links give it (ATTACHMENT_NAME), else the one the URL or
     * the reply's Content-Disposition tells.
     */
    private static String fileName(String url, String disposition) {
        String name = null;
        try {
            name = Uri.parse(url).getQueryParameter("ATTACHMENT_NAME");
        } catch (UnsupportedOperationException e) {
            name = null;
        }
        if (TextUtils.isEmpty(name)) {
            name = URLUtil.guessFileName(url, disposition, null);
        }
        // Keeps only the last path part, so ATTACHMENT_NAME=x/y.doc is saved as y.doc directly in
        // the folder.
        return new File(name).getName();
    }
}
