/*
 * Supplies the three pages of a tabbed pager: audio, teletext and video trace lists. The titles
 * are read from string resources once, in the same order as the cases in getItem. Each fragment is
 * created on its first request and then kept in a field, so later getItem calls for that position
 * return the same instance. receiveSearchData only logs the search event it is given.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.user.TraceAudioFragment;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.fragment.trace.TraceTeletextFragment;
import com.telvenix.shuoshuosousou.fragment.trace.TraceVideoFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TraceViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * This order must match getItem's cases, and its length of three is the page count.
     */
    private String[] mTitles;
    private TraceVideoFragment mTraceVideoFragment;
    private TraceTeletextFragment mTraceTeletextFragment;
    private TraceAudioFragment mTraceAudioFragment;

    public TraceViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mTitles = new String[]{mContext.getResources().getString(R.string.audios_title),
                mContext.getResources().getString(R.string.graphics_title),
                mContext.getResources().getString(R.string.videos_title)};
    }

    @Override
    public Fragment getItem(int position) {
        // Positions above 2 return null, which getCount keeps the pager from asking for.
        switch (position) {
            case 0:
                if (mTraceAudioFragment == null) {
                    mTraceAudioFragment = new TraceAudioFragment();
                }
                return mTraceAudioFragment;
            case 1:
                if (mTraceTeletextFragment == null) {
                    mTraceTeletextFragment = new TraceTeletextFragment();
                }
                return mTraceTeletextFragment;
            case 2:
                if (mTraceVideoFragment == null) {
                    mTraceVideoFragment = new TraceVideoFragment();
                }
                return mTraceVideoFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


    /**
     * Once this object is registered with an EventBus, the event is delivered on the main thread;
     * the method writes its message to the error log and changes no state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSearchData(EventMessageSearch eventMessage) {
        Log.e("receiveSearchData", eventMessage.getMessage());
    }
}
