/*
 * Binds MainActivity's five bottom buttons and its menu icon to views found in a source view, and
 * routes menu clicks to MainActivity.onClick through a debouncing listener. The constructor fills
 * the target's fields and keeps both the target and the menu view. unbind clears all of them and
 * removes the listener, and it may run only once per binding.
 */
package com.td.cdispirit2017.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.old.widgets.NotificationButton;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View mainMenuView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.btnSesssion = Utils.findRequiredViewAsType(source, R.id.btn_session, "field 'btnSesssion'", NotificationButton.class);
        target.btnUserList = Utils.findRequiredViewAsType(source, R.id.btn_user_list, "field 'btnUserList'", AppCompatButton.class);
        target.btnHome = Utils.findRequiredViewAsType(source, R.id.btn_home, "field 'btnHome'", AppCompatButton.class);
        target.btnSquare = Utils.findRequiredViewAsType(source, R.id.btn_square, "field 'btnSquare'", AppCompatButton.class);
        target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", AppCompatButton.class);
        // The menu view is fetched untyped first, so it can both be cast into the field and kept
        // here for removing the listener in unbind.
        View view = Utils.findRequiredView(source, R.id.main_menu, "field 'mainMenu' and method 'onClick'");
        target.mainMenu = Utils.castView(view, R.id.main_menu, "field 'mainMenu'", IconTextView.class);
        this.mainMenuView = view;
        // The debouncing listener drops rapid repeat clicks, so a burst of taps reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.btnSesssion = null;
        target.btnUserList = null;
        target.btnHome = null;
        target.btnSquare = null;
        target.btnMore = null;
        target.mainMenu = null;

        // Removing the listener means the menu view no longer calls into the released activity.
        this.mainMenuView.setOnClickListener(null);
        this.mainMenuView = null;
    }
}
