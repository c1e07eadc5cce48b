/*
 * Attaches the recycler view and the refresh layout to SelectCouponActivity's fields by id, and
 * detaches them on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup fails if the id is missing or the view has another class.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectCouponActivity_ViewBinding implements Unbinder {
  private SelectCouponActivity target;

  @UiThread
  public SelectCouponActivity_ViewBinding(SelectCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCouponActivity_ViewBinding(SelectCouponActivity target, View source) {
    this.target = target;

    // Both views must exist under source with these classes.
    target.couponManage_rv = Utils.findRequiredViewAsType(source, R.id.couponManage_rv, "field 'couponManage_rv'", RecyclerView.class);
    target.couponManage_srl = Utils.findRequiredViewAsType(source, R.id.couponManage_srl, "field 'couponManage_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCouponActivity target = this.target;
    // target is nulled before the fields, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponManage_rv = null;
    target.couponManage_srl = null;
  }
}
