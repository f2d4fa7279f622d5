/*
 * Looks up MapActivity's six views in the given source view and stores them in the activity's
 * fields; unbind() sets them to null again. Each lookup is required: if an id is missing, or the
 * view has the wrong type, construction fails with the quoted field name in the message.
 */
package com.td.cdispirit2017.module.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.chat.weight.IconTextView;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * Must run on the UI thread after the activity's layout exists, because every id below has to be
   * present in source.
   */
  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.gd_map, "field 'mapView'", MapView.class);
    target.mSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSend'", IconTextView.class);
    target.listLoading = Utils.findRequiredViewAsType(source, R.id.list_loading, "field 'listLoading'", ProgressBar.class);
    target.img_datou = Utils.findRequiredViewAsType(source, R.id.img_datou, "field 'img_datou'", ImageView.class);
    target.mMainToolbar = Utils.findRequiredViewAsType(source, R.id.map_toolbar, "field 'mMainToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.map_poi_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Clears the activity's view fields so they no longer refer to views after the activity is done
   * with them.
   */
  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mSend = null;
    target.listLoading = null;
    target.img_datou = null;
    target.mMainToolbar = null;
    target.mRecyclerView = null;
  }
}
