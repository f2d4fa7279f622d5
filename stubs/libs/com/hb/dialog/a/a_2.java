package com.hb.dialog.a;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for hb dialog's LoadingDialog: a spinning progress dialog with a message. */
public class a_2 extends ProgressDialog {
    public a_2(Context context) {
        super(context);
    }

    /** setMessage */
    public void a(String message) {
        setMessage(message);
    }
}
