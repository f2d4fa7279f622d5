package com.td.cdispirit2017.module.login.action;

import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.login.LoginContract;

/**
 * 显示手机号码
 */

public class PhoneCheckAction extends BaseLoginAction {
    public PhoneCheckAction(LoginConfig config, LoginContract.LoginView view) {
        super(config, view);
    }

    @Override
    public void run() {
        // The username is shown as the phone number. Neither the config nor the view is
        // null-checked here.
        view.showPhoneNumber(loginInfo.getUsername());
    }
}
