/*
 * Binds three FansDetailsActivity views and sends clicks on the back button to back(), then undoes
 * both on unbind. Every lookup starts from the given root view; the one-argument constructor uses
 * the window's decor view. The required-view lookups throw if an id is missing or a view has an
 * unexpected type. The back button is kept in a field so unbind can remove its click listener.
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

public class FansDetailsActivity_ViewBinding implements Unbinder {
  private FansDetailsActivity target;

  /**
   * Holds the back button only so unbind can remove the listener set in the constructor.
   */
  private View view7f090279;

  @UiThread
  public FansDetailsActivity_ViewBinding(FansDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansDetailsActivity_ViewBinding(final FansDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.fansDetails_rv = Utils.findRequiredViewAsType(source, R.id.fansDetails_rv, "field 'fansDetails_rv'", RecyclerView.class);
    target.activity_fansDetails_srl = Utils.findRequiredViewAsType(source, R.id.activity_fansDetails_srl, "field 'activity_fansDetails_srl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f090279 = view;
    // The debouncing listener drops clicks that come in quick succession, so a rapid double tap
    // calls back() once.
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
    FansDetailsActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.fansDetails_rv = null;
    target.activity_fansDetails_srl = null;

    // The listener is removed before the reference is dropped, so the view stops calling into the
    // activity after unbind.
    view7f090279.setOnClickListener(null);
    view7f090279 = null;
  }
}
