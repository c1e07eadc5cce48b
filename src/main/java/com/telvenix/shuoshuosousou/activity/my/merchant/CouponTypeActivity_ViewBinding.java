/*
 * Connects CouponTypeActivity's two option rows and two label views to its fields and clears them
 * in unbind. The constructor finds each id under the given root, or under the window's decor view
 * by default, and throws if a view is missing or not of the declared class. unbind nulls target
 * before the fields, so calling it twice throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class CouponTypeActivity_ViewBinding implements Unbinder {
  private CouponTypeActivity target;

  @UiThread
  public CouponTypeActivity_ViewBinding(CouponTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponTypeActivity_ViewBinding(CouponTypeActivity target, View source) {
    this.target = target;

    target.couponType_fullReduction_ll = Utils.findRequiredViewAsType(source, R.id.couponType_fullReduction_ll, "field 'couponType_fullReduction_ll'", LinearLayout.class);
    target.couponType_discount_ll = Utils.findRequiredViewAsType(source, R.id.couponType_discount_ll, "field 'couponType_discount_ll'", LinearLayout.class);
    target.tv_scene_1 = Utils.findRequiredViewAsType(source, R.id.tv_scene_1, "field 'tv_scene_1'", TextView.class);
    target.tv_scene_2 = Utils.findRequiredViewAsType(source, R.id.tv_scene_2, "field 'tv_scene_2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These four nulls mirror the four lookups in the constructor.
    target.couponType_fullReduction_ll = null;
    target.couponType_discount_ll = null;
    target.tv_scene_1 = null;
    target.tv_scene_2 = null;
  }
}
