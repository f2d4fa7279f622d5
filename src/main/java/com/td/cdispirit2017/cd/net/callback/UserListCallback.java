/*
 * Receives the user list from getUsers, or the server's message on failure.
 */
package com.td.cdispirit2017.cd.net.callback;

import com.td.cdispirit2017.cd.net.model.CdUserModel;

import java.util.List;

public interface UserListCallback {
    void onSuccess(List<CdUserModel.DataBean> data);

    void onFailure(String msg);
}
