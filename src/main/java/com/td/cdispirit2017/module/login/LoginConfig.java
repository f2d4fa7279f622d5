/*
 * Holds the login screen's settings. The constructor builds a NetworkConfig, loads the saved
 * account, password, login flags and selected network index from SpUtil, and then turns the
 * configured addresses into parallel name and URL lists. The getters resolve the current server
 * from networkIndex against those lists, resetting the index to 0 when it is out of range. Some
 * setters write to SpUtil at once, while others only change memory until saveSettings runs, so
 * saveSettings must be called to persist the username, password and network index.
 * reloadNetworkConfig re-reads the address set after it changes.
 */
package com.td.cdispirit2017.module.login;

import android.text.TextUtils;

import com.td.cdispirit2017.module.network.NetworkConfig;
import com.td.cdispirit2017.util.SpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 登录配置模型
 */
public class LoginConfig implements Serializable {
    /**
     * 是否自动登录
     */
    private boolean autoLogin;
    /**
     * 是否第一次运行
     */
    private boolean firstLaunch;
    /**
     * 配置选中的网络
     */
    private int networkIndex = 0;
    /**
     * 是否记住密码
     */
    private boolean rememberPassword;
    /**
     * 保存的账号
     */
    private String username;
    /**
     * 保存的密码
     */
    private String password;
    /**
     * 保存的地址
     */
    private ArrayList<String> addressUrls = new ArrayList<>();
    /**
     * 保存的地址名称
     */
    private ArrayList<String> addressNames = new ArrayList<>();
    /**
     * 是否启用指纹登录
     */
    private boolean fingerLogin;
    /**
     * Generated lazily by getRandomCode and then kept for the object's lifetime.
     */
    private String randomCode;
    private NetworkConfig networkConfig;

    public LoginConfig() {
        // Must be created before rebuildAddressLists, which reads every address from it.
        networkConfig = new NetworkConfig();
        loadSettings();
        rebuildAddressLists();
    }

    private void loadSettings() {
        // 读取启动记录
        firstLaunch = SpUtil.getBoolean("first", false);
        // 获取上次登录成功的账号密码以及登录方式
        username = SpUtil.getString("username");
        password = SpUtil.getString("pwd");
        rememberPassword = SpUtil.getBoolean("isremember", false);
        autoLogin = SpUtil.getBoolean("isautologin", false);
        networkIndex = SpUtil.getInt("network_address", 0);
        // A stored -1 is mapped to the first address; other indexes are only range-checked when
        // the current address is read.
        if (networkIndex == -1) {
            networkIndex = 0;
        }
        // The flag is stored per account, so it is read with the username just loaded.
        fingerLogin = SpUtil.getBoolean(username + "_finger_login", false);
    }

    /**
     * 保存原始登录配置至本地
     */
    public void saveSettings() {
        // 保存账号密码至本地
        SpUtil.put("username", username);
        SpUtil.put("pwd", password);
        // 如果记住密码 那么保存登录方式
        SpUtil.put("isremember", rememberPassword);
        // Auto login is only persisted as enabled when the password is also remembered; otherwise
        // false is written whatever autoLogin holds.
        if (rememberPassword) {
            SpUtil.put("isautologin", autoLogin);
        } else {
            SpUtil.put("isautologin", false);
        }
        SpUtil.put("network_address", networkIndex);
    }

    public void setNetworkIndex(int mNetworkIndex) {
        networkIndex = mNetworkIndex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        // Written immediately rather than waiting for saveSettings; turning auto login off also
        // clears the stored password.
        SpUtil.put("isautologin", autoLogin);
        if (!autoLogin) {
            SpUtil.put("pwd", "");
        }
        this.autoLogin = autoLogin;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        SpUtil.put("isremember", rememberPassword);
        this.rememberPassword = rememberPassword;
    }

    public boolean isFingerLogin() {
        return fingerLogin;
    }

    public void setFingerLogin(boolean fingerLogin) {
        this.fingerLogin = fingerLogin;
        // Keyed by the current username, so setUsername must run first for the flag to land on the
        // right account.
        SpUtil.put(username + "_finger_login", fingerLogin);
    }

    public String getRandomCode() {
        if (TextUtils.isEmpty(randomCode)) {
            // Math.random() is in [0,1), so this yields 1 to 1000; for example 0.0415 gives 42,
            // formatted as "0042", while 1000 keeps all four digits.
            int mRandomCode = (int) (Math.random() * 1000 + 1);
            randomCode = String.format(Locale.getDefault(), "%04d", mRandomCode);
        }
        return randomCode;
    }

    private void rebuildAddressLists() {
        addressNames.clear();
        addressUrls.clear();
        // Names and URLs are appended in pairs, so an index into one list matches the other.
        // Entries with an empty address are skipped, so later indexes shift down when an earlier
        // address is missing.
        if (!TextUtils.isEmpty(networkConfig.getPrimaryAddress())) {
            addressNames.add(networkConfig.getPrimaryName());
            addressUrls.add(networkConfig.getPrimaryAddress());
        }
        if (!TextUtils.isEmpty(networkConfig.getSecondaryAddress())) {
            addressUrls.add(networkConfig.getSecondaryAddress());
            addressNames.add(networkConfig.getSecondaryName());
        }
        if (!TextUtils.isEmpty(networkConfig.getTertiaryAddress())) {
            addressNames.add(networkConfig.getTertiaryName());
            addressUrls.add(networkConfig.getTertiaryAddress());
        }

        // The custom entry is added whenever it is enabled, without checking that its address is
        // non-empty.
        if (networkConfig.isCustomEnabled()) {
            addressUrls.add(networkConfig.getCustomAddress());
            addressNames.add(networkConfig.getCustomName());
        }
    }

    public String[] getAddressNames() {
        String[] tempNames = new String[addressNames.size()];
        return addressNames.toArray(tempNames);
    }

    public String getCurrentAddressName() {
        // An index saved for a longer list falls back to the first entry instead of throwing.
        if (networkIndex >= addressNames.size()) {
            networkIndex = 0;
        }
        return addressNames.isEmpty() ? "" : addressNames.get(networkIndex);
    }

    public String getCurrentAddress() {
        if (networkIndex >= addressUrls.size()) {
            networkIndex = 0;
        }
        String address = addressUrls.isEmpty() ? "" : addressUrls.get(networkIndex);
        if (!address.startsWith("http")) {
            address = "http://" + address;
        }
        return address;
    }

    public void reloadNetworkConfig() {
        // A new NetworkConfig re-reads the address settings and the lists are rebuilt;
        // networkIndex is kept and only corrected on the next read.
        networkConfig = new NetworkConfig();
        rebuildAddressLists();
    }


}
