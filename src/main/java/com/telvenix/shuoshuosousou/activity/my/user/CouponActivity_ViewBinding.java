/*
 * Binds CouponActivity's list and refresh layout into its fields by id, searching the decor view
 * or a root that is passed in. A lookup fails with an error naming the field if a view is missing
 * or has the wrong type. unbind drops the target and then nulls both fields, and a second call
 * throws IllegalStateException.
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

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    target.activity_Coupon_rv = Utils.findRequiredViewAsType(source, R.id.activity_Coupon_rv, "field 'activity_Coupon_rv'", RecyclerView.class);
    target.activity_Coupon__srl = Utils.findRequiredViewAsType(source, R.id.activity_Coupon__srl, "field 'activity_Coupon__srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind is detected by the null check above.
    this.target = null;

    target.activity_Coupon_rv = null;
    target.activity_Coupon__srl = null;
  }
}
