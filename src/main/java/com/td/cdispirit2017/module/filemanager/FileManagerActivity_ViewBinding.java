/*
 * Copies the activity's two layout views into its fields on construction and nulls them again on
 * unbind, holding the target only until then.
 */
package com.td.cdispirit2017.module.filemanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.td.cdispirit2017.R;

public class FileManagerActivity_ViewBinding implements Unbinder {
  private FileManagerActivity target;
  
  @UiThread
  public FileManagerActivity_ViewBinding(FileManagerActivity target, View source) {
    this.target = target;
    
    // findRequiredViewAsType fails with an exception naming the field if the view is absent or of
    // another type.
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.file_manager_recycler, "field 'rvFileList'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.datanull, "field 'llNoData'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    FileManagerActivity target = this.target;
    // Clearing target below makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.rvFileList = null;
    target.llNoData = null;
  }
}
