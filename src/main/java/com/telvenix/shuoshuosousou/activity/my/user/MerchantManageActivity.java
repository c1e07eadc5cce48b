/*
 * Shows a fixed three-entry menu for one merchant and opens the matching management screen when an
 * entry is tapped. onCreate reads the merchant id from the launching Intent and binds the view,
 * then initView fills merchantListStr, hands it to the quick adapter and attaches the click
 * listener. The adapter draws each MyFragmentBean as an icon and a title. The listener maps the
 * tapped position back to a screen and passes the same merchant id on under the "merchantId" key.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.merchant.CouponManageActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.MenuManageActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.OrderListActivity;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.MyFragmentBean;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;

import java.util.ArrayList;

public class MerchantManageActivity extends BaseTitleActivity {

    @BindView(R.id.main_my_rv)
    RecyclerView mMain_my_rv;


    private Activity mContext;
    private ArrayList<MyFragmentBean> merchantListStr=new ArrayList<>();// 商户管理RvList
    private BaseQuickAdapter mQuickAdapter=new BaseQuickAdapter<MyFragmentBean, BaseViewHolder>(R.layout.item_main_my) {
        @Override
        protected void convert(BaseViewHolder helper, MyFragmentBean item) {
            // item.getIcon() holds a drawable resource id, so it is resolved through the Resources
            // each time a row is bound.
            helper.setImageDrawable(R.id.item_main_my_iv,getResources().getDrawable(item.getIcon()));
            helper.setText(R.id.item_main_my_tv,item.getTitle());
        }
    };
    private int mMerchantId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_manage);

        // Falls back to 0 when the extra is absent, and that value is forwarded unchanged to every
        // screen opened from this menu.
        mMerchantId = getIntent().getIntExtra("merchantId",0);

        mContext = this;
        setTitleName(mContext,getResources().getString(R.string.regional_management));
        // Must run before initView, because mMain_my_rv is only assigned by the binding.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The list is filled before the adapter receives it, so the first layout already shows the
        // three rows.
        initMerchantRv();
        mQuickAdapter.setNewData(merchantListStr);
        mQuickAdapter.setOnItemClickListener(mMerchantRvOnItemClickListener);

        mMain_my_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,0,getResources().getColor(R.color.transparent)));
        mMain_my_rv.setAdapter(mQuickAdapter);
        mMain_my_rv.setNestedScrollingEnabled(false);
    }

    private void initMerchantRv() {
        final int iconMerchantItem[] = {R.mipmap.icon_menu,R.mipmap.icon_order,R.mipmap.icon_coupon};
        final String stringMerchantItem[] = {getResources().getString(R.string.Menu_Management),
                getResources().getString(R.string.order_management),
                getResources().getString(R.string.coupon_management)
        };
        // Indexes 0, 1 and 2 become the menu, order and coupon rows. Reordering these lines
        // without changing the switch below would open the wrong screen.
        merchantListStr.add(new MyFragmentBean(iconMerchantItem[0],stringMerchantItem[0]));
        merchantListStr.add(new MyFragmentBean(iconMerchantItem[1],stringMerchantItem[1]));
        merchantListStr.add(new MyFragmentBean(iconMerchantItem[2],stringMerchantItem[2]));

    }

    private OnItemClickListener mMerchantRvOnItemClickListener =new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
            // Positions follow the row order built in initMerchantRv. A position outside 0 to 2
            // does nothing.
            switch (position){
                case 0:
                    startActivity(new Intent(mContext,MenuManageActivity.class).putExtra("merchantId",mMerchantId));
                    break;
                case 1:
                    startActivity(new Intent(mContext,OrderListActivity.class).putExtra("merchantId",mMerchantId));

                    break;
                case 2:
                    startActivity(new Intent(mContext,CouponManageActivity.class).putExtra("merchantId",mMerchantId));

                    break;
            }
        }
    };

}
