/*
 * Supplies three order-list pages, all built from the same fragment class and told apart by an
 * order_type argument. Page i gets order_type i and the title at mTitles[i]: All, Unpaid,
 * Finished. Each fragment is built on first request and cached in its own field, so its arguments
 * are set only once.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.fragment.my.merchant.user.UserOrderListPayFragment;

public class UserOrderListViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * The array's length of three fixes the page count, and its order fixes which order_type each
     * tab gets.
     */
    private String[] mTitles;
    private UserOrderListPayFragment mUserOrderListPayFragment0;
    private UserOrderListPayFragment mUserOrderListPayFragment1;
    private UserOrderListPayFragment mUserOrderListPayFragment2;

    public UserOrderListViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mTitles = new String[]{context.getResources().getString(R.string.All),
                context.getResources().getString(R.string.Unpaid),
                context.getResources().getString(R.string.Finished)};
    }

    @Override
    public Fragment getItem(int position) {
        // Arguments are set before the fragment is returned, so they are in place before the
        // fragment manager attaches it.
        switch (position) {
            case 0:
                if (mUserOrderListPayFragment0 == null) {
                    mUserOrderListPayFragment0 = new UserOrderListPayFragment();
                    Bundle bundle = new Bundle();
                    // order_type 0 goes with the All tab, 1 with Unpaid and 2 with Finished.
                    bundle.putInt("order_type", 0);
                    mUserOrderListPayFragment0.setArguments(bundle);
                }
                return mUserOrderListPayFragment0;
            case 1:
                if (mUserOrderListPayFragment1 == null) {
                    mUserOrderListPayFragment1 = new UserOrderListPayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("order_type", 1);
                    mUserOrderListPayFragment1.setArguments(bundle);
                }
                return mUserOrderListPayFragment1;
            case 2:
                if (mUserOrderListPayFragment2 == null) {
                    mUserOrderListPayFragment2 = new UserOrderListPayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("order_type", 2);
                    mUserOrderListPayFragment2.setArguments(bundle);
                }
                return mUserOrderListPayFragment2;
            default:
                // This case is not reached while getCount returns three.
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
}
