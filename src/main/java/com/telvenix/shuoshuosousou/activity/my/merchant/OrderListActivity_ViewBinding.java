/*
 * Binds OrderListActivity's seven view fields and sends clicks on the filter text view to
 * onClicked. The filter view is kept in view7f09008c so unbind can remove its listener as well as
 * nulling the fields. The one-argument constructor searches the window decor view, so the content
 * view must be set first. A second unbind throws.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * Kept only so unbind can reach the clicked view after the activity's field has been nulled.
   */
  private View view7f09008c;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.fanhui_iv = Utils.findRequiredViewAsType(source, R.id.fanhui_iv, "field 'fanhui_iv'", ImageView.class);
    target.orderList_tl = Utils.findRequiredViewAsType(source, R.id.orderList_tl, "field 'orderList_tl'", TabLayout.class);
    target.orderList_vp = Utils.findRequiredViewAsType(source, R.id.orderList_vp, "field 'orderList_vp'", ViewPager.class);
    target.tv_number_order = Utils.findRequiredViewAsType(source, R.id.tv_number_order, "field 'tv_number_order'", TextView.class);
    target.tv_number_money = Utils.findRequiredViewAsType(source, R.id.tv_number_money, "field 'tv_number_money'", TextView.class);
    target.tv_number_dishes = Utils.findRequiredViewAsType(source, R.id.tv_number_dishes, "field 'tv_number_dishes'", TextView.class);
    // One lookup serves both the field and the click binding, so its failure message names both.
    view = Utils.findRequiredView(source, R.id.activity_myPublish_filtration_tv, "field 'activity_myPublish_filtration_tv' and method 'onClicked'");
    // castView checks that the found view is a TextView before assigning it.
    target.activity_myPublish_filtration_tv = Utils.castView(view, R.id.activity_myPublish_filtration_tv, "field 'activity_myPublish_filtration_tv'", TextView.class);
    view7f09008c = view;
    // The debouncing listener lets a quick series of taps reach onClicked once, through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanhui_iv = null;
    target.orderList_tl = null;
    target.orderList_vp = null;
    target.tv_number_order = null;
    target.tv_number_money = null;
    target.tv_number_dishes = null;
    target.activity_myPublish_filtration_tv = null;

    // Removing the listener drops its captured reference to target, the final constructor
    // parameter, along with the click routing.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
  }
}
