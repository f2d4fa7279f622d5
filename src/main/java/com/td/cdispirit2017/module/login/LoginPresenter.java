/*
 * Runs the login flow between the screen, the login actions and the server reply. startLogin
 * chooses an action from the saved config: a plain submit after a password change, an immediate
 * submit for auto login, or fingerprint login when it is enabled and available. login stores the
 * typed account and executes the action, and the reply comes back through onSuccess or onFailure.
 * A successful reply is kept in loginData and drives the rest: it opens the per-user database, may
 * offer an update download, reloads the organisation structure when the stored update time or
 * department ids differ, then saves the reply to preferences and passes a bundle to the view.
 */
package com.td.cdispirit2017.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.base.BasePresenter;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.database.DbManager;
import com.td.cdispirit2017.module.ApkDownloader;
import com.td.cdispirit2017.module.DownloadContract;
import com.td.cdispirit2017.module.cd.change.view.ChangePwdV2Activity;
import com.td.cdispirit2017.module.login.action.BaseLoginAction;
import com.td.cdispirit2017.module.login.action.FingerLoginAction;
import com.td.cdispirit2017.module.login.action.LoginSubmitAction;
import com.td.cdispirit2017.module.login.bind.DeviceBinder;
import com.td.cdispirit2017.thread.OrgStructureParser;
import com.td.cdispirit2017.util.AuthCodeUtil;
import com.td.cdispirit2017.util.FileUtil;
import com.td.cdispirit2017.util.SpUtil;
import com.td.cdispirit2017.util.SpUtils;

import java.io.File;
import java.util.Set;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements
        DownloadContract.DownloadCallback, LoginContract.LoginListener, LoginContract.SettingsListener, LoginRequest.LoginCallback, OrgStructureParser.OrgParseListener {
    /**
     * Holds the account, the flags and the chosen network; every preference key and request below
     * takes the current address from it.
     */
    private LoginConfig loginConfig;
    private Context context;

    public LoginPresenter(LoginContract.LoginView view, Context context) {
        super(view);
        loginConfig = new LoginConfig();
        this.context = context;
    }

    /**
     * 主要用于根据登录类型选择具体的登录动作类型
     *
     * @param message 为 "changePwd" 时表示由修改密码发起
     */
    public void startLogin(String message) {
        if ("changePwd".equals(message)) {
            // 如果是修改密码接受到的就是changePwd
            // 在修改密码的时候，提交登录属性要自定义
            loginConfig.setFingerLogin(false);
            loginConfig.setAutoLogin(false);
            loginConfig.setPassword("");
            loginStrategy = new LoginSubmitAction(loginConfig, view);
        } else {
            // 正常登录和指纹登录判断
            if (loginConfig.isAutoLogin() && loginConfig.isRememberPassword()) {
                // 自动登录时直接提交
                loginStrategy = new LoginSubmitAction(loginConfig, view);
                // Auto login also needs remember password; this branch executes with the saved
                // account at once, and run at the end of the method is still called on the same
                // action.
                loginStrategy.execute(loginConfig, view, this);
            } else if (canFingerLogin()) {
                // 支持指纹登录时使用指纹登录动作
                loginStrategy = new FingerLoginAction(loginConfig, view);
            } else {
                loginStrategy = new LoginSubmitAction(loginConfig, view);
            }
        }

        // 本地有登录背景图时显示
        if (FileUtil.fileExists(AppConstants.IMAGE_PATH + "/login.jpg")) {
            // decodeFile returns null for a file it cannot decode, so the background only changes
            // for a readable image.
            Bitmap bitmap = BitmapFactory.decodeFile(AppConstants.IMAGE_PATH + "/login.jpg");
            if (bitmap != null) {
                view.showLoginBackground(bitmap);
            }
        }
        // Every branch above sets loginStrategy, so run always has a target here.
        loginStrategy.run();

    }


    /**
     * 用于判断当前能否支持指纹登录
     */
    private boolean canFingerLogin() {
        // Both the saved fingerprint setting and hardware with an enrolled finger are required.
        return loginConfig.isFingerLogin() && view.isFingerprintAvailable();
    }

    /**
     * 用于登录的方法，最终实现
     *
     * @param userName 用户名
     * @param password 密码
     */
    public void login(String userName, String password) {
        // The config takes these values and saveSettings runs before the request is sent, whatever
        // the reply turns out to be.
        loginConfig.setUsername(userName);
        loginConfig.setPassword(password);
        loginConfig.saveSettings();
        loginStrategy.execute(loginConfig, view, this);
    }

    public void showAddressNames() {
        view.showNetworkOptions(loginConfig.getAddressNames());
    }

    public void selectNetwork(int networkIndex) {
        // Only the index changes; the view then reads the address name back from the config.
        loginConfig.setNetworkIndex(networkIndex);
        view.refreshLoginConfig(loginConfig);
    }

    /**
     * 用于重新读取本地网络配置并刷新界面
     */
    public void resetNetwork() {
        loginConfig.reloadNetworkConfig();
        view.refreshLoginConfig(loginConfig);
    }

    /**
     * 用已保存的账号密码登录
     */
    public void loginWithSavedAccount() {
        // Called after a successful fingerprint scan, so the config's saved account stands in for
        // the typed fields.
        login(loginConfig.getUsername(), loginConfig.getPassword());
    }

    /**
     * 用于在当前设备获取不到绑定信息时绑定当前设备
     */
    public void bindUser() {
        // deviceBinder and sessionId are set only by a reply carrying a "type" key, and the uid is
        // read from that same reply in loginData.
        deviceBinder.bindDevice(loginConfig.getCurrentAddress(), sessionId, loginData.getString("uid"));
    }

    public void loadUserInfo() {
        // 根据是否是组分配不同的信息获取规则
        if ("1".equals(loginData.getString("myoa_is_group"))) {
            String deptIdStr = loginData.getString("dept_id_str");
            String deptIdStrAll = loginData.getString("dept_id_str_all");
            new OrgStructureParser(loginConfig.getCurrentAddress(), sessionId, this, true, deptIdStr, deptIdStrAll);
        } else {
            String thisSeeUser = loginData.getString("this_see_user");
            if (!TextUtils.isEmpty(thisSeeUser)) {
                new OrgStructureParser(loginConfig.getCurrentAddress(), sessionId, this, thisSeeUser);
            } else {
                new OrgStructureParser(loginConfig.getCurrentAddress(), sessionId, this);
            }
        }
    }

    public void resetLoginStrategy() {
        // Replaces whatever action startLogin chose with the submit action and runs it.
        loginStrategy = new LoginSubmitAction(loginConfig, view);
        loginStrategy.run();
    }

    // -------------------------辅助配置区，用于承接一些需要传递的信息
    private BaseLoginAction loginStrategy;
    /**
     * The last login reply, which navigateAfterLogin, loadUserInfo, enterApp and
     * saveSessionSettings all read.
     */
    private JSONObject loginData;
    private String sessionId;
    private DeviceBinder deviceBinder;

    public void setAutoLogin(boolean autoLogin) {
        loginConfig.setAutoLogin(autoLogin);
    }

    public void setRememberPassword(boolean rememberPassword) {
        loginConfig.setRememberPassword(rememberPassword);
    }

    // -------------------------各种回调区，包括callback、listener和downloader类
    @Override
    public void onFailure(String errorMsg) {
        // 登录请求返回失败，可能是网络错误
        showError(errorMsg);
    }

    @Override
    public void onSuccess(JSONObject jsonResponse) {
        // 登录请求返回，这里看下具体的返回内容，里面有用户的基本信息
        SpUtils.putString(BaseApplication.getContext(), "network_ip", loginConfig.getCurrentAddress());
        // The server address is stored just above for every reply, and the reply is kept even when
        // it refuses the login or asks for binding, which bindUser relies on.
        loginData = jsonResponse;
        // A status of "YES" is success. Any other status with a "type" key means the device must
        // be bound; otherwise the status text itself is shown as the error.
        if ("YES".equals(jsonResponse.getString("status"))) {
            SPUtils.getInstance().put("deptName", jsonResponse.getString("dept_name"));
            SPUtils.getInstance().put("userName", jsonResponse.getString("login_user_name"));
            // 用户 uid，全局静态
            BaseApplication.uid = jsonResponse.getIntValue("uid");
            DbManager.getInstance().open(BaseApplication.getContext(),
                    BaseApplication.uid + "_" + loginConfig.getCurrentAddress());
            sessionId = jsonResponse.getString("session_id");
            // OA里面的版本更新
            if ("true".equals(jsonResponse.getString("has_newversion"))) {
                // The presenter is the listener, so the user's answer comes back to
                // onUpdateConfirmed or onUpdateCancelled.
                view.showUpdateDialog(this);
            } else {
                navigateAfterLogin();
            }
        } else {
            // 需要绑定设备
            if (jsonResponse.containsKey("type")) {
                sessionId = jsonResponse.getString("session_id");
                deviceBinder = new DeviceBinder();
                deviceBinder.attachView(view);
            } else {
                // 其余登录返回
                showError(jsonResponse.getString("status"));
            }
        }
    }

    private void navigateAfterLogin() {
        // The preference keys below include both the uid and the address, so each account on each
        // server keeps its own update time and department ids.
        boolean isGroup = "1".equals(loginData.getString("myoa_is_group"));
        // 根据是否之前有部门下载进行重新拉取数据
        String savedDeptIds = SpUtils.getString(BaseApplication.getContext(),
                "downloader_" + BaseApplication.uid + "_" + loginConfig.getCurrentAddress());

        // A differing m_time means the address book has changed since the last parse, and
        // onParseFinished stores the new value.
        String savedUpdateTime = SpUtils.getString(BaseApplication.getContext(),
                "userupdatetime1_" + BaseApplication.uid + "_" + loginConfig.getCurrentAddress());
        // 下载部门人员列表
        if (!savedUpdateTime.equals(loginData.getString("m_time"))) {
            // 通讯录的更新
            loadUserInfo();
        } else {
            // With the same update time, a non-group login sets the visible users and enters at
            // once. A group login reloads only when its department ids changed; for example, saved
            // "1,2" against received "1,2,3" starts a reload.
            if (!isGroup) {
                BaseApplication.setThisSeeUser(loginData.getString("this_see_user"));
                enterApp();
            } else {
                String deptIdStr = loginData.getString("dept_id_str");
                if (deptIdStr.equals(savedDeptIds)) {
                    enterApp();
                } else {
                    // 更新的在这里执行
                    SpUtils.putString(BaseApplication.getContext(),
                            "downloader_" + BaseApplication.uid + "_" + loginConfig.getCurrentAddress(),
                            loginData.getString("dept_id_str"));
                    // The new ids are stored before the parse starts, not after it finishes.
                    loadUserInfo();
                }
            }
        }
    }

    @Override
    public void onUpdateConfirmed() {
        // Without a reply there is no download URL, so nothing happens. The URL is the address, a
        // slash and the reply's download_url; for example, address A and "x.apk" give "A/x.apk".
        if (loginData != null) {
            ApkDownloader downloader = new ApkDownloader(AppConstants.FILE_DIR + "/",
                    "ispirit_for_Android.apk", this);
            downloader.download(
                    loginConfig.getCurrentAddress() + "/" + loginData.getString("download_url"));
            // The progress dialog opens only after download has been called, so progress may be
            // reported before the dialog exists.
            view.onDownloadStarted();
        }
    }

    /**
     * Declining the update continues along the same path as a reply that offered none.
     */
    @Override
    public void onUpdateCancelled() {
        // 版本更新用户选择了Cancel
        navigateAfterLogin();
    }

    /**
     * Preferences are saved before the bundle is built. isChanged is true only when modify_pwd and
     * sec_init_pass are both present and neither is "0"; for example, modify_pwd "1" with
     * sec_init_pass "0" gives false and opens the main screen.
     */
    private void enterApp() {
        // 这里要进入app了
        saveSessionSettings();
        // 根据 modify_pwd 和 sec_init_pass 判断
        boolean isChanged = !(loginData.get("modify_pwd") == null
                || "0".equals(loginData.getString("modify_pwd")))
                && !(loginData.getString("sec_init_pass") == null || "0".equals(loginData.getString("sec_init_pass")));
        Bundle bundle = new Bundle();
        bundle.putString("login_logo", loginData.getString("logo_url"));
        bundle.putString("welcome_logo", loginData.getString("screen_url"));
        bundle.putString("actionbar_title", loginData.getString("app_title"));
        bundle.putString("im_port", loginData.getString("im_port"));
        // If the view was detached while the parse ran, the preferences are still saved but no
        // screen opens.
        if (view != null) {
            view.hideLoading();
            view.onLoginSuccess(isChanged, bundle);
        }
    }

    // 这个是版本更新下载完成时候的回调
    @Override
    public void onDownloadFinished(File file) {
        if (view != null) {
            view.onDownloadFinished(file);
        }
    }

    @Override
    public void onDownloadFailed(String errorMsg) {
        view.onDownloadFailed(errorMsg);
    }

    @Override
    public void onDownloadProgress(int progress, long writtenTotal) {
        if (view != null) {
            view.onDownloadProgress(progress, writtenTotal);
        }
    }

    @Override
    public void onParseFinished() {
        // The update time is stored only after a successful parse, so a failed parse is tried
        // again at the next login.
        if (loginData != null) {
            SpUtils.putString(BaseApplication.getContext(),
                    "userupdatetime1_" + BaseApplication.uid + "_" + loginConfig.getCurrentAddress(),
                    loginData.getString("m_time"));
            enterApp();
        }
    }

    @Override
    public void onParseFailed(String errorMsg) {
        showError(errorMsg);
    }

    private void showError(String errorMsg) {
        // Exceptions thrown while showing the error are caught and printed, so a failed display
        // does not break the callback.
        try {
            if (view != null) {
                view.hideLoading();
                view.showErrorMessage(errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------工具区，用于一些数据统一存储
    private void saveSessionSettings() {
        SharedPreferences.Editor mSpEditor = BaseApplication.getContext().getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
        if (loginData == null) {
            return;
        }
        // Every reply key is copied as a string into SpUtils under its own name.
        Set<String> keys = loginData.keySet();
        for (String key : keys) {
            SpUtils.putString(BaseApplication.getContext(), key, loginData.getString(key));
        }
        String watermark = loginData.getString("watermark_str_new");
        BaseApplication.setThisSeeUser(loginData.getString("this_see_user"));
        // Only one of the two watermark keys keeps text: when watermark_str_new is empty it is
        // cleared and watermark_str is used, and otherwise watermark_str is cleared.
        if (TextUtils.isEmpty(watermark)) {
            SpUtils.putString(BaseApplication.getContext(), "watermark_str_new", "");
            watermark = loginData.getString("watermark_str");
        } else {
            SpUtils.putString(BaseApplication.getContext(), "watermark_str", "");

        }
        view.setWatermark(watermark);
        // 下载目录设置检测
        BaseApplication.retainDownloadFile = loginData.getString("retain_download_file");
        // 头像下载时间设置
        mSpEditor.putString("avatar_cache_time", loginData.getString("avatar_cache_timeout"));
        // wps_android and ntko_android are passed through AuthCodeUtil in DECODE mode before
        // storing; the other fields are stored as received.
        mSpEditor.putString("wps_android",
                AuthCodeUtil.authCode(loginData.getString("wps_android"), "YOUR_AUTHCODE_KEY", "DECODE", 0));
        mSpEditor.putString("ntko_android",
                AuthCodeUtil.authCode(loginData.getString("ntko_android"), "YOUR_AUTHCODE_KEY", "DECODE", 0));
        mSpEditor.putString("ntko_group_id", loginData.getString("ntko_group_id"));
        mSpEditor.putString("webversion", loginData.getString("td_myoa_version"));
        mSpEditor.putString("psession", loginData.getString("session_id"));
        // 上传附件设置
        if (loginData.containsKey("upload_settings")) {
            // A missing upload_settings is stored as 0.
            mSpEditor.putInt("upload_settings", loginData.getIntValue("upload_settings"));
        } else {
            mSpEditor.putInt("upload_settings", 0);
        }

        String solution = loginData.getString("ntko_mobile_office");
        // 获取权限
        if ("0".equals(solution)) {
            // ntko_mobile_office "0" gives a state of -2, written to SpUtil only; otherwise
            // ntko_mobile_code "0" gives -1 in both stores.
            SpUtil.put("ntko_state", -2);
        } else {
            if ("0".equals(loginData.getString("ntko_mobile_code"))) {
                SpUtil.put("ntko_state", -1);
                mSpEditor.putInt("ntko_state", -1);
            } else {
                String ntko_state = loginData.getString("ntko_user_apply");
                int intState = -1;
                if (ntko_state == null) {
                    ntko_state = "";
                }
                // ntko_user_apply goes through two mappings: "0" ends as 1, "1" ends as 2, "2"
                // ends as 0, and null or any other value ends as 0, each written to both stores.
                switch (ntko_state) {
                    case "0":
                        intState = 0;
                        break;
                    case "1":
                        intState = 2;
                        break;
                    case "2":
                        intState = 1;
                        break;
                    default:
                        break;
                }
                switch (intState) {
                    case 0:
                        mSpEditor.putInt("ntko_state", 1);
                        SpUtil.put("ntko_state", 1);
                        break;
                    case 1:
                        mSpEditor.putInt("ntko_state", 0);
                        SpUtil.put("ntko_state", 0);
                        break;
                    case 2:
                        mSpEditor.putInt("ntko_state", 2);
                        SpUtil.put("ntko_state", 2);
                        break;
                    default:
                        mSpEditor.putInt("ntko_state", 0);
                        SpUtil.put("ntko_state", 0);
                        break;

                }
            }
        }

        // apply writes the system_config edits asynchronously; the SpUtils and SpUtil writes above
        // go to their own stores.
        mSpEditor.apply();
    }

    /**
     * Opens the password change screen with the context given to the constructor rather than
     * through the view.
     */
    public void setupChangePwdLink(TextView changePwdLink) {
        changePwdLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, ChangePwdV2Activity.class);
                context.startActivity(mIntent);
            }
        });
    }
}
