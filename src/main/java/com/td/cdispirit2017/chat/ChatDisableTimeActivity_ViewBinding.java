/*
 * Wires ChatDisableTimeActivity's views and clicks, then undoes both. The constructor finds each
 * view by id and casts it, failing if one is missing or of another type, and stores it in the
 * activity's field. It gives the six selectable rows a click listener that forwards to
 * onViewClicked, which tells them apart by id. It keeps its own reference to each clickable view
 * so that unbind, after nulling every field, can detach those listeners; unbind may run only once.
 */
package com.td.cdispirit2017.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.timerPicker.WheelView;

public class ChatDisableTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the bindings as gone.
   */
  private ChatDisableTimeActivity target;

  /**
   * These six view fields are kept only so unbind can remove each row's listener after the
   * activity's fields have been cleared.
   */
  private View tenMinuteView;

  private View oneHourView;

  private View twoHourView;

  private View oneDayView;

  private View customerTimeView;

  private View itvOKView;

  @UiThread
  public ChatDisableTimeActivity_ViewBinding(final ChatDisableTimeActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable row: the row is found once, cast into the activity's
    // field, stored here and given its listener, so field and listener refer to the same view.
    View view;
    target.temMinuteCheck = Utils.findRequiredViewAsType(source, R.id.tem_minute_check, "field 'temMinuteCheck'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.ten_minute, "field 'tenMinute' and method 'onViewClicked'");
    target.tenMinute = Utils.castView(view, R.id.ten_minute, "field 'tenMinute'", RelativeLayout.class);
    tenMinuteView = view;
    // DebouncingOnClickListener drops further bound clicks until the main thread has run its next
    // posted task, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.oneHourCheck = Utils.findRequiredViewAsType(source, R.id.one_hour_check, "field 'oneHourCheck'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.one_hour, "field 'oneHour' and method 'onViewClicked'");
    target.oneHour = Utils.castView(view, R.id.one_hour, "field 'oneHour'", RelativeLayout.class);
    oneHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.twoHourCheck = Utils.findRequiredViewAsType(source, R.id.two_hour_check, "field 'twoHourCheck'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.two_hour, "field 'twoHour' and method 'onViewClicked'");
    target.twoHour = Utils.castView(view, R.id.two_hour, "field 'twoHour'", RelativeLayout.class);
    twoHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.onDayCheck = Utils.findRequiredViewAsType(source, R.id.on_day_check, "field 'onDayCheck'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.one_day, "field 'oneDay' and method 'onViewClicked'");
    target.oneDay = Utils.castView(view, R.id.one_day, "field 'oneDay'", RelativeLayout.class);
    oneDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.customerTimeCheck = Utils.findRequiredViewAsType(source, R.id.customer_time_check, "field 'customerTimeCheck'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.customer_time, "field 'customerTime' and method 'onViewClicked'");
    target.customerTime = Utils.castView(view, R.id.customer_time, "field 'customerTime'", RelativeLayout.class);
    customerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm icon is the one clickable view without a check-mark companion; its click reaches
    // the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.itv_confirm, "field 'itvOK' and method 'onViewClicked'");
    target.itvOK = Utils.castView(view, R.id.itv_confirm, "field 'itvOK'", IconTextView.class);
    itvOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The wheel container and the three wheels get no listeners here; the activity sets their
    // select listeners in initData.
    target.timeWheel = Utils.findRequiredViewAsType(source, R.id.time_wheel, "field 'timeWheel'", RelativeLayout.class);
    target.wheelviewDay = Utils.findRequiredViewAsType(source, R.id.wheelview_day, "field 'wheelviewDay'", WheelView.class);
    target.wheelviewHour = Utils.findRequiredViewAsType(source, R.id.wheelview_hour, "field 'wheelviewHour'", WheelView.class);
    target.wheelviewMinute = Utils.findRequiredViewAsType(source, R.id.wheelview_minute, "field 'wheelviewMinute'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDisableTimeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temMinuteCheck = null;
    target.tenMinute = null;
    target.oneHourCheck = null;
    target.oneHour = null;
    target.twoHourCheck = null;
    target.twoHour = null;
    target.onDayCheck = null;
    target.oneDay = null;
    target.customerTimeCheck = null;
    target.customerTime = null;
    target.itvOK = null;
    target.timeWheel = null;
    target.wheelviewDay = null;
    target.wheelviewHour = null;
    target.wheelviewMinute = null;

    // Each listener holds the activity through the captured target, so removing it from the row
    // releases that reference.
    tenMinuteView.setOnClickListener(null);
    tenMinuteView = null;
    oneHourView.setOnClickListener(null);
    oneHourView = null;
    twoHourView.setOnClickListener(null);
    twoHourView = null;
    oneDayView.setOnClickListener(null);
    oneDayView = null;
    customerTimeView.setOnClickListener(null);
    customerTimeView = null;
    itvOKView.setOnClickListener(null);
    itvOKView = null;
  }
}
