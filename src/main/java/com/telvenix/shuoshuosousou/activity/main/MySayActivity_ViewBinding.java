/*
 * Wires MySayActivity's views and click handlers to a root view and undoes this in unbind. Every
 * view is looked up as required under that root, and clicks go through DebouncingOnClickListener,
 * so iv_screen and tv_record reach click(View) while iv_back reaches back(). unbind clears the
 * activity's four view fields and detaches every listener.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MySayActivity_ViewBinding implements Unbinder {
  private MySayActivity target;

  /**
   * These click-target views are kept only so unbind can remove their listeners.
   */
  private View ivScreenClickView;
  private View ivBackClickView;
  private View tvRecordClickView;

  @UiThread
  public MySayActivity_ViewBinding(MySayActivity target) {
    // The one-argument form uses the activity's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySayActivity_ViewBinding(final MySayActivity target, View source) {
    this.target = target;

    View view;
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    // iv_screen is both a field and a click target, so one lookup serves both, and castView then
    // checks it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_screen, "field 'ivScreen' and method 'click'");
    target.ivScreen = Utils.castView(view, R.id.iv_screen, "field 'ivScreen'", ImageView.class);
    ivScreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'click'");
    tvRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySayActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshlayout = null;
    target.recyclerview = null;
    target.et_search = null;
    target.ivScreen = null;

    ivScreenClickView.setOnClickListener(null);
    ivScreenClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvRecordClickView.setOnClickListener(null);
    tvRecordClickView = null;
  }
}
