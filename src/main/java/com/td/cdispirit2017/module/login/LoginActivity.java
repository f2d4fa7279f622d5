/*
 * Shows the login screen as the passive view of LoginPresenter. onCreate binds the widgets, hands
 * clicks to the presenter and asks it to start. The presenter calls back through the LoginView
 * methods to fill fields, show dialogs, report download progress and finally leave for the next
 * screen. The screen switches between a password form and a fingerprint prompt that share the user
 * name field. A CancellationSignal ties the fingerprint scan to the screen, so going back to the
 * password form or destroying the activity stops it.
 */
package com.td.cdispirit2017.module.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.cd.based.interop.OldVersionChecker;
import com.td.cdispirit2017.module.main.v2.view.MainV2Activity;
import com.td.cdispirit2017.thread.ImageDownloadTask;
import com.td.cdispirit2017.util.SpUtils;
import com.td.cdispirit2017.util.ToastUtil;

import java.io.File;

/**
 * The login screen, the app's first screen: the saved account and settings, the server choice, and the
 * login, device binding and OA update that {@link LoginPresenter} runs.
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.LoginView {
    private LoginPresenter presenter;
    private ImageView loginBackground;
    private TextView addressView;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private CheckBox rememberBox;
    private CheckBox autoLoginBox;
    private TextView passwordLoginView;
    private ProgressBar loadingView;
    private ProgressDialog downloadDialog;
    /**
     * Set each time showFingerLogin starts a scan and null until then, which is why every cancel
     * checks it first.
     */
    private CancellationSignal fingerprintSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginBackground = findViewById(R.id.login_bg);
        addressView = findViewById(R.id.tv_address);
        usernameEdit = findViewById(R.id.et_username);
        passwordEdit = findViewById(R.id.et_password);
        rememberBox = findViewById(R.id.cb_remember_pwd);
        autoLoginBox = findViewById(R.id.cb_auto_login);
        passwordLoginView = findViewById(R.id.tv_password_login);
        loadingView = findViewById(R.id.pb_loading);
        Button loginButton = findViewById(R.id.btn_login);

        // The same activity serves as the view and as the context the presenter uses to start the
        // password change screen.
        presenter = new LoginPresenter(this, this);
        presenter.setupChangePwdLink((TextView) findViewById(R.id.tv_change_pwd));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed, but the password is passed as typed, so spaces in a
                // password are kept.
                presenter.login(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter answers with showNetworkOptions, which lists the address names in
                // a dialog.
                presenter.showAddressNames();
            }
        });
        passwordLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a running scan so that a late fingerprint cannot log in after the user
                // chose the password form.
                if (fingerprintSignal != null) {
                    fingerprintSignal.cancel();
                }
                showPasswordForm(true);
                // Replaces the fingerprint action with the submit action, so the next press of the
                // login button sends the typed fields.
                presenter.resetLoginStrategy();
            }
        });
        // When the old app has to be uninstalled first, onCreate stops here: the presenter never
        // starts and the two checkbox listeners stay unset.
        if (OldVersionChecker.promptUninstallOldApp(this)) {
            return;
        }
        // When the action extra equals "changePwd", startLogin clears the saved password and turns
        // off auto and fingerprint login; any other value, including null, takes the normal path.
        presenter.startLogin(getIntent().getStringExtra("action"));
        // The listeners follow the saved states that startLogin shows, so showing them writes nothing.
        rememberBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setRememberPassword(isChecked);
            }
        });
        autoLoginBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setAutoLogin(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending scan so its callback cannot reach a destroyed screen, then detaches
        // the presenter from this view.
        if (fingerprintSignal != null) {
            fingerprintSignal.cancel();
        }
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * true shows the password field and both checkboxes, enables the name field and hides the link
     * back to password login; false is the fingerprint layout, where only the prefilled name shows
     * and cannot be edited.
     */
    private void showPasswordForm(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        passwordEdit.setVisibility(visibility);
        rememberBox.setVisibility(visibility);
        autoLoginBox.setVisibility(visibility);
        usernameEdit.setEnabled(show);
        passwordLoginView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoginBackground(Bitmap bitmap) {
        loginBackground.setImageBitmap(bitmap);
    }

    @Override
    public boolean isFingerprintAvailable() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        // Both checks are needed, because hardware with no enrolled finger cannot authenticate.
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    @Override
    public void showFingerLogin(String username) {
        usernameEdit.setText(username);
        showPasswordForm(false);
        ToastUtil.show(getString(R.string.finger_prompt, username));
        fingerprintSignal = new CancellationSignal();
        // Scans without a crypto object; on success the presenter logs in with the account saved
        // in its config, not with the text in the fields.
        FingerprintManagerCompat.from(this).authenticate(null, 0, fingerprintSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        presenter.loginWithSavedAccount();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger that does not match does not end the scan; the prompt is shown
                        // again with an empty name.
                        showMessage(getString(R.string.finger_prompt, ""));
                    }
                }, null);
    }

    @Override
    public void showNetworkOptions(String[] names) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_address)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into the names array the presenter supplied, so the
                        // order of that array decides which network is chosen.
                        presenter.selectNetwork(which);
                    }
                })
                .show();
    }

    @Override
    public void refreshLoginConfig(LoginConfig config) {
        addressView.setText(config.getCurrentAddressName());
    }

    @Override
    public void showUpdateDialog(final LoginContract.LoginListener listener) {
        // The spinner is hidden because the dialog, which cannot be cancelled, now waits for the
        // user's answer.
        hideLoading();
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter starts the download and then opens the progress dialog.
                        listener.onUpdateConfirmed();
                    }
                })
                .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing later continues the login as if no update had been offered.
                        listener.onUpdateCancelled();
                    }
                })
                .show();
    }

    @Override
    public void onDownloadStarted() {
        // A new dialog is made for each download with a maximum of 100, so progress is read as a
        // percentage; the user cannot dismiss it, only the finish or failure callback can.
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setTitle(R.string.downloading);
        downloadDialog.setMax(100);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    @Override
    public void onDownloadProgress(int progress, long writtenTotal) {
        // Guarded because the dialog exists only after onDownloadStarted has run.
        if (downloadDialog != null) {
            downloadDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadFinished(File file) {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        AppUtils.installApp(file);
    }

    @Override
    public void onDownloadFailed(String errorMsg) {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // A download failure is shown as a toast, like any login error.
        showErrorMessage(errorMsg);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoginSuccess(boolean isChanged, Bundle bundle) {
        // network_ip was stored by the presenter when the login reply arrived, so this is the
        // address just used, and the logo URLs come from the reply.
        new ImageDownloadTask(SpUtils.getString(this, "network_ip"),
                bundle.getString("welcome_logo"), bundle.getString("login_logo")).run();
        // isChanged chooses the password change screen instead of the main screen, and both get
        // the same bundle of logos, title and IM port.
        Intent intent = new Intent(this, isChanged ? ChangePwdActivity.class : MainV2Activity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // finish removes the login screen, so pressing back does not return to it.
        finish();
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void setWatermark(String watermark) {
        // The watermark is only stored in preferences under the key "watermark"; nothing here
        // draws it.
        SpUtils.putString(this, "watermark", watermark);
    }

    @Override
    public void setUsername(String username) {
        usernameEdit.setText(username);
    }

    @Override
    public void setPassword(String password) {
        passwordEdit.setText(password);
    }

    @Override
    public void setAddressName(String addressName) {
        addressView.setText(addressName);
    }

    @Override
    public void setRememberPassword(boolean rememberPassword) {
        rememberBox.setChecked(rememberPassword);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        autoLoginBox.setChecked(autoLogin);
    }

    @Override
    public void showBindDialog() {
        // Hides the spinner because the login has stopped at the device binding step.
        hideLoading();
        new AlertDialog.Builder(this)
                .setTitle(R.string.bind_title)
                .setMessage(R.string.bind_message)
                .setPositiveButton(R.string.bind_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // bindUser uses the session id and binder set up by a reply that asked for
                        // binding, so it needs such a reply to have arrived first.
                        presenter.bindUser();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }
}
