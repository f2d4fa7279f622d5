package com.lzy.okgo.model;

/** Stand-in for OkGo's Progress of a download. */
public class Progress {
    /** -1 when the server does not say. */
    public long totalSize;
    public long currentSize;

    public Progress(long totalSize, long currentSize) {
        this.totalSize = totalSize;
        this.currentSize = currentSize;
    }
}
