package com.hb.dialog.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for hb dialog's LoadingDialog: a spinning progress dialog with a message (setMessage). */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
