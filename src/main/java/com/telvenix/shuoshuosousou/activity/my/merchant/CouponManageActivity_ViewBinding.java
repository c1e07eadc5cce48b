/*
 * Connects CouponManageActivity's list, add button, refresh layout and back icon to their views,
 * and releases them in unbind. Construction looks up each id under the given root, or under the
 * window's decor view in the one-argument form, and fails if any view is missing or of the wrong
 * class. unbind clears target first so that a second call throws, then nulls the four fields.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CouponManageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private CouponManageActivity target;

  @UiThread
  public CouponManageActivity_ViewBinding(CouponManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponManageActivity_ViewBinding(CouponManageActivity target, View source) {
    this.target = target;

    target.couponManage_rv = Utils.findRequiredViewAsType(source, R.id.couponManage_rv, "field 'couponManage_rv'", RecyclerView.class);
    target.couponManage_add_iv = Utils.findRequiredViewAsType(source, R.id.couponManage_add_iv, "field 'couponManage_add_iv'", LinearLayout.class);
    target.couponManage_srl = Utils.findRequiredViewAsType(source, R.id.couponManage_srl, "field 'couponManage_srl'", SmartRefreshLayout.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponManage_rv = null;
    target.couponManage_add_iv = null;
    target.couponManage_srl = null;
    target.back_iv = null;
  }
}
