package com.td.cdispirit2017.cd.net.callback;

public interface AvatarCallback {
    void onSuccess(String id);

    void onFailure(String msg);
}
