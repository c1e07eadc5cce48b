/*
 * Connects the four view fields of StartLiveActivity to views found by id in a source view, and
 * fails fast when a view is missing or has the wrong type. unbind clears those fields again.
 */
package com.telvenix.shuoshuosousou.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class StartLiveActivity_ViewBinding implements Unbinder {
  private StartLiveActivity target;

  @UiThread
  public StartLiveActivity_ViewBinding(StartLiveActivity target) {
    // Uses the activity's window decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartLiveActivity_ViewBinding(StartLiveActivity target, View source) {
    this.target = target;

    target.mainSfCamera = Utils.findRequiredViewAsType(source, R.id.main_sf_camera, "field 'mainSfCamera'", SurfaceView.class);
    target.addGoods = Utils.findRequiredViewAsType(source, R.id.add_goods, "field 'addGoods'", TextView.class);
    target.mtv_start_live = Utils.findRequiredViewAsType(source, R.id.tv_start_live, "field 'mtv_start_live'", TextView.class);
    target.tv_live_name = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'tv_live_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartLiveActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSfCamera = null;
    target.addGoods = null;
    target.mtv_start_live = null;
    target.tv_live_name = null;
  }
}
