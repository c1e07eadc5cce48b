/*
 * Assigns NewRecordActivity's tab layout and view pager fields from views found by id under a
 * source view, the decor view by default. unbind nulls both fields and throws if called a second
 * time.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;

public class NewRecordActivity_ViewBinding implements Unbinder {
  private NewRecordActivity target;

  /**
   * Searches the activity's whole window, so the layout must already be set.
   */
  @UiThread
  public NewRecordActivity_ViewBinding(NewRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRecordActivity_ViewBinding(NewRecordActivity target, View source) {
    this.target = target;

    target.fragment_mainShuo_tl = Utils.findRequiredViewAsType(source, R.id.fragment_mainShuo_tl, "field 'fragment_mainShuo_tl'", TabLayout.class);
    target.fragment_mainShuo_vp = Utils.findRequiredViewAsType(source, R.id.fragment_mainShuo_vp, "field 'fragment_mainShuo_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecordActivity target = this.target;
    // The null target marks a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_mainShuo_tl = null;
    target.fragment_mainShuo_vp = null;
  }
}
