/*
 * Links MerchantManageActivity to its layout by finding the RecyclerView under main_my_rv and
 * storing it in the activity's field; unbind clears that field again.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class MerchantManageActivity_ViewBinding implements Unbinder {
  private MerchantManageActivity target;

  @UiThread
  public MerchantManageActivity_ViewBinding(MerchantManageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantManageActivity_ViewBinding(MerchantManageActivity target, View source) {
    this.target = target;

    target.mMain_my_rv = Utils.findRequiredViewAsType(source, R.id.main_my_rv, "field 'mMain_my_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantManageActivity target = this.target;
    // Clearing target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMain_my_rv = null;
  }
}
