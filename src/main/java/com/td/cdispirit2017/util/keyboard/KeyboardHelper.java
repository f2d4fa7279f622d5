/*
 * Shows or hides the soft keyboard for whichever view holds focus in an activity. showKeyboard is
 * called statically, while hiding goes through an instance that wraps the activity.
 */
package com.td.cdispirit2017.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of a screen.
 */
public class KeyboardHelper {
    private final Activity activity;

    private KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public static KeyboardHelper getInstance(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. Each call makes
        // a new helper.
        return new KeyboardHelper((Activity) context);
    }

    /**
     * Shows the soft keyboard for the screen's focused view.
     */
    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is nothing to attach the keyboard to, so the call does
        // nothing.
        if (focus != null && manager != null) {
            manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view's window token identifies the window whose keyboard is closed.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
