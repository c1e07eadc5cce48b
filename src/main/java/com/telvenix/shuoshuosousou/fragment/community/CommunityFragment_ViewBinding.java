/*
 * Binds the fragment's view pager, enter-community text view and refresh layout by id, routing
 * debounced taps on the text view to click(View). unbind nulls the three fields and the listener,
 * and throws if called twice.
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

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  private View tvEnterCommunityView;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails at bind time if the layout lacks that id, so layout and fields
    // must stay in step.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'viewPager2'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.tv_enter_community, "field 'tvEnterCommunity' and method 'click'");
    target.tvEnterCommunity = Utils.castView(view, R.id.tv_enter_community, "field 'tvEnterCommunity'", TextView.class);
    tvEnterCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so click can switch on its id.
        target.click(p0);
      }
    });
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // A null target means unbind already ran, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.tvEnterCommunity = null;
    target.refreshlayout = null;

    // Removing the listener drops its reference to the fragment once bindings are cleared.
    tvEnterCommunityView.setOnClickListener(null);
    tvEnterCommunityView = null;
  }
}
