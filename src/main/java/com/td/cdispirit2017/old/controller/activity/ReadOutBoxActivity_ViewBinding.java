/*
 * The constructor looks up twenty views of ReadOutBoxActivity in source and assigns them to the
 * activity's fields. For fourteen of them it also keeps the view here, so unbind() can detach what
 * it attached: item listeners on the two grids and debounced click listeners on the other twelve.
 * Every lookup is required, so a layout missing any of these ids fails at construction, naming the
 * field or method. All listeners forward to the activity's shared onClick or onItemClick, which
 * must work out the source from the view or AdapterView passed in.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;

/**
 * Connects the sent mail's views, its twelve click targets (to onClick) and the two name grids' item clicks
 * (to onItemClick) to ReadOutBoxActivity. unbind() reverses it.
 */
public class ReadOutBoxActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind() has run; that null is how a repeated unbind() is
   * detected.
   */
  private ReadOutBoxActivity target;

  /**
   * These fourteen fields keep each view that got a listener, in binding order, so unbind() can
   * remove that listener again.
   */
  private View viewReadOutboxSgv;

  private View viewReadOutboxCgv;

  private View viewOnSend;

  private View viewReadEmailArrowDown;

  private View viewReadOutboxUser1;

  private View viewReadOutboxUser2;

  private View viewReadOutboxUser3;

  private View viewReadOutboxCMore;

  private View viewReadOutboxSMore;

  private View viewReadOutboxUser11;

  private View viewReadOutboxUser12;

  private View viewReadOutboxUser13;

  private View viewReadEmailArrowUp;

  private View viewGoback;

  /**
   * Must run on the UI thread after the activity's layout is set. The final target is captured by
   * every anonymous listener below.
   */
  @UiThread
  public ReadOutBoxActivity_ViewBinding(final ReadOutBoxActivity target, View source) {
    this.target = target;

    View view;
    target.tv_titile = Utils.findRequiredViewAsType(source, R.id.funtion, "field 'tv_titile'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.read_outbox_subject, "field 'tvSubject'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.read_outbox_time, "field 'tvTime'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.read_outbox_webview, "field 'webView'", WebView.class);
    // The grids get item listeners, not click listeners: the tapped cell's position and row id
    // reach onItemClick, and item taps are not debounced.
    view = Utils.findRequiredView(source, R.id.read_outbox_sgv, "field 'sgv' and method 'onItemClick'");
    target.sgv = Utils.castView(view, R.id.read_outbox_sgv, "field 'sgv'", GridView.class);
    viewReadOutboxSgv = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // The second grid is bound exactly like the first and goes to the same onItemClick, which can
    // tell them apart by the AdapterView it receives.
    view = Utils.findRequiredView(source, R.id.read_outbox_cgv, "field 'cgv' and method 'onItemClick'");
    target.cgv = Utils.castView(view, R.id.read_outbox_cgv, "field 'cgv'", GridView.class);
    viewReadOutboxCgv = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // The view with id on_send is stored in the activity field forward, and its taps go to onClick
    // like the rest.
    view = Utils.findRequiredView(source, R.id.on_send, "field 'forward' and method 'onClick'");
    target.forward = Utils.castView(view, R.id.on_send, "field 'forward'", IconTextView.class);
    viewOnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_email_arrow_down, "field 'imgArrowDown' and method 'onClick'");
    target.imgArrowDown = Utils.castView(view, R.id.read_email_arrow_down, "field 'imgArrowDown'", ImageView.class);
    viewReadEmailArrowDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvToUser1 to tvToUser3, and later tvCUser1 to tvCUser3, each get their own debounced
    // listener, though all six go to the same onClick.
    view = Utils.findRequiredView(source, R.id.read_outbox_user1, "field 'tvToUser1' and method 'onClick'");
    target.tvToUser1 = Utils.castView(view, R.id.read_outbox_user1, "field 'tvToUser1'", TextView.class);
    viewReadOutboxUser1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_outbox_user2, "field 'tvToUser2' and method 'onClick'");
    target.tvToUser2 = Utils.castView(view, R.id.read_outbox_user2, "field 'tvToUser2'", TextView.class);
    viewReadOutboxUser2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_outbox_user3, "field 'tvToUser3' and method 'onClick'");
    target.tvToUser3 = Utils.castView(view, R.id.read_outbox_user3, "field 'tvToUser3'", TextView.class);
    viewReadOutboxUser3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two ShenLue views, and later cLL and view, get no listener and therefore have no stored
    // view to release.
    target.tvCShenLue = Utils.findRequiredViewAsType(source, R.id.read_outbox_c_shenlue, "field 'tvCShenLue'", TextView.class);
    target.tvSShenLue = Utils.findRequiredViewAsType(source, R.id.read_outbox_s_shenlue, "field 'tvSShenLue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_outbox_c_more, "field 'tvCMore' and method 'onClick'");
    target.tvCMore = Utils.castView(view, R.id.read_outbox_c_more, "field 'tvCMore'", TextView.class);
    viewReadOutboxCMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_outbox_s_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.read_outbox_s_more, "field 'tvMore'", TextView.class);
    viewReadOutboxSMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_outbox_user11, "field 'tvCUser1' and method 'onClick'");
    target.tvCUser1 = Utils.castView(view, R.id.read_outbox_user11, "field 'tvCUser1'", TextView.class);
    viewReadOutboxUser11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_outbox_user12, "field 'tvCUser2' and method 'onClick'");
    target.tvCUser2 = Utils.castView(view, R.id.read_outbox_user12, "field 'tvCUser2'", TextView.class);
    viewReadOutboxUser12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_outbox_user13, "field 'tvCUser3' and method 'onClick'");
    target.tvCUser3 = Utils.castView(view, R.id.read_outbox_user13, "field 'tvCUser3'", TextView.class);
    viewReadOutboxUser13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cLL = Utils.findRequiredViewAsType(source, R.id.read_outbox_cll, "field 'cLL'", LinearLayout.class);
    // The activity field named view is separate from the local variable view used for the lookups
    // here.
    target.view = Utils.findRequiredViewAsType(source, R.id.read_outbox_line_gone, "field 'view'", View.class);
    // The up arrow and goBack have no activity field; only their stored views refer to them.
    view = Utils.findRequiredView(source, R.id.read_email_arrow_up, "method 'onClick'");
    viewReadEmailArrowUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goBack, "method 'onClick'");
    viewGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Runs once. It first clears all twenty activity fields, then detaches each of the fourteen
   * listeners and drops the stored views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadOutBoxActivity target = this.target;
    // A second call throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_titile = null;
    target.tvSubject = null;
    target.tvTime = null;
    target.webView = null;
    target.sgv = null;
    target.cgv = null;
    target.forward = null;
    target.imgArrowDown = null;
    target.tvToUser1 = null;
    target.tvToUser2 = null;
    target.tvToUser3 = null;
    target.tvCShenLue = null;
    target.tvSShenLue = null;
    target.tvCMore = null;
    target.tvMore = null;
    target.tvCUser1 = null;
    target.tvCUser2 = null;
    target.tvCUser3 = null;
    target.cLL = null;
    target.view = null;

    ((AdapterView<?>) viewReadOutboxSgv).setOnItemClickListener(null);
    // The grid's item listener is removed on the line above by casting back to AdapterView,
    // matching how it was set. Without that, the grid would keep a listener that holds the
    // activity.
    viewReadOutboxSgv = null;
    ((AdapterView<?>) viewReadOutboxCgv).setOnItemClickListener(null);
    viewReadOutboxCgv = null;
    // Each remaining target loses its click listener before its stored view is dropped, so none of
    // the twelve views keeps a listener that captures the activity.
    viewOnSend.setOnClickListener(null);
    viewOnSend = null;
    viewReadEmailArrowDown.setOnClickListener(null);
    viewReadEmailArrowDown = null;
    viewReadOutboxUser1.setOnClickListener(null);
    viewReadOutboxUser1 = null;
    viewReadOutboxUser2.setOnClickListener(null);
    viewReadOutboxUser2 = null;
    viewReadOutboxUser3.setOnClickListener(null);
    viewReadOutboxUser3 = null;
    viewReadOutboxCMore.setOnClickListener(null);
    viewReadOutboxCMore = null;
    viewReadOutboxSMore.setOnClickListener(null);
    viewReadOutboxSMore = null;
    viewReadOutboxUser11.setOnClickListener(null);
    viewReadOutboxUser11 = null;
    viewReadOutboxUser12.setOnClickListener(null);
    viewReadOutboxUser12 = null;
    viewReadOutboxUser13.setOnClickListener(null);
    viewReadOutboxUser13 = null;
    viewReadEmailArrowUp.setOnClickListener(null);
    viewReadEmailArrowUp = null;
    // goBack is released last, following the constructor's binding order.
    viewGoback.setOnClickListener(null);
    viewGoback = null;
  }
}
