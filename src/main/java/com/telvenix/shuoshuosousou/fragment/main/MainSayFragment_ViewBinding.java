/*
 * Connects MainSayFragment's tab layout and view pager fields to views found by id in a given
 * root, and clears them again in unbind.
 */
package com.telvenix.shuoshuosousou.fragment.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;

public class MainSayFragment_ViewBinding implements Unbinder {
  private MainSayFragment target;

  @UiThread
  public MainSayFragment_ViewBinding(MainSayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the expected class;
    // the quoted field name appears in that error.
    target.fragment_mainShuo_tl = Utils.findRequiredViewAsType(source, R.id.fragment_mainShuo_tl, "field 'fragment_mainShuo_tl'", TabLayout.class);
    target.fragment_mainShuo_vp = Utils.findRequiredViewAsType(source, R.id.fragment_mainShuo_vp, "field 'fragment_mainShuo_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSayFragment target = this.target;
    // target is nulled before the fields are, so a second unbind call fails here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_mainShuo_tl = null;
    target.fragment_mainShuo_vp = null;
  }
}
