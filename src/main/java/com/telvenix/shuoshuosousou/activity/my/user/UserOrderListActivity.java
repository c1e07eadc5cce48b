/*
 * Shows the user's orders as tabbed pages: a ViewPager fed by UserOrderListViewPagerAdapter and
 * linked to a TabLayout, opening at the tab given by the intent's "index" extra. The layout's
 * filter text and statistics row are hidden, and the back image finishes the screen.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.UserOrderListViewPagerAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;

public class UserOrderListActivity extends BaseActivity {
    @BindView(R.id.fanhui_iv)
    ImageView fanhui_iv;
    @BindView(R.id.orderList_tl)
    TabLayout orderList_tl;
    @BindView(R.id.orderList_vp)
    ViewPager orderList_vp;
    private int index;
    @BindView(R.id.ll_statistics)
    LinearLayout ll_statistics;
    @BindView(R.id.activity_myPublish_filtration_tv)
    TextView activity_myPublish_filtration_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        ButterKnife.bind(this);
        initBase(this);
        initView();
    }

    private void initView() {
        // Defaults to the first tab. An index with no matching tab makes getTabAt return null, and
        // select then throws.
        index = getIntent().getIntExtra("index", 0);
        activity_myPublish_filtration_tv.setVisibility(View.GONE);
        ll_statistics.setVisibility(View.GONE);
        // Keeps up to three pages on each side of the current one alive.
        orderList_vp.setOffscreenPageLimit(3);
        orderList_vp.setAdapter(new UserOrderListViewPagerAdapter(getSupportFragmentManager(), this));
        // Tabs are created from the adapter here, so this call must come before getTabAt.
        orderList_tl.setupWithViewPager(orderList_vp);
        orderList_tl.setTabMode(TabLayout.MODE_FIXED);
        IndicatorUtil.reflex(orderList_tl, 15);
        orderList_tl.getTabAt(index).select();
        fanhui_iv.setOnClickListener(v -> finish());
    }
}
