/*
 * Binds PaySuccessOrderActivity's list, amount and shop-name views, and routes taps on both the
 * home and back icons to the activity's back method. unbind releases the views, detaches the two
 * listeners and may be called only once.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class PaySuccessOrderActivity_ViewBinding implements Unbinder {
  private PaySuccessOrderActivity target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View view_iv_home;
  private View view_iv_back;

  @UiThread
  public PaySuccessOrderActivity_ViewBinding(PaySuccessOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessOrderActivity_ViewBinding(final PaySuccessOrderActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_home, "method 'back'");
    view_iv_home = view;
    // The debouncing listener drops further taps on any debounced view until a reset posted to the
    // main thread runs, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Both icons share one handler, so home and back behave the same.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessOrderActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tv_money = null;
    target.tv_shop_name = null;
    view_iv_home.setOnClickListener(null);
    view_iv_home = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
  }
}
