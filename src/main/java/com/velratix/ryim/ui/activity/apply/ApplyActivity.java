/*
 * Shows friend requests and group-join requests as two swipeable tabs. initView binds the header,
 * pager and tab strip, and makes the header's left button close the screen. It then builds one
 * ApplyFragment per kind, state 0 for contacts and 1 for group chats, and hands them to the tab
 * layout.
 */
package com.velratix.ryim.ui.activity.apply;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.ArrayList;

public class ApplyActivity extends BaseActivity {

    CustomHeadLayout customhead;
    ViewPager viewPager;
    SlidingTabLayout tablayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        viewPager = findViewById(R.id.viewpager);
        tablayout = findViewById(R.id.tablayout);

        customhead.setLeftClickListener(v -> finish());
        initFrament();
    }

    private void initFrament() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(ApplyFragment.getInstance(0));
        list.add(ApplyFragment.getInstance(1));
        // With two pages, a limit equal to the list size keeps both fragments attached while the
        // user swipes between tabs.
        viewPager.setOffscreenPageLimit(list.size());

        // Titles pair with the fragment list by index, so "联系人" (contacts) must stay first and
        // "群聊" (group chats) second.
        String[] titles = {"联系人", "群聊"};
        tablayout.setViewPager(viewPager, titles, this, list);
        tablayout.setCurrentTab(0);
    }
}
