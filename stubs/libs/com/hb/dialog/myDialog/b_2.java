package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for hb dialog's MyAlertDialog: title, message, and a confirm and a cancel button whose
 * View.OnClickListener runs after the dialog closes, on an android.app.AlertDialog.
 */
public class b_2 {
    private final AlertDialog.Builder builder;

    public b_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** builder */
    public b_2 a() {
        return this;
    }

    /** setTitle */
    public b_2 a(String title) {
        builder.setTitle(title);
        return this;
    }

    /** setCancelable */
    public b_2 a(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /** setMsg */
    public b_2 b(String message) {
        builder.setMessage(message);
        return this;
    }

    /** setPositiveButton */
    public b_2 a(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    /** setNegativeButton */
    public b_2 b(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    /** show */
    public void b() {
        builder.show();
    }

    private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
