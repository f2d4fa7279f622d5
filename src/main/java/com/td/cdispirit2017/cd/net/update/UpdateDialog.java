/*
 * Update prompt dialog with two states: an info panel with version text, release notes and an
 * update button, and a progress panel holding a number progress bar. Text given through the
 * chained setters is kept in fields and copied into the views once they exist. Tapping update
 * switches to the progress panel, locks the dialog and calls the listener, after which setProgress
 * drives the bar.
 */
package com.td.cdispirit2017.cd.net.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.td.cdispirit2017.R;

/**
 * 更新ui
 */
public class UpdateDialog extends Dialog {
    private TextView contentText;
    private TextView updateButton;
    private TextView versionText;
    private LinearLayout updateLayout;
    private NumberProgressBar progressBar;
    private LinearLayout progressLayout;
    private ImageView closeButton;

    public UpdateListener listener;
    private String content;
    private String version;

    public UpdateDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views exist only after this inflation, so findViews must run before fillTexts and
        // bindListeners.
        setContentView(R.layout.dialog_tv);
        findViews();

        fillTexts();
        bindListeners();
    }

    private void bindListeners() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the info panel for the progress panel before the download starts.
                // setListener must have been called before the user can tap, because listener is
                // used directly.
                updateLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                lockDialog();
                listener.onUpdate();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void lockDialog() {
        // Disables the back key and outside taps and hides the close icon, so the dialog cannot be
        // dismissed by the user while the download runs.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        closeButton.setVisibility(View.GONE);
    }

    private void fillTexts() {
        // Null or empty values leave the layout's default text in place.
        if (!TextUtils.isEmpty(version)) {
            versionText.setText(version);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    @Override
    public void show() {
        super.show();
        // The first show triggers onCreate, which fills the texts once; filling again here applies
        // values set after the dialog was created.
        fillTexts();
    }

    private void findViews() {
        contentText = (TextView) findViewById(R.id.content);
        updateButton = (TextView) findViewById(R.id.updata);
        versionText = (TextView) findViewById(R.id.version);
        updateLayout = (LinearLayout) findViewById(R.id.layout1);
        progressLayout = (LinearLayout) findViewById(R.id.layout2);
        closeButton = (ImageView) findViewById(R.id.close);
        progressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);

    }

    public UpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public UpdateDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public void setProgress(int progress) {
        // Valid only after the dialog has been shown, because progressBar is assigned during
        // onCreate.
        progressBar.setProgress(progress);
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
