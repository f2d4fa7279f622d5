/*
 * Shows the fingerprint login screen with the stored username from the inherited loginInfo when
 * run() is called.
 */
package com.td.cdispirit2017.module.login.action;

import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.login.LoginContract;

/**
 * 指纹登录：显示已保存的账号，等待指纹
 */

public class FingerLoginAction extends BaseLoginAction {
    /**
     * The config and view go to BaseLoginAction unchanged; run() then uses the inherited view.
     */
    public FingerLoginAction(LoginConfig config, LoginContract.LoginView view) {
        super(config, view);
    }

    @Override
    public void run() {
        // The saved username is shown for the fingerprint login. Neither the config nor the view is
        // null-checked here.
        view.showFingerLogin(loginInfo.getUsername());
    }
}
