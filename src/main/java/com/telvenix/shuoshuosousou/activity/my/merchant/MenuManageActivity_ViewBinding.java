/*
 * Connects MenuManageActivity's four annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view; each lookup is required,
 * so a missing id or a view of the wrong type fails the bind. unbind nulls the fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kunminx.linkage.LinkageRecyclerView;
import com.telvenix.shuoshuosousou.R;

public class MenuManageActivity_ViewBinding implements Unbinder {
  private MenuManageActivity target;

  @UiThread
  public MenuManageActivity_ViewBinding(MenuManageActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuManageActivity_ViewBinding(MenuManageActivity target, View source) {
    this.target = target;

    target.lrv_redering = Utils.findRequiredViewAsType(source, R.id.lrv_redering, "field 'lrv_redering'", LinkageRecyclerView.class);
    target.menuManage_add_shop_LL = Utils.findRequiredViewAsType(source, R.id.menuManage_add_shop_LL, "field 'menuManage_add_shop_LL'", LinearLayout.class);
    target.menuManage_add_lanmu_LL = Utils.findRequiredViewAsType(source, R.id.menuManage_add_lanmu_LL, "field 'menuManage_add_lanmu_LL'", LinearLayout.class);
    target.emptyView_rl = Utils.findRequiredViewAsType(source, R.id.emptyView_rl, "field 'emptyView_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_redering = null;
    target.menuManage_add_shop_LL = null;
    target.menuManage_add_lanmu_LL = null;
    target.emptyView_rl = null;
  }
}
