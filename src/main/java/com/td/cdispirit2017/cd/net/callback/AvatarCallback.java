/*
 * Receives the avatar image address from getAvatar, or the server's message on failure.
 */
package com.td.cdispirit2017.cd.net.callback;

public interface AvatarCallback {
    void onSuccess(String avatarUrl);

    void onFailure(String msg);
}
