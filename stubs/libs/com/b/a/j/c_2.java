package com.b.a.j;

/** Stand-in for OkGo's Progress of a download: g is the total size, h the bytes so far. */
public class c_2 {
    /** totalSize; -1 when the server does not say. */
    public long g;
    /** currentSize */
    public long h;

    public c_2(long totalSize, long currentSize) {
        g = totalSize;
        h = currentSize;
    }
}
