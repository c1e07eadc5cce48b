/*
 * Shows tabbed pages in a ViewPager and lets the user filter them by a time range from a popup.
 * MerchantPublishViewPagerAdapter supplies the pages, the TabLayout mirrors them, and a
 * page-change listener keeps mIsShow equal to the selected page index. Tapping the filter text
 * opens a popup list that is built once; choosing an entry dismisses it and posts an
 * EventMsgFiltration on the default EventBus with the current page and the chosen entry's index.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.MerchantPublishViewPagerAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.bean.EventMsgFiltration;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MerchantPublishActivity extends BaseActivity {

    @BindView(R.id.merchant_fabu_tl) TabLayout merchant_fabu_tl;
    @BindView(R.id.fanhui_iv) ImageView fanhui_iv;
    @BindView(R.id.filtration_tv) TextView filtration_tv;
    @BindView(R.id.merchant_fabu_vp) ViewPager merchant_fabu_vp;
    private PopupWindow mPopupWindow;
    /**
     * Set once the popup has been built, so later taps only show it again.
     */
    private boolean mInitPopWindow;
    private ArrayList<String> mPopupList = new ArrayList<>();
    private Activity mContext;
    /**
     * Starts at 0, matching the first page, because onPageSelected does not fire for the page
     * shown at start.
     */
    private int mIsShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_publish);
        mContext = this;
        initBase(mContext);
        // Binding must follow setContentView and come before initView, which uses the bound views.
        ButterKnife.bind(mContext);
        initView();
    }

    private void initView() {
        fanhui_iv.setOnClickListener(mOnClickListener);

        // One page is kept alive on each side of the current one.
        merchant_fabu_vp.setOffscreenPageLimit(1);
        merchant_fabu_vp.setAdapter(new MerchantPublishViewPagerAdapter(getSupportFragmentManager(),this));
        merchant_fabu_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIsShow = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        IndicatorUtil.reflex(merchant_fabu_tl,30);
        // Must run after the adapter is set, since the tabs are built from the adapter's pages.
        merchant_fabu_tl.setupWithViewPager(merchant_fabu_vp);
        merchant_fabu_tl.setTabMode(TabLayout.MODE_FIXED);

        filtration_tv.setOnClickListener(mOnClickListener);
    }
    
    /**
     * 筛选条件
     */
    private void showPopupWindow() {
        // Without this guard every open would add the four time ranges to mPopupList again and
        // rebuild the popup.
        if (!mInitPopWindow) {
            View popupWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_popuwindow_time_filtration, null);
            mPopupList.add(getResources().getString(R.string.all_List));
            mPopupList.add(getResources().getString(R.string.in_3_days));
            mPopupList.add(getResources().getString(R.string.in_1_week));
            mPopupList.add(getResources().getString(R.string.in_a_month));
            RecyclerView recyclerView = popupWindow.findViewById(R.id.popupWindow_filtration_rv);
            // The order added above is the index order used in the item click handler: all, 3
            // days, 1 week, a month.
            mPopupQuickAdapter.setNewData(mPopupList);
            mPopupQuickAdapter.setOnItemClickListener(mPopupRvOnItemClickListener);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(mPopupQuickAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            // Focusable, so the popup takes input focus while it is shown.
            mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mInitPopWindow = true;
        }
        // Drops below the filter text, shifted 5 px right, with no extra vertical offset.
        mPopupWindow.showAsDropDown(filtration_tv, 5, 0, 0);
    }


    private View.OnClickListener mOnClickListener = (v) -> {
        switch (v.getId()){
            case R.id.fanhui_iv:
                finish();
                break;
            case R.id.filtration_tv:
                showPopupWindow();
                break;
        }
    };
    private BaseQuickAdapter<String, BaseViewHolder> mPopupQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup_filtration) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_popup_filtration_tv,item);
        }
    };
    private OnItemClickListener mPopupRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //筛选
            mPopupWindow.dismiss();
            // The tapped index goes out unchanged as the filter value; for example "in 1 week"
            // (index 2) tapped on the second tab posts EventMsgFiltration(1, 2).
            switch (position){
                case 0:
                    EventBus.getDefault().post(new EventMsgFiltration(mIsShow,0));
                    break;
                case 1:
                    EventBus.getDefault().post(new EventMsgFiltration(mIsShow,1));
                    break;
                case 2:
                    EventBus.getDefault().post(new EventMsgFiltration(mIsShow,2));
                    break;
                case 3:
                    EventBus.getDefault().post(new EventMsgFiltration(mIsShow,3));
                    break;
            }
        }
    };
}
