/*
 * Binds FansConsumeActivity's two view fields by looking up their ids under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. findRequiredViewAsType throws if a view is missing or has another type.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FansConsumeActivity_ViewBinding implements Unbinder {
  private FansConsumeActivity target;

  @UiThread
  public FansConsumeActivity_ViewBinding(FansConsumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansConsumeActivity_ViewBinding(FansConsumeActivity target, View source) {
    this.target = target;

    target.rv_fans_order = Utils.findRequiredViewAsType(source, R.id.rv_fans_order, "field 'rv_fans_order'", RecyclerView.class);
    target.activity_orderList_srl = Utils.findRequiredViewAsType(source, R.id.activity_orderList_srl, "field 'activity_orderList_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansConsumeActivity target = this.target;
    // Only the first unbind does anything; target is nulled, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_fans_order = null;
    target.activity_orderList_srl = null;
  }
}
