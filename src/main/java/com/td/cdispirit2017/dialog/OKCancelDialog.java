/*
 * Builds and shows the dialog in one call, and returns it so the caller can dismiss it. Closing it
 * with back or a touch outside runs neither button's action, so neither onOk nor
 * onOkCancelCancelled is called.
 */
package com.td.cdispirit2017.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.td.cdispirit2017.R;

/**
 * A question with OK and Cancel: OK runs the given action; Cancel tells the activity, when it listens.
 */
public class OKCancelDialog {
    public interface OKCancelListener {
        void onOkCancelCancelled();
    }

    public static AlertDialog show(final Activity activity, String message, final Runnable onOk) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, (d, which) -> onOk.run())
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (activity instanceof OKCancelListener) {
                        ((OKCancelListener) activity).onOkCancelCancelled();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
