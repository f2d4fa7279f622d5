/*
 * Binds ChatActivity's list, toolbar and confirm icon from a source view by id, and clears them
 * again. The constructor finds and casts each view, failing if one is missing or of another type.
 * unbind nulls all three fields and can run only once.
 */
package com.td.cdispirit2017.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;
import com.td.cdispirit2017.chat.weight.MyChatListView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.main_list1, "field 'mListView'", MyChatListView.class);
    target.mMainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mMainToolbar'", Toolbar.class);
    target.rightMenu = Utils.findRequiredViewAsType(source, R.id.itv_confirm, "field 'rightMenu'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mMainToolbar = null;
    target.rightMenu = null;
  }
}
