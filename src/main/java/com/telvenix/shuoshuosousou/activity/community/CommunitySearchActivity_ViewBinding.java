/*
 * Binds CommunitySearchActivity's six @BindView fields with ButterKnife and sends clicks on
 * tv_cancel to the activity's click(View). unbind() reverses both, and it can run only once.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommunitySearchActivity_ViewBinding implements Unbinder {
  private CommunitySearchActivity target;

  /**
   * tv_cancel has no activity field, so it is kept here so that unbind() can detach its listener.
   */
  private View view7f0902ca;

  /**
   * Searches the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public CommunitySearchActivity_ViewBinding(CommunitySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class throws IllegalStateException that quotes the field
   * or method string.
   */
  @UiThread
  public CommunitySearchActivity_ViewBinding(final CommunitySearchActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_search_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.recyclerViewHot = Utils.findRequiredViewAsType(source, R.id.recycler_hot, "field 'recyclerViewHot'", RecyclerView.class);
    target.recyclerViewResult = Utils.findRequiredViewAsType(source, R.id.recycler_search_result, "field 'recyclerViewResult'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.layoutDefault = Utils.findRequiredViewAsType(source, R.id.layout_default, "field 'layoutDefault'", LinearLayout.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    view7f0902ca = view;
    // The click is debounced and then forwarded to the activity's click method, which checks the
    // view id.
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
    CommunitySearchActivity target = this.target;
    // A second unbind() throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewHistory = null;
    target.recyclerViewHot = null;
    target.recyclerViewResult = null;
    target.etSearch = null;
    target.layoutDefault = null;
    target.refreshlayout = null;

    // Removing the listener drops the anonymous listener's reference to the activity from the
    // cancel view.
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
  }
}
