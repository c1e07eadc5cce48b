/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields to views found by id in a source
 * view, and unbind sets both fields back to null.
 */
package com.telvenix.shuoshuosousou.fragment.trace;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TraceVideoFragment_ViewBinding implements Unbinder {
  private TraceVideoFragment target;

  @UiThread
  public TraceVideoFragment_ViewBinding(TraceVideoFragment target, View source) {
    this.target = target;

    target.activity_coordinateVideo_rv = Utils.findRequiredViewAsType(source, R.id.activity_coordinateVideo_rv, "field 'activity_coordinateVideo_rv'", RecyclerView.class);
    target.activity_coordinateVideo_srl = Utils.findRequiredViewAsType(source, R.id.activity_coordinateVideo_srl, "field 'activity_coordinateVideo_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceVideoFragment target = this.target;
    // A second unbind throws, because the first call nulls target. Clearing the fields is what
    // lets the fragment's null checks see that the views are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_coordinateVideo_rv = null;
    target.activity_coordinateVideo_srl = null;
  }
}
