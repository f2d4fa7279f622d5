/*
 * Outcome of an avatar upload; uploadAvatar always passes an empty string as url.
 */
package com.td.cdispirit2017.cd.net.callback;

public interface UploadCallback {
    void onSuccess(String url);

    void onFailure(String errmsg);
}
