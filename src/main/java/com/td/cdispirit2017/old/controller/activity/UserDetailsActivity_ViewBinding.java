/*
 * Connects UserDetailsActivity's @BindView fields and @OnClick handler to its layout. The
 * constructor finds each required view in the source hierarchy and stores it in the activity's
 * fields. It also wires the four clickable views to onViewClick through debouncing listeners,
 * keeping its own references to them so unbind can detach them. unbind clears the fields and
 * listeners and may run only once.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;

public class UserDetailsActivity_ViewBinding implements Unbinder {
  private UserDetailsActivity target;

  private View viewCall;

  private View viewSendEmail;

  private View viewSendMsg;

  private View viewMore;

  @UiThread
  public UserDetailsActivity_ViewBinding(final UserDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.user_details_dept, "field 'tvDept'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.user_details_qq, "field 'tvQQ'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.user_details_phone, "field 'tvPhone'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.user_details_telephone, "field 'tvTelephone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.user_details_email, "field 'tvEmail'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.user_details_signature, "field 'tvSignature'", TextView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.user_details_photo, "field 'imgPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.user_details_user, "field 'tvName'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.user_details_menu, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_details_call, "method 'onViewClick'");
    viewCall = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, so a
    // double tap runs onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_details_send_email, "method 'onViewClick'");
    viewSendEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_details_send_msg, "method 'onViewClick'");
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onViewClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailsActivity target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDept = null;
    target.tvQQ = null;
    target.tvPhone = null;
    target.tvTelephone = null;
    target.tvEmail = null;
    target.tvSignature = null;
    target.imgPhoto = null;
    target.tvName = null;
    target.ll = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // back into it.
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewSendEmail.setOnClickListener(null);
    viewSendEmail = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
