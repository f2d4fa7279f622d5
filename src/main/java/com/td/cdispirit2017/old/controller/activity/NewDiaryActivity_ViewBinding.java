/*
 * Every click target is also kept in its own view field, so unbind() can remove exactly the
 * listeners set here. The constructor must run on the UI thread after NewDiaryActivity's layout
 * exists; it assigns fields and attaches listeners in one pass. unbind() first sets the activity's
 * fifteen view fields to null, then removes every listener and drops each stored view. Three
 * targets (the image picker, the attachment picker and back) have no activity field and are
 * reached only through their stored views.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.old.widgets.SelfLinearLayout;

/**
 * Connects the diary editor's views, its ten click targets (to onClick) and the content's focus change
 * (to onFocusChange) to NewDiaryActivity. unbind() reverses it.
 */
public class NewDiaryActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() sets it to null, and a null target is how a second unbind() is
   * detected.
   */
  private NewDiaryActivity target;

  /**
   * These ten fields hold the views that got listeners, so unbind() can detach them. They are
   * separate from the activity's fields, which unbind() clears on its own.
   */
  private View viewPersonNames;

  private View viewNewDiaryDate;

  private View viewNewDiaryContent;

  private View viewOnSend;

  private View viewNewDiaryAdd;

  private View viewDiaryRbSelf;

  private View viewDiaryRbWork;

  private View viewNewEmailChooseImg;

  private View viewNewEmailChooseAttach;

  private View viewBack;

  /**
   * Each required lookup throws if its id is absent from source, so all these ids must be in the
   * layout passed in. The quoted text names the field or method in that failure message.
   */
  @UiThread
  public NewDiaryActivity_ViewBinding(final NewDiaryActivity target, View source) {
    this.target = target;

    // The local view is reused for every view that gets a listener. Each one is found once with
    // findRequiredView, cast into the activity's field with castView, kept in a view field, then
    // given its listener.
    View view;
    target.diary_sub = Utils.findRequiredViewAsType(source, R.id.new_diary_subject, "field 'diary_sub'", EditText.class);
    view = Utils.findRequiredView(source, R.id.person_names, "field 'person_names' and method 'onClick'");
    target.person_names = Utils.castView(view, R.id.person_names, "field 'person_names'", TextView.class);
    viewPersonNames = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted reset from an
    // earlier click, so a quick double tap reaches onClick once. All ten targets share that
    // behaviour.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.d_layout = Utils.findRequiredViewAsType(source, R.id.diary_person_layout, "field 'd_layout'", SelfLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.new_diary_date, "field 'diary_date' and method 'onClick'");
    target.diary_date = Utils.castView(view, R.id.new_diary_date, "field 'diary_date'", TextView.class);
    viewNewDiaryDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The content field is the only view with two listeners, click and focus change, and unbind()
    // removes both.
    view = Utils.findRequiredView(source, R.id.new_diary_content, "field 'diary_context' and method 'onClick' and method 'onFocusChange'");
    target.diary_context = Utils.castView(view, R.id.new_diary_content, "field 'diary_context'", EditText.class);
    viewNewDiaryContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Focus changes are not debounced. Every gain and every loss reaches onFocusChange, with the
    // boolean telling which.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.on_send, "field 'on_send' and method 'onClick'");
    target.on_send = Utils.castView(view, R.id.on_send, "field 'on_send'", IconTextView.class);
    viewOnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a handler go straight into their activity field and get no stored view, since
    // there is no listener to detach later.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.attach_list, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.new_diary_add, "field 'new_diary_add' and method 'onClick'");
    target.new_diary_add = Utils.castView(view, R.id.new_diary_add, "field 'new_diary_add'", IconTextView.class);
    viewNewDiaryAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.diary_share_layout = Utils.findRequiredViewAsType(source, R.id.diary_share_layout, "field 'diary_share_layout'", LinearLayout.class);
    // The two radio buttons send their clicks to the same onClick as every other target, so
    // onClick has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.diary_rb_self, "field 'self' and method 'onClick'");
    target.self = Utils.castView(view, R.id.diary_rb_self, "field 'self'", RadioButton.class);
    viewDiaryRbSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diary_rb_work, "field 'work' and method 'onClick'");
    target.work = Utils.castView(view, R.id.diary_rb_work, "field 'work'", RadioButton.class);
    viewDiaryRbWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.diary_funtion = Utils.findRequiredViewAsType(source, R.id.funtion, "field 'diary_funtion'", TextView.class);
    target.view_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'view_line'", View.class);
    target.diary_layout = Utils.findRequiredViewAsType(source, R.id.diary_layout, "field 'diary_layout'", View.class);
    target.view_attachment_layout = Utils.findRequiredViewAsType(source, R.id.layout_a, "field 'view_attachment_layout'", View.class);
    // From here the targets have no activity field, so the lookup text names only the method.
    view = Utils.findRequiredView(source, R.id.new_email_choose_img, "method 'onClick'");
    viewNewEmailChooseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_email_choose_attach, "method 'onClick'");
    viewNewEmailChooseAttach = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Runs once. The stored views are used without a null check, which holds because the constructor
   * assigned every one of them.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewDiaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diary_sub = null;
    target.person_names = null;
    target.d_layout = null;
    target.diary_date = null;
    target.diary_context = null;
    target.on_send = null;
    target.mRecyclerview = null;
    target.new_diary_add = null;
    target.diary_share_layout = null;
    target.self = null;
    target.work = null;
    target.diary_funtion = null;
    target.view_line = null;
    target.diary_layout = null;
    target.view_attachment_layout = null;

    // Clearing each listener matters because the anonymous listeners capture the final target;
    // without this, the views would keep the activity reachable.
    viewPersonNames.setOnClickListener(null);
    viewPersonNames = null;
    viewNewDiaryDate.setOnClickListener(null);
    viewNewDiaryDate = null;
    viewNewDiaryContent.setOnClickListener(null);
    viewNewDiaryContent.setOnFocusChangeListener(null);
    viewNewDiaryContent = null;
    viewOnSend.setOnClickListener(null);
    viewOnSend = null;
    viewNewDiaryAdd.setOnClickListener(null);
    viewNewDiaryAdd = null;
    viewDiaryRbSelf.setOnClickListener(null);
    viewDiaryRbSelf = null;
    viewDiaryRbWork.setOnClickListener(null);
    viewDiaryRbWork = null;
    viewNewEmailChooseImg.setOnClickListener(null);
    viewNewEmailChooseImg = null;
    viewNewEmailChooseAttach.setOnClickListener(null);
    viewNewEmailChooseAttach = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
