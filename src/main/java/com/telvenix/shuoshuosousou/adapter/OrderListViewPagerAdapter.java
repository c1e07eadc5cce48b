/*
 * Supplies a two-tab pager of a merchant's order lists, unpaid and finished, with titles read from
 * resources in the constructor. getCount returns the title count, so only positions 0 and 1 are
 * requested. Each of those positions builds an OrderListFragment once and caches it. The
 * fragment's arguments carry the merchant id and an order_type of 0 or 1.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.fragment.my.merchant.OrderListFragment;

/**
 * 订单列表适配器
 */
public class OrderListViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private OrderListFragment mOrderListFragment0, mOrderListFragment1, mOrderListFragment2;
    private String[] mTitles;
    /**
     * Copied into a page's arguments when that fragment is first built.
     */
    private final int mMerchantId;

    public OrderListViewPagerAdapter(FragmentManager fm, Context context, int merchantId) {
        super(fm);
        mContext = context;
        mTitles = new String[]{mContext.getResources().getString(R.string.Unpaid_order),
        mContext.getResources().getString(R.string.Finished_order)};
        this.mMerchantId = merchantId;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created on first request and reused on later calls; any other position
        // returns null.
        switch (position) {
            case 0:
                if (mOrderListFragment0 == null) {
                    mOrderListFragment0 = new OrderListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchantId", mMerchantId);
                    bundle.putInt("order_type", 0);
                    mOrderListFragment0.setArguments(bundle);
                }
                return mOrderListFragment0;
            case 1:
                if (mOrderListFragment2 == null) {
                    mOrderListFragment2 = new OrderListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchantId", mMerchantId);
                    bundle.putInt("order_type", 1);
                    mOrderListFragment2.setArguments(bundle);
                }
                return mOrderListFragment2;
        }
        return null;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, matching the order types 0 and 1 that getItem uses.
        return mTitles[position];
    }
}
