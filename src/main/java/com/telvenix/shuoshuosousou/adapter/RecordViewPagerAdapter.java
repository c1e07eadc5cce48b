/*
 * Builds a two-tab pager of NewRecordFragment pages, official pricing and self pricing, for one
 * marker. Both pages get the marker id and name, the check permission value, and an
 * is_record_price of 0 or 1. These arguments are set once, when the page is first created. So
 * setCheckPermission must be called before the pager first asks for a page, because later calls do
 * not reach pages already built.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.fragment.say.NewRecordFragment;

public class RecordViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private NewRecordFragment mNewRecordFragment, mNewRecordFragment1;
    private String[] mTitles;

    private String markerName;
    private int markerId;

    public RecordViewPagerAdapter(FragmentManager fm, Context context, String markerName, int markerId) {
        super(fm);
        mContext = context;
        mTitles = new String[]{mContext.getResources().getString(R.string.Official_pricing), mContext.getResources().getString(R.string.Autonomous_pricing)};
        this.markerName = markerName;
        this.markerId = markerId;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are created on first request and cached. Positions other than 0 and 1 return null,
        // and getCount stays at the two titles.
        switch (position) {
            case 0:
                if (mNewRecordFragment == null) {
                    mNewRecordFragment = new NewRecordFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("is_record_price", 0);//是否开放记录价格
                    // Read when the page is created, so only the value held at that moment reaches
                    // the fragment.
                    bundle.putInt("checkPermission", mCheckPermission);//回帖权限
                    bundle.putInt("markerId", markerId);
                    bundle.putString("markerName", markerName);
                    mNewRecordFragment.setArguments(bundle);
                }
                return mNewRecordFragment;
            case 1:
                if (mNewRecordFragment1 == null) {
                    mNewRecordFragment1 = new NewRecordFragment();

                    Bundle bundle = new Bundle();
                    bundle.putInt("is_record_price", 1);//是否开放记录价格
                    bundle.putInt("checkPermission", mCheckPermission);
                    bundle.putInt("markerId", markerId);
                    bundle.putString("markerName", markerName);
                    mNewRecordFragment1.setArguments(bundle);
                }
                return mNewRecordFragment1;
        }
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

    /**
     * Stays 0 until setCheckPermission is called.
     */
    private int mCheckPermission;

    public void setCheckPermission(int checkPermission) {
        mCheckPermission = checkPermission;
    }
}
