/*
 * Supplies the three tab pages of a user's home screen. The constructor fixes the titles and so
 * the page count. getItem builds each page on its first request with the user id held at that
 * moment and returns the cached instance after that. getPageTitle gives the tab label for each
 * position.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.fragment.my.home.MyHome_Audio_Fragment;
import com.telvenix.shuoshuosousou.fragment.my.home.MyHome_Teletext_Fragment;
import com.telvenix.shuoshuosousou.fragment.my.home.MyHome_Video_Fragment;

/**
 * 个人主页的ViewPager适配器（语音、图文、视频）. Each page lists what the user set with setUserId has
 * published, so setUserId must be called before the pages are created.
 */
public class ViewPager_My_Home_PageAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private String[] mTitles;
    /**
     * Read only when a page fragment is first built; calling setUserId later does not change pages
     * that already exist.
     */
    private int mUserId;
    private MyHome_Audio_Fragment mMyHome_Audio_Fragment;
    private MyHome_Teletext_Fragment mMyHome_Teletext_Fragment;
    private MyHome_Video_Fragment mMyHome_Video_Fragment;

    public ViewPager_My_Home_PageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        // The array order fixes the tab order: 0 audio, 1 graphics, 2 video.
        mTitles = new String[]{mContext.getResources().getString(R.string.audios_title), mContext.getResources().getString(R.string.graphics_title), mContext.getResources().getString(R.string.videos_title)};
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                // Each page fragment is created at most once and then cached.
                if (mMyHome_Audio_Fragment == null)
                    mMyHome_Audio_Fragment = new MyHome_Audio_Fragment(mUserId);
                return mMyHome_Audio_Fragment;
            case 1:
                if (mMyHome_Teletext_Fragment == null)
                    mMyHome_Teletext_Fragment = new MyHome_Teletext_Fragment(mUserId);
                return mMyHome_Teletext_Fragment;
            case 2:
                if (mMyHome_Video_Fragment == null)
                    mMyHome_Video_Fragment = new MyHome_Video_Fragment(mUserId);
                return mMyHome_Video_Fragment;
        }
        // Reached only for a position outside 0 to 2, and then null is returned; getCount keeps
        // the pager within those positions.
        return fragment;
    }

    @Override
    public int getCount() {
        // Three titles give three pages, matching the three cases of getItem.
        return mTitles.length;
    }

    //    ViewPager与TabLayout绑定时重写
    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the same array, so tab labels follow the audio, graphics, video
        // order.
        return mTitles[position];
    }
}
