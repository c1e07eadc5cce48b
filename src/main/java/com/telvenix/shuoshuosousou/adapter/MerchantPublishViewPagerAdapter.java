/*
 * Supplies three publishing pages to a ViewPager, in audio, teletext and video order, with tab
 * titles read from string resources in the same order. Each page fragment is created on first
 * request and kept in a field, so later getItem calls for the same index return the same instance.
 * getCount is the title array length, so titles and switch cases must stay in step if a page is
 * added. The class also carries an EventBus subscriber that logs search messages on the main
 * thread once the adapter is registered.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.fragment.my.merchant.MerchantPublishAudioFragment;
import com.telvenix.shuoshuosousou.fragment.my.merchant.MerchantPublishTeletextFragment;
import com.telvenix.shuoshuosousou.fragment.my.merchant.MerchantPublishVideoFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家发布页面的ViewPager适配器（语音、图文、视频）
 */
public class MerchantPublishViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private String[] mTitles;
    private MerchantPublishAudioFragment mMerchantPublishAudioFragment;
    private MerchantPublishTeletextFragment mMerchantPublishTeletextFragment;
    private MerchantPublishVideoFragment mMerchantPublishVideoFragment;

    public MerchantPublishViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        // Index order here must match the switch in getItem: 0 audio, 1 teletext, 2 video.
        mTitles = new String[]{mContext.getResources().getString(R.string.audios_title), mContext.getResources().getString(R.string.graphics_title), mContext.getResources().getString(R.string.videos_title)};
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                if (mMerchantPublishAudioFragment == null)
                    mMerchantPublishAudioFragment = new MerchantPublishAudioFragment();
                return mMerchantPublishAudioFragment;
            case 1:

                if (mMerchantPublishTeletextFragment == null)
                    mMerchantPublishTeletextFragment = new MerchantPublishTeletextFragment(true);
                return mMerchantPublishTeletextFragment;
            case 2:
                if (mMerchantPublishVideoFragment == null)
                    mMerchantPublishVideoFragment = new MerchantPublishVideoFragment();
                return mMerchantPublishVideoFragment;
        }
        // Reached only for an index outside 0 to 2, returning null.
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    //    ViewPager与TabLayout绑定时重写
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN and only writes the message to the error
     * log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSearchData(EventMessageSearch eventMessageSearch) {
        Log.e("receiveSearchData", eventMessageSearch.getMessage());
    }
}
