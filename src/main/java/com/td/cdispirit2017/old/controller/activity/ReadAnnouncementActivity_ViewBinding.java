/*
 * Copies the announcement web view from the inflated layout into the activity's webView field,
 * failing if it is missing or of another type, and nulls it on unbind. Because target is cleared
 * first, a second unbind throws IllegalStateException.
 */
package com.td.cdispirit2017.old.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;

public class ReadAnnouncementActivity_ViewBinding implements Unbinder {
  private ReadAnnouncementActivity target;

  @UiThread
  public ReadAnnouncementActivity_ViewBinding(ReadAnnouncementActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.read_announcement_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadAnnouncementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
