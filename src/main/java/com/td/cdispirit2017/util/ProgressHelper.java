/*
 * A shared instance keeps at most one progress dialog open: show replaces any current dialog and
 * dismiss closes it.
 */
package com.td.cdispirit2017.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog of a running task ("保存中...", "下载中...").
 */
public class ProgressHelper {
    private static final ProgressHelper INSTANCE = new ProgressHelper();
    private ProgressDialog dialog;

    public static ProgressHelper getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String message, boolean cancelable) {
        // Closing the old dialog first means a second show never leaves an earlier dialog behind
        // on screen.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so neither the dialog nor its context is
        // held after dismiss.
        dialog = null;
    }
}
