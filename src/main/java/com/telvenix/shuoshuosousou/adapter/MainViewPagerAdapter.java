/*
 * Supplies the three main tab fragments to a ViewPager. Each fragment is created on first request
 * and kept in a field, so later requests return the same instance.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.fragment.main.MainMyFragment;
import com.telvenix.shuoshuosousou.fragment.main.MainSayFragment;
import com.telvenix.shuoshuosousou.fragment.main.MainSearchFragment;

/**
 * Has three pages: position 0 is search, 1 is say (the centre button) and 2 is my.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private MainSayFragment mMainSayFragment;
    private MainSearchFragment mMainSearchFragment;
    private MainMyFragment mMainMyFragment;
    /**
     * Returns null until page 0 has been requested at least once.
     */
    public MainSearchFragment getMainSearchFragment() {
        return mMainSearchFragment;
    }
    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 falls through to null; getCount keeps the pager within these
        // three pages.
        switch (position) {
            case 0:
                //搜索
                if(null==mMainSearchFragment){
                    mMainSearchFragment = new MainSearchFragment();
                }
                return mMainSearchFragment;

            case 1:
                //说说
                if(null==mMainSayFragment){
                    mMainSayFragment = new MainSayFragment();
                }
                return mMainSayFragment;
            case 2:
                //我的
                if(null==mMainMyFragment){
                    mMainMyFragment = new MainMyFragment();
                }
                return mMainMyFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
