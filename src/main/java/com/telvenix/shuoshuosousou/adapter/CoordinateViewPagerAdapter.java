/*
 * Supplies three search result pages (audio, graphics and video) to a ViewPager through a
 * FragmentPagerAdapter. The constructor stores the merchant id, name, marker id and super flag and
 * loads the three tab titles. On the first request for a position, getItem builds that page's
 * fragment, gives it those values as arguments and keeps it in a field, so later requests reuse
 * the same instance. Both the page count and the page titles come from the titles array.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.fragment.search.CoordinateAudioFragment;
import com.telvenix.shuoshuosousou.fragment.search.CoordinateTeletextFragment;
import com.telvenix.shuoshuosousou.fragment.search.CoordinateVideoFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频图文视频 点击搜索的 结果 viewpage
 * 添加背下来了 索引防止多次创建
 * */

public class CoordinateViewPagerAdapter extends FragmentPagerAdapter {
    
    private Context mContext;
    /**
     * Three titles in page order; the length of this array sets the page count.
     */
    private String[] mTitles;

    private int mMerchantId;
    private String mName;
    private int mMarkerId;

    /**
     * Cached pages, which stay null until getItem first asks for their position.
     */
    private CoordinateAudioFragment mCoordinateAudioFragment;
    private CoordinateTeletextFragment mCoordinateTeletextFragment;
    private CoordinateVideoFragment mCoordinateVideoFragment;
    private int mIsSuper;

    public CoordinateViewPagerAdapter(FragmentManager fm, Context context,int merchantId,String name,int markerId,int isSuper) {
        super(fm);

        mContext = context;
        mTitles = new String[]{mContext.getResources().getString(R.string.audios_title)
                ,mContext.getResources().getString(R.string.graphics_title)
                ,mContext.getResources().getString(R.string.videos_title)};

        mMerchantId = merchantId;
        mName = name;
        mMarkerId = markerId;
        mIsSuper = isSuper;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                if (mCoordinateAudioFragment==null){
                    mCoordinateAudioFragment = new CoordinateAudioFragment();

                    Bundle bundle = new Bundle();
                    // The arguments are fixed when the page is first built, which holds up because
                    // these fields are only set in the constructor.
                    bundle.putInt("is_merchantId",mMerchantId);
                    bundle.putInt("markerId",mMarkerId);
                    // Only the audio page is given the name.
                    bundle.putString("name",mName);
                    bundle.putInt("isSuper",mIsSuper);
                    mCoordinateAudioFragment.setArguments(bundle);

                }
                return mCoordinateAudioFragment;
            case 1:
                if (mCoordinateTeletextFragment==null){
                    mCoordinateTeletextFragment = new CoordinateTeletextFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("is_merchantId",mMerchantId);
                    bundle.putInt("markerId",mMarkerId);
                    bundle.putInt("isSuper",mIsSuper);
                    mCoordinateTeletextFragment.setArguments(bundle);
                }
                return mCoordinateTeletextFragment;
            case 2:
                if (mCoordinateVideoFragment==null){
                    mCoordinateVideoFragment = new CoordinateVideoFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("is_merchantId",mMerchantId);
                    bundle.putInt("markerId",mMarkerId);
                    bundle.putInt("isSuper",mIsSuper);
                    mCoordinateVideoFragment.setArguments(bundle);
                }
                return mCoordinateVideoFragment;
        }
        // Reached only for a position outside 0 to 2, and the count of three keeps the pager from
        // asking for one.
        return null;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSearchData(EventMessageSearch data){
        Log.e("receiveSearchData",data.getMessage());
    }
}
