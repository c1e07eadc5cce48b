/*
 * Wires FollowActivity's title, list and refresh layout fields and its back() handler to views
 * under a root view, and clears them in unbind(). Every lookup is required, so a layout that lacks
 * one of these ids, or has a different view type, fails at bind time.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FollowActivity_ViewBinding implements Unbinder {
  private FollowActivity target;

  private View viewBack;

  @UiThread
  public FollowActivity_ViewBinding(FollowActivity target) {
    // Sets the root to the window's decor view, which covers the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowActivity_ViewBinding(final FollowActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.guanzhu_rv = Utils.findRequiredViewAsType(source, R.id.guanzhu_rv, "field 'guanzhu_rv'", RecyclerView.class);
    target.activity_follow_srl = Utils.findRequiredViewAsType(source, R.id.activity_follow_srl, "field 'activity_follow_srl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewBack = view;
    // Clicks pass through DebouncingOnClickListener before reaching back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowActivity target = this.target;
    // A second unbind() throws because target is already null. The field and listener references
    // are cleared, so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.guanzhu_rv = null;
    target.activity_follow_srl = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
