/*
 * Defines the contract between the login screen and its presenter. LoginView holds everything the
 * presenter may ask of the screen, from filling saved fields to showing download progress and
 * leaving after login. LoginListener carries the user's answer to the update dialog, and
 * SettingsListener is an empty type the presenter implements.
 */
package com.td.cdispirit2017.module.login;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;

/**
 * The login screen and what its presenter answers to.
 */
public interface LoginContract {
    interface LoginView {
        void showLoginBackground(Bitmap bitmap);

        boolean isFingerprintAvailable();

        void showNetworkOptions(String[] names);

        void refreshLoginConfig(LoginConfig config);

        void showUpdateDialog(LoginListener listener);

        void onDownloadStarted();

        /**
         * The activity draws progress on a scale of 0 to 100 and ignores writtenTotal.
         */
        void onDownloadProgress(int progress, long writtenTotal);

        void onDownloadFinished(File file);

        void onDownloadFailed(String errorMsg);

        void showLoading();

        void hideLoading();

        /**
         * When isChanged is true the user goes to the password change screen; the bundle carries
         * the logo URLs, app title and IM port.
         */
        void onLoginSuccess(boolean isChanged, Bundle bundle);

        void showErrorMessage(String errorMsg);

        void setWatermark(String watermark);

        void setUsername(String username);

        void setPassword(String password);

        void setAddressName(String addressName);

        void setRememberPassword(boolean rememberPassword);

        void setAutoLogin(boolean autoLogin);

        void showFingerLogin(String username);

        /**
         * The device must be bound before this account may log in.
         */
        void showBindDialog();

        void showMessage(String message);
    }

    /**
     * The answer to the update offer of the login reply.
     */
    interface LoginListener {
        void onUpdateConfirmed();

        void onUpdateCancelled();
    }

    /**
     * The login settings that the screen changes.
     */
    interface SettingsListener {
    }
}
