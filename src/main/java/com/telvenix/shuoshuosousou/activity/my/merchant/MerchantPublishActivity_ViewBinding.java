/*
 * Binds the four views of MerchantPublishActivity's layout into that activity's fields and clears
 * them again in unbind. The one-argument constructor searches under the window's decor view, so
 * the activity's content view must be set before binding. The two-argument constructor searches
 * any root it is given. unbind can run once: it drops the held activity first, then nulls each
 * field.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;

/**
 * 我的发布-商家页面（我的店铺列表页面） 的viewBinding类
 */
public class MerchantPublishActivity_ViewBinding implements Unbinder {
  private MerchantPublishActivity target;

  @UiThread
  public MerchantPublishActivity_ViewBinding(MerchantPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantPublishActivity_ViewBinding(MerchantPublishActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.fanhui_iv = Utils.findRequiredViewAsType(source, R.id.fanhui_iv, "field 'fanhui_iv'", ImageView.class);
    target.merchant_fabu_tl = Utils.findRequiredViewAsType(source, R.id.merchant_fabu_tl, "field 'merchant_fabu_tl'", TabLayout.class);
    target.merchant_fabu_vp = Utils.findRequiredViewAsType(source, R.id.merchant_fabu_vp, "field 'merchant_fabu_vp'", ViewPager.class);
    target.filtration_tv = Utils.findRequiredViewAsType(source, R.id.filtration_tv, "field 'filtration_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantPublishActivity target = this.target;
    // target was set to null by the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanhui_iv = null;
    target.merchant_fabu_tl = null;
    target.merchant_fabu_vp = null;
    target.filtration_tv = null;
  }
}
