/*
 * Binds NodeValueActivity's recyclerview and refreshlayout fields and routes debounced clicks on
 * iv_back to back(), looking every view up as required under the given root. unbind reverses this,
 * clearing both fields and the back listener.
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

public class NodeValueActivity_ViewBinding implements Unbinder {
  private NodeValueActivity target;

  private View ivBackClickView;

  @UiThread
  public NodeValueActivity_ViewBinding(NodeValueActivity target) {
    // The one-argument form uses the activity's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NodeValueActivity_ViewBinding(final NodeValueActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackClickView = view;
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
    NodeValueActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshlayout = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
