package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback: saves the reply body as dir/fileName, reporting the progress
 * on the main thread through {@code downloadProgress(Progress)}; the saved file is the response body.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String dir;
    private final String fileName;

    public FileCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        Handler main = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
        // A null dir or fileName is not filled in here, unlike OkGo, which falls back to its
        // download folder and a name taken from the reply or URL.
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        byte[] buffer = new byte[8192];
        long current = 0;
        long shown = System.nanoTime() - 100_000_000L;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                if (System.nanoTime() - shown >= 100_000_000L) {  // at most ten reports a second
                    shown = System.nanoTime();
                    post(main, total, current);
                }
            }
        }
        post(main, total, current);
        return file;
    }

    private void post(Handler main, long total, long current) {
        final Progress progress = new Progress(total, current);
        main.post(() -> downloadProgress(progress));
    }
}
