/*
 * Groups the download callback. ApkDownloader calls it on the main thread with percentage
 * progress, the finished file or an error message.
 */
package com.td.cdispirit2017.module;

import java.io.File;

/**
 * A file download and who hears of it.
 */
public interface DownloadContract {
    interface DownloadCallback {
        void onDownloadProgress(int progress, long writtenTotal);

        void onDownloadFinished(File file);

        void onDownloadFailed(String errorMsg);
    }
}
