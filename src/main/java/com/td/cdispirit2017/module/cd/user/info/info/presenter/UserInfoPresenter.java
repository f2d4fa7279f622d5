/*
 * Loads one user's profile by id and pushes it to the screen that created it. The constructor
 * casts the given context to CdMineInfoView, so any other context throws a ClassCastException.
 * loadUserInfo then either shows a toast or requests the profile and forwards the result to
 * showUserInfo.
 */
package com.td.cdispirit2017.module.cd.user.info.info.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.td.cdispirit2017.cd.net.api.ApiRequests;
import com.td.cdispirit2017.cd.net.callback.MineCallback;
import com.td.cdispirit2017.cd.net.model.CdMinetModel;
import com.td.cdispirit2017.module.cd.user.info.info.view.CdMineInfoView;
import com.td.cdispirit2017.util.ToastUtil;

public class UserInfoPresenter {

    private Context context;
    private CdMineInfoView view;
    private String userId = "";

    public UserInfoPresenter(Context context, String uid) {
        this.context = context;
        view = (CdMineInfoView) context;
        userId = uid;
    }

    public void loadUserInfo() {
        // A null or empty id never reaches the network; the user gets a toast instead.
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.show("获取用户失败");
        } else {
            ApiRequests.getUserInfo(context, userId, new MineCallback() {
                @Override
                public void onSuccess(CdMinetModel data) {
                    view.showUserInfo(data);
                }
            });
        }
    }

}
