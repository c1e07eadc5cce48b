/*
 * Connects AdvValueActivity to its layout: the constructor looks up recyclerview and refreshlayout
 * in the source view, stores them in the activity's fields, and attaches a debounced click
 * listener on iv_back that calls back(). unbind clears those fields and the listener, and a second
 * call throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AdvValueActivity_ViewBinding implements Unbinder {
  private AdvValueActivity target;

  private View ivBackView;

  @UiThread
  public AdvValueActivity_ViewBinding(AdvValueActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvValueActivity_ViewBinding(final AdvValueActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView = view;
    // A DebouncingOnClickListener is used so that rapid repeated taps on iv_back do not each call
    // back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvValueActivity target = this.target;
    // target is nulled on the first call, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshlayout = null;

    // The listener is removed so the back view no longer refers to the activity through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
