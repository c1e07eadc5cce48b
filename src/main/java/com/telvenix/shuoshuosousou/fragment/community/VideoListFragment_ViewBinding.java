/*
 * Finds VideoListFragment's refresh layout, ViewPager2 and enter-community text in the source view
 * and sends clicks on that text to the fragment's click(View). unbind() clears the fields and the
 * listener, and it throws if it is called a second time.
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

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  /**
   * Kept separately so unbind() can remove the click listener after it has nulled the fragment's
   * field.
   */
  private View tvEnterCommunityView;

  @UiThread
  public VideoListFragment_ViewBinding(final VideoListFragment target, View source) {
    this.target = target;

    View view;
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'viewPager2'", ViewPager2.class);
    // This id backs both a field and the click method, so it is fetched once and cast; a missing
    // view fails with a message that names both.
    view = Utils.findRequiredView(source, R.id.tv_enter_community, "field 'tvEnterCommunity' and method 'click'");
    target.tvEnterCommunity = Utils.castView(view, R.id.tv_enter_community, "field 'tvEnterCommunity'", TextView.class);
    tvEnterCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshlayout = null;
    target.viewPager2 = null;
    target.tvEnterCommunity = null;

    // Detaching the listener drops its captured reference to the fragment.
    tvEnterCommunityView.setOnClickListener(null);
    tvEnterCommunityView = null;
  }
}
