/*
 * Keeps two cached images in step with the server. For each of the welcome and login paths, an
 * empty path deletes the matching file and a non-empty one downloads baseUrl plus the path.
 * Downloads finish on OkHttp's threads, where each callback writes the body over its own fixed
 * file. Network failures are only printed, so the old file stays.
 */
package com.td.cdispirit2017.thread;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.td.cdispirit2017.constant.AppConstants;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Refreshes the cached login and welcome images under IMAGE_PATH. run() only enqueues the downloads
 * and returns before they finish.
 */
public class ImageDownloadTask implements Runnable {

    private String baseUrl;
    private String loginUrl;
    private String welcomeUrl;

    private File loginFile;
    private File welcomeFile;

    public ImageDownloadTask(String baseUrl, String welcomeUrl, String loginUrl) {
        this.loginUrl = loginUrl;
        this.welcomeUrl = welcomeUrl;
        this.baseUrl = baseUrl;

        // The target file names are fixed, so every run replaces the same two files.
        loginFile = new File(AppConstants.IMAGE_PATH + "/login.jpg");
        welcomeFile = new File(AppConstants.IMAGE_PATH + "/welcome.jpg");
    }

    @Override
    public void run() {
        // A new client is made for each run, and both calls share it.
        OkHttpClient httpClient = new OkHttpClient();
        if(TextUtils.isEmpty(welcomeUrl)){
            if(welcomeFile.exists()){
                welcomeFile.delete();
            }
        }else{
            // The URL is plain concatenation, and no slash is added between baseUrl and the path.
            Request request = new Request.Builder().url(baseUrl+welcomeUrl).build();
            Call httpCall = httpClient.newCall(request);
            httpCall.enqueue(welcomeImageCallback);
        }

        if(TextUtils.isEmpty(loginUrl)){
            if(loginFile.exists()){
                loginFile.delete();
            }
        }else{
            Request request = new Request.Builder().url(baseUrl+loginUrl).build();
            Call httpCall = httpClient.newCall(request);
            httpCall.enqueue(loginImageCallback);
        }
    }

    /**
     * Writes into loginFile; the welcome callback below differs only in its target file.
     */
    private Callback loginImageCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // On a network failure the existing file is left as it is.
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Each response overwrites its fixed target file, copying the body 2 KB at a time. An error
            // status leaves the kept file as it is.
            if (!response.isSuccessful()) {
                response.close();
                return;
            }
            InputStream inputStream = response.body().byteStream();
            // Opening the stream empties the existing file before any bytes are copied.
            FileOutputStream fileOutputStream = new FileOutputStream(loginFile);
            byte[] buffer = new byte[2 * 1024];
            int len;
            try {
                while((len = inputStream.read(buffer))!=-1){
                    fileOutputStream.write(buffer,0,len);
                }
                fileOutputStream.flush();
            } finally {
                // Closing in finally releases the file and the response even when a read throws
                // partway through the copy.
                fileOutputStream.close();
                response.close();
            }
        }
    };

    /**
     * Same steps as loginImageCallback, writing to welcomeFile instead.
     */
    private Callback welcomeImageCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (!response.isSuccessful()) {
                response.close();
                return;
            }
            InputStream inputStream = response.body().byteStream();
            FileOutputStream fileOutputStream = new FileOutputStream(welcomeFile);
            byte[] buffer = new byte[2 * 1024];
            int len;
            try {
                while((len = inputStream.read(buffer))!=-1){
                    fileOutputStream.write(buffer,0,len);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
                response.close();
            }
        }
    };

}
