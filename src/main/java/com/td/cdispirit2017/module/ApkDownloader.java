/*
 * Runs one HTTP GET with OkHttp off the main thread and streams the body to dir/fileName. Every
 * outcome is posted through mainHandler, so the DownloadCallback methods run on the main thread in
 * order: zero or more progress calls, then exactly one of finished or failed.
 */
package com.td.cdispirit2017.module;

import android.os.Handler;
import android.os.Looper;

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
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder in the background and reports progress, the file or the failure on the main
 * thread.
 */
public class ApkDownloader implements Callback {
    private final String dir;
    private final String fileName;
    private final DownloadContract.DownloadCallback callback;
    /**
     * Bound to the main looper, so each callback lands on the UI thread whichever thread OkHttp
     * answers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApkDownloader(String dir, String fileName, DownloadContract.DownloadCallback callback) {
        this.dir = dir;
        this.fileName = fileName;
        this.callback = callback;
    }

    public void download(String url) {
        try {
            // A new client is made per download. enqueue returns at once, and the reply later
            // arrives in onFailure or onResponse on an OkHttp thread.
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(this);
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL, and this
            // reports it as a failure instead of throwing to the caller.
            fail("下载地址错误");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail("下载失败");
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();
        // An HTTP error status or a missing body ends here. The response is closed because its
        // body will not be read.
        if (!response.isSuccessful() || body == null) {
            response.close();
            fail("下载失败");
            return;
        }
        final File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        // contentLength is -1 when the server sends no length, so progress then stays 0 while
        // writtenTotal still grows.
        long total = body.contentLength();
        long written = 0;
        // try-with-resources closes both streams whether the copy ends or throws, and closing the
        // body stream releases the response.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // The multiplication is done in long before the division. For example, total 1000
                // with 250 bytes written gives 250*100/1000 = 25.
                final int progress = total > 0 ? (int) (written * 100 / total) : 0;
                // These are copied into final locals because the Runnable may run after written
                // has moved on.
                final long writtenTotal = written;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadProgress(progress, writtenTotal);
                    }
                });
            }
        } catch (IOException e) {
            fail("下载失败");
            return;
        }
        // Posted after the loop, so onDownloadFinished comes after every progress post already
        // queued for this file.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadFinished(file);
            }
        });
    }

    private void fail(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadFailed(message);
            }
        });
    }
}
