/*
 * Connects UserOrderDetailsActivity's view fields to the views in its layout and later disconnects
 * them. A constructor looks up each view by id under a source view, checks its class, assigns it
 * to the matching activity field, and keeps the activity in target. unbind reverses this once: it
 * clears target and sets all sixteen fields back to null. ButterKnife.bind in the activity is what
 * creates this binding.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class UserOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; it is the guard that makes a second
   * unbind fail.
   */
  private UserOrderDetailsActivity target;

  @UiThread
  public UserOrderDetailsActivity_ViewBinding(UserOrderDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity must have its content view
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderDetailsActivity_ViewBinding(UserOrderDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted field name goes into that error message.
    target.mUserOrderDetails_name_tv = Utils.findRequiredViewAsType(source, R.id.activity_userOrderDetails_name_tv, "field 'mUserOrderDetails_name_tv'", TextView.class);
    target.mUserOrderDetails_packCost_tv = Utils.findRequiredViewAsType(source, R.id.activity_userOrderDetails_packCost_tv, "field 'mUserOrderDetails_packCost_tv'", TextView.class);
    target.mUserOrderDetails_deliveryCost_tv = Utils.findRequiredViewAsType(source, R.id.activity_userOrderDetails_deliveryCost_tv, "field 'mUserOrderDetails_deliveryCost_tv'", TextView.class);
    target.mUserOrderDetails_remark_tv = Utils.findRequiredViewAsType(source, R.id.activity_userOrderDetails_remark_tv, "field 'mUserOrderDetails_remark_tv'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.mUserOrderDetails_rv = Utils.findRequiredViewAsType(source, R.id.activity_userOrderDetails_rv, "field 'mUserOrderDetails_rv'", RecyclerView.class);
    target.ordering_pay_rl = Utils.findRequiredViewAsType(source, R.id.ordering_pay_rl, "field 'ordering_pay_rl'", RelativeLayout.class);
    target.activity_userOrderDetails_cancel_tv = Utils.findRequiredViewAsType(source, R.id.activity_userOrderDetails_cancel_tv, "field 'activity_userOrderDetails_cancel_tv'", TextView.class);
    target.activity_userOrderDetails_pay_tv = Utils.findRequiredViewAsType(source, R.id.activity_userOrderDetails_pay_tv, "field 'activity_userOrderDetails_pay_tv'", TextView.class);
    target.title_cancelAndPay_ll = Utils.findRequiredViewAsType(source, R.id.title_cancelAndPay_ll, "field 'title_cancelAndPay_ll'", LinearLayout.class);
    target.submitorder_bottom_ll = Utils.findRequiredViewAsType(source, R.id.submitorder_bottom_ll, "field 'submitorder_bottom_ll'", LinearLayout.class);
    target.deliveryAndTotal_title = Utils.findRequiredViewAsType(source, R.id.deliveryAndTotal_title, "field 'deliveryAndTotal_title'", TextView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.rl_total_money = Utils.findRequiredViewAsType(source, R.id.rl_total_money, "field 'rl_total_money'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderDetailsActivity target = this.target;
    // A second call finds target null and throws IllegalStateException instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call is refused even if a step below
    // throws.
    this.target = null;

    target.mUserOrderDetails_name_tv = null;
    target.mUserOrderDetails_packCost_tv = null;
    target.mUserOrderDetails_deliveryCost_tv = null;
    target.mUserOrderDetails_remark_tv = null;
    target.tv_coupon = null;
    target.mUserOrderDetails_rv = null;
    target.ordering_pay_rl = null;
    target.activity_userOrderDetails_cancel_tv = null;
    target.activity_userOrderDetails_pay_tv = null;
    target.title_cancelAndPay_ll = null;
    target.submitorder_bottom_ll = null;
    target.deliveryAndTotal_title = null;
    target.tv_coupon_price = null;
    target.tv_price = null;
    target.tv_total_money = null;
    target.rl_total_money = null;
  }
}
