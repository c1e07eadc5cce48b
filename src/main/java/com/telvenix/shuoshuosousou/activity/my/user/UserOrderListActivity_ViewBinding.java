/*
 * Assigns UserOrderListActivity's five view fields from its layout and clears them again. The
 * constructors look up each view by id and type under a root view, the decor view by default, and
 * keep the activity in target. unbind, allowed once, empties target and nulls the five fields.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;

public class UserOrderListActivity_ViewBinding implements Unbinder {
  private UserOrderListActivity target;

  @UiThread
  public UserOrderListActivity_ViewBinding(UserOrderListActivity target) {
    // Using the decor view as the root requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderListActivity_ViewBinding(UserOrderListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has another class, naming the quoted
    // field in the error.
    target.fanhui_iv = Utils.findRequiredViewAsType(source, R.id.fanhui_iv, "field 'fanhui_iv'", ImageView.class);
    target.orderList_tl = Utils.findRequiredViewAsType(source, R.id.orderList_tl, "field 'orderList_tl'", TabLayout.class);
    target.orderList_vp = Utils.findRequiredViewAsType(source, R.id.orderList_vp, "field 'orderList_vp'", ViewPager.class);
    target.ll_statistics = Utils.findRequiredViewAsType(source, R.id.ll_statistics, "field 'll_statistics'", LinearLayout.class);
    target.activity_myPublish_filtration_tv = Utils.findRequiredViewAsType(source, R.id.activity_myPublish_filtration_tv, "field 'activity_myPublish_filtration_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderListActivity target = this.target;
    // A repeated unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanhui_iv = null;
    target.orderList_tl = null;
    target.orderList_vp = null;
    target.ll_statistics = null;
    target.activity_myPublish_filtration_tv = null;
  }
}
