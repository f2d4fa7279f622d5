/*
 * Wires ChangePwdActivity's annotated fields and click handler to views in a given root. The
 * constructor looks up each id in the source view and stores the result in the activity's fields.
 * It routes clicks on the three eye buttons and the submit button to target.onClick through
 * debouncing listeners. unbind reverses this by clearing the fields and the listeners, and it may
 * run only once.
 */
package com.td.cdispirit2017.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View bz1View;
  private View bz2View;
  private View bz3View;
  private View submitView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, using the
    // quoted text in the error.
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.edit_old_pwd, "field 'oldPwd'", EditText.class);
    View view;
    // One lookup serves both the field and the click listener for this button.
    view = Utils.findRequiredView(source, R.id.btn_bz1, "field 'btn_bz1' and method 'onClick'");
    target.btn_bz1 = Utils.castView(view, R.id.btn_bz1, "field 'btn_bz1'", ImageView.class);
    bz1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bz2, "field 'btn_bz2' and method 'onClick'");
    target.btn_bz2 = Utils.castView(view, R.id.btn_bz2, "field 'btn_bz2'", ImageView.class);
    bz2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'newPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bz3, "field 'btn_bz3' and method 'onClick'");
    target.btn_bz3 = Utils.castView(view, R.id.btn_bz3, "field 'btn_bz3'", ImageView.class);
    bz3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.aginNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_two_new_pwd, "field 'aginNewPwd'", EditText.class);
    target.changeInput = Utils.findRequiredView(source, R.id.change_input_layout, "field 'changeInput'");
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mTextView'", TextView.class);
    // Submit has no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.btn_onSubmit, "method 'onClick'");
    submitView = view;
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
    ChangePwdActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPwd = null;
    target.btn_bz1 = null;
    target.btn_bz2 = null;
    target.newPwd = null;
    target.btn_bz3 = null;
    target.aginNewPwd = null;
    target.changeInput = null;
    target.mTextView = null;

    // Clearing listeners stops later clicks from reaching an activity whose fields are now null.
    bz1View.setOnClickListener(null);
    bz1View = null;
    bz2View.setOnClickListener(null);
    bz2View = null;
    bz3View.setOnClickListener(null);
    bz3View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
