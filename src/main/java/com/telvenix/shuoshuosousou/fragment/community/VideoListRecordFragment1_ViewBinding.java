/*
 * Binds the fragment's three view fields to views found by id in the given root and routes taps on
 * tv_enter_community to its click method. A missing view or one of the wrong type fails with an
 * exception naming the field. unbind reverses this once, nulling the fields and removing the
 * listener.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VideoListRecordFragment1_ViewBinding implements Unbinder {
  private VideoListRecordFragment1 target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view7f09059e;

  @UiThread
  public VideoListRecordFragment1_ViewBinding(final VideoListRecordFragment1 target, View source) {
    this.target = target;

    View view;
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'viewPager2'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.tv_enter_community, "field 'tvEnterCommunity' and method 'click'");
    target.tvEnterCommunity = Utils.castView(view, R.id.tv_enter_community, "field 'tvEnterCommunity'", TextView.class);
    view7f09059e = view;
    // The debouncing listener drops a second click delivered before the first has been handled, so
    // one tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListRecordFragment1 target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshlayout = null;
    target.viewPager2 = null;
    target.tvEnterCommunity = null;

    view7f09059e.setOnClickListener(null);
    view7f09059e = null;
  }
}
