/*
 * Connects the fragment's RecyclerView and SmartRefreshLayout fields to views looked up by id in
 * the given root, and clears them on unbind. findRequiredViewAsType receives the field
 * description, so a missing or wrongly typed view raises an error that names the field.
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

public class TraceTeletextFragment_ViewBinding implements Unbinder {
  private TraceTeletextFragment target;

  @UiThread
  public TraceTeletextFragment_ViewBinding(TraceTeletextFragment target, View source) {
    this.target = target;

    target.activity_coordinateTeletext_rv = Utils.findRequiredViewAsType(source, R.id.activity_coordinateTeletext_rv, "field 'activity_coordinateTeletext_rv'", RecyclerView.class);
    target.activity_coordinateTeletext_srl = Utils.findRequiredViewAsType(source, R.id.activity_coordinateTeletext_srl, "field 'activity_coordinateTeletext_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceTeletextFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these is what the fragment's null checks in its request callbacks guard against.
    target.activity_coordinateTeletext_rv = null;
    target.activity_coordinateTeletext_srl = null;
  }
}
