/*
 * Base for login actions: the constructor keeps a login configuration and a view and creates its
 * own LoginRequestImpl, and execute shows loading and passes the username, password and current
 * address to that request model. The outcome goes to the callback, and subclasses supply run.
 */
package com.td.cdispirit2017.module.login.action;

import com.td.cdispirit2017.module.login.LoginConfig;
import com.td.cdispirit2017.module.login.LoginContract;
import com.td.cdispirit2017.module.login.LoginRequest;
import com.td.cdispirit2017.module.login.LoginRequestImpl;

/**
 * 登录Action基类
 */

public abstract class BaseLoginAction {
    LoginConfig loginInfo;
    LoginContract.LoginView view;
    LoginRequest model;

    public BaseLoginAction(LoginConfig info, LoginContract.LoginView view) {
        loginInfo = info;
        this.view = view;
        model = new LoginRequestImpl();
    }

    /**
     * Reads its parameters, not the fields of the same names, so the configuration and view used
     * here can differ from those given to the constructor.
     */
    public void execute(final LoginConfig loginInfo, final LoginContract.LoginView view, LoginRequest.LoginCallback callback) {
        view.showLoading();
        model.login(loginInfo.getUsername(),
                loginInfo.getPassword(),
                loginInfo.getCurrentAddress(),
                callback);
    }

    public abstract void run();
}
