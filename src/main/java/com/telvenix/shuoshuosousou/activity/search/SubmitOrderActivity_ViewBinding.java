/*
 * Fills the activity's annotated view fields: the constructor looks up each id under the source
 * view, checks that it exists and has the declared class, and assigns it to the target field.
 * unbind clears every field and the stored target. The one-argument form uses the window's decor
 * view as the source, so it only finds views after setContentView, which is why onCreate binds
 * after setting the layout.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.widget.MyListView;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  private SubmitOrderActivity target;

  @UiThread
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, and the
    // quoted field name appears in that error.
    target.submitOrder_coupon_rl = Utils.findRequiredViewAsType(source, R.id.submitOrder_coupon_rl, "field 'submitOrder_coupon_rl'", RelativeLayout.class);
    target.submitOrder_remark_rl = Utils.findRequiredViewAsType(source, R.id.submitOrder_remark_rl, "field 'submitOrder_remark_rl'", RelativeLayout.class);
    target.ordering_pay_rl = Utils.findRequiredViewAsType(source, R.id.ordering_pay_rl, "field 'ordering_pay_rl'", RelativeLayout.class);
    target.lv_submit_order = Utils.findRequiredViewAsType(source, R.id.lv_submit_order, "field 'lv_submit_order'", MyListView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_merchant_name = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.haveNumber_et = Utils.findRequiredViewAsType(source, R.id.haveNumber_et, "field 'haveNumber_et'", EditText.class);
    target.diningtableNumber_et = Utils.findRequiredViewAsType(source, R.id.diningtableNumber_et, "field 'diningtableNumber_et'", EditText.class);
    target.couponSelect_tv = Utils.findRequiredViewAsType(source, R.id.couponSelect_tv, "field 'couponSelect_tv'", TextView.class);
    target.tv_shop_cart_num = Utils.findRequiredViewAsType(source, R.id.tv_shop_cart_num, "field 'tv_shop_cart_num'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target was already nulled; clearing the fields drops the
    // activity's references to its views.
    SubmitOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitOrder_coupon_rl = null;
    target.submitOrder_remark_rl = null;
    target.ordering_pay_rl = null;
    target.lv_submit_order = null;
    target.tv_price = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_content = null;
    target.tv_merchant_name = null;
    target.ll_address = null;
    target.haveNumber_et = null;
    target.diningtableNumber_et = null;
    target.couponSelect_tv = null;
    target.tv_shop_cart_num = null;
    target.tv_coupon = null;
  }
}
