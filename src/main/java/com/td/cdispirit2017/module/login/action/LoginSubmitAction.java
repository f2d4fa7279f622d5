/*
 * Puts the saved login configuration onto the login view: username, password, address name, the
 * remember-password and auto-login flags, and then hides loading. run does nothing when either the
 * configuration or the view is null.
 */
package com.td.cdispirit2017.module.login.action;

import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.login.LoginContract;

/**
 * 把已保存的登录信息显示到界面上
 */

public class LoginSubmitAction extends BaseLoginAction {
    public LoginSubmitAction(LoginConfig config, LoginContract.LoginView view) {
        super(config, view);
    }

    @Override
    public void run() {
        if (loginInfo != null && view != null) {
            view.setUsername(loginInfo.getUsername());
            String password;
            // The saved password is shown only when remember-password is set; otherwise the field
            // is cleared.
            if (loginInfo.isRememberPassword()) {
                password = loginInfo.getPassword();
            } else {
                password = "";
            }
            view.setPassword(password);
            view.setAddressName(loginInfo.getCurrentAddressName());
            view.setRememberPassword(loginInfo.isRememberPassword());
            view.setAutoLogin(loginInfo.isAutoLogin());
            view.hideLoading();
        }
    }
}
