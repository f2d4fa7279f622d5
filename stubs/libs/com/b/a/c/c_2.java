package com.b.a.c;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback: saves the reply body as dir/fileName, reporting the progress
 * on the main thread through {@code b(Progress)}; the saved file is the response body.
 */
public abstract class c_2 extends AbsCallback<File> {
    private final String dir;
    private final String fileName;

    public c_2(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    /** downloadProgress */
    public void b(com.b.a.j.c_2 progress) {
    }

    @Override
    public File convert(Response response) throws Throwable {
        Handler main = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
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
        final com.b.a.j.c_2 progress = new com.b.a.j.c_2(total, current);
        main.post(() -> b(progress));
    }
}
