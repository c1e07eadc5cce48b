/*
 * Assigns the fragment's RecyclerView and SmartRefreshLayout fields from views found by id in the
 * given layout, and nulls them again on unbind. The fragment gets one of these from
 * ButterKnife.bind each time it creates its view.
 */
package com.telvenix.shuoshuosousou.fragment.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CoordinateTeletextFragment_ViewBinding implements Unbinder {
  private CoordinateTeletextFragment target;

  @UiThread
  public CoordinateTeletextFragment_ViewBinding(CoordinateTeletextFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here at bind time, with the named field in the
    // error message.
    target.activity_coordinateTeletext_rv = Utils.findRequiredViewAsType(source, R.id.activity_coordinateTeletext_rv, "field 'activity_coordinateTeletext_rv'", RecyclerView.class);
    target.activity_coordinateTeletext_srl = Utils.findRequiredViewAsType(source, R.id.activity_coordinateTeletext_srl, "field 'activity_coordinateTeletext_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoordinateTeletextFragment target = this.target;
    // Nulling target first makes a second unbind fail with this error instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's views are null, which its request callbacks check before touching
    // the refresh layout.
    target.activity_coordinateTeletext_rv = null;
    target.activity_coordinateTeletext_srl = null;
  }
}
