/*
 * Binds the nine views OrderingActivity reads by id: a LinkageRecyclerView, the
 * ordering_shoppingTrolley_rl and ordering_submitOrder_rl layouts, the price and cart-count texts,
 * the cart icon, two LinearLayouts and the empty-view layout. No click handlers are set here.
 * unbind only nulls the fields and throws on a second call.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.kunminx.linkage.LinkageRecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class OrderingActivity_ViewBinding implements Unbinder {
  private OrderingActivity target;

  @UiThread
  public OrderingActivity_ViewBinding(OrderingActivity target) {
    // Uses the decor view as the search root, so the activity must have set its content view
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderingActivity_ViewBinding(final OrderingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from the layout
    // or the view has another type. The first failure stops the binding of the fields after it.
    target.lrv_redering = Utils.findRequiredViewAsType(source, R.id.lrv_redering, "field 'lrv_redering'", LinkageRecyclerView.class);
    target.ordering_shoppingTrolley_rl = Utils.findRequiredViewAsType(source, R.id.ordering_shoppingTrolley_rl, "field 'ordering_shoppingTrolley_rl'", RelativeLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ordering_submitOrder_rl = Utils.findRequiredViewAsType(source, R.id.ordering_submitOrder_rl, "field 'ordering_submitOrder_rl'", RelativeLayout.class);
    target.iv_shop_cart = Utils.findRequiredViewAsType(source, R.id.iv_shop_cart, "field 'iv_shop_cart'", ImageView.class);
    target.tv_shop_cart_num = Utils.findRequiredViewAsType(source, R.id.tv_shop_cart_num, "field 'tv_shop_cart_num'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.ordering_bottom_LL = Utils.findRequiredViewAsType(source, R.id.ordering_bottom_LL, "field 'ordering_bottom_LL'", LinearLayout.class);
    target.emptyView_rl = Utils.findRequiredViewAsType(source, R.id.emptyView_rl, "field 'emptyView_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // silently passing.
    OrderingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_redering = null;
    target.ordering_shoppingTrolley_rl = null;
    target.tv_price = null;
    target.ordering_submitOrder_rl = null;
    target.iv_shop_cart = null;
    target.tv_shop_cart_num = null;
    target.ll_price = null;
    target.ordering_bottom_LL = null;
    target.emptyView_rl = null;
  }
}
