/*
 * Attaches the fragment's refresh layout, pager and enter-community label from the inflated view,
 * and sends taps on the label to the fragment's click method. unbind clears the fields and the
 * listener. It can run only once per binding.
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

public class VideoListReleaseFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws IllegalStateException.
     */
    private VideoListReleaseFragment target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View tvEnterCommunityView;

    @UiThread
    public VideoListReleaseFragment_ViewBinding(VideoListReleaseFragment target, View source) {
        this.target = target;

        target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'viewPager2'", ViewPager2.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_enter_community, "field 'tvEnterCommunity' and method 'click'");
        target.tvEnterCommunity = Utils.castView(view, R.id.tv_enter_community, "field 'tvEnterCommunity'", TextView.class);
        tvEnterCommunityView = view;
        // Uses ButterKnife's debouncing listener, which drops further clicks until its pending
        // reset has run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoListReleaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshlayout = null;
        target.viewPager2 = null;
        target.tvEnterCommunity = null;

        tvEnterCommunityView.setOnClickListener(null);
        tvEnterCommunityView = null;

    }
}
