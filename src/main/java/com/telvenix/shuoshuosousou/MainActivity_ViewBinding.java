/*
 * Binds the four annotated view fields of MainActivity by looking up each id under a root view,
 * and clears them again in unbind.
 */
package com.telvenix.shuoshuosousou;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails binding, and the
    // message names the field.
    target.mActivity_main_noscroll_viewpager = Utils.findRequiredViewAsType(source, R.id.activity_main_noscroll_viewpager, "field 'mActivity_main_noscroll_viewpager'", NoScrollViewPager.class);
    target.mActivity_main_tabbar_radiogroup = Utils.findRequiredViewAsType(source, R.id.activity_main_tabbar_radiogroup, "field 'mActivity_main_tabbar_radiogroup'", RadioGroup.class);
    target.activity_main_shuo_LL = Utils.findRequiredViewAsType(source, R.id.activity_main_shuo_LL, "field 'activity_main_shuo_LL'", LinearLayout.class);
    target.layout_main_LL = Utils.findRequiredViewAsType(source, R.id.layout_main_LL, "field 'layout_main_LL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated call is detected.
    this.target = null;

    target.mActivity_main_noscroll_viewpager = null;
    target.mActivity_main_tabbar_radiogroup = null;
    target.activity_main_shuo_LL = null;
    target.layout_main_LL = null;
  }
}
