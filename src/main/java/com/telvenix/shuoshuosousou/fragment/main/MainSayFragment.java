/*
 * Hosts a tab strip over a view pager of record pages, and keeps one inflated root view for the
 * whole life of the fragment. onCreateView inflates that view or reuses it, then binds the two
 * fields. onViewCreated runs initView only after a fresh inflation, and calls lazyLoadData from
 * the base class every time.
 */
package com.telvenix.shuoshuosousou.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.RecordViewPagerAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;

public class MainSayFragment extends BaseLazyFragment {
    /**
     * Kept across view recreation so the pager, adapter and tabs set up by initView survive; the
     * inherited isFirstLoadView records whether it was just inflated.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    @BindView(R.id.fragment_mainShuo_tl)
    TabLayout fragment_mainShuo_tl;
    @BindView(R.id.fragment_mainShuo_vp)
    ViewPager fragment_mainShuo_vp;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_main_say, container, false);
        } else {
            // A view can have only one parent, so the reused root is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }

        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) {
            initView();
        }
        lazyLoadData();
    }

    private void initView() {
        // Keeps one page on each side of the current one alive; the adapter gets the child
        // fragment manager, so the pages are nested in this fragment.
        fragment_mainShuo_vp.setOffscreenPageLimit(1);
        fragment_mainShuo_vp.setAdapter(new RecordViewPagerAdapter(getChildFragmentManager(), getActivity(),"",0 ));
        // Must follow setAdapter, because the tabs are built from the adapter's pages and titles.
        fragment_mainShuo_tl.setupWithViewPager(fragment_mainShuo_vp);
        fragment_mainShuo_tl.setTabMode(TabLayout.MODE_FIXED);
        IndicatorUtil.reflex(fragment_mainShuo_tl, 50f);
    }
}
