/*
 * Fills OrderDetailsActivity's ten annotated view fields from a root view and clears them in
 * unbind. The one-argument constructor uses the activity's window decor view as the root, so
 * setContentView must already have run. Each lookup throws at once if its id is missing or the
 * view has a different type. unbind can run once: it forgets the activity and then nulls each
 * field, and a second call throws.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterward marks the binding as cleared.
   */
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when this id cannot be found or
    // cast.
    target.mOrderType_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_orderType_tv, "field 'mOrderType_tv'", TextView.class);
    target.mTime_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_time_tv, "field 'mTime_tv'", TextView.class);
    target.mName_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_name_tv, "field 'mName_tv'", TextView.class);
    target.mPhone_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_phone_tv, "field 'mPhone_tv'", TextView.class);
    target.mAddress_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_address_tv, "field 'mAddress_tv'", TextView.class);
    target.mRemark_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_remark_tv, "field 'mRemark_tv'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.mOrderDetails_rv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_rv, "field 'mOrderDetails_rv'", RecyclerView.class);
    target.mTotal_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_total_tv, "field 'mTotal_tv'", TextView.class);
    target.mTotalCount_tv = Utils.findRequiredViewAsType(source, R.id.activity_orderDetails_totalCount_tv, "field 'mTotalCount_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // Reached only on a repeated unbind, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderType_tv = null;
    target.mTime_tv = null;
    target.mName_tv = null;
    target.mPhone_tv = null;
    target.mAddress_tv = null;
    target.mRemark_tv = null;
    target.tv_number = null;
    target.mOrderDetails_rv = null;
    target.mTotal_tv = null;
    target.mTotalCount_tv = null;
  }
}
