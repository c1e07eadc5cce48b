/*
 * Hosts a merchant's orders as tabbed pages, with a summary bar showing order count, earnings and
 * dish count. onCreate reads merchantId from the Intent, binds the views, registers on the default
 * EventBus, tints the status bar and builds the ViewPager, whose adapter receives that id. The
 * summary is rewritten whenever an OrderStatisticsEvent is posted. The filter button opens a popup
 * that is built on first use, and the chosen row is posted as a FiltrateStatusChangeEvent for
 * other subscribers. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.OrderListViewPagerAdapter;
import com.telvenix.shuoshuosousou.event.FiltrateStatusChangeEvent;
import com.telvenix.shuoshuosousou.event.OrderStatisticsEvent;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 店铺订单列表
 */
public class OrderListActivity extends AppCompatActivity {
    @BindView(R.id.fanhui_iv)   //返回键
            ImageView fanhui_iv;

    @BindView(R.id.orderList_tl)
    TabLayout orderList_tl;     //tab标签

    @BindView(R.id.orderList_vp)
    ViewPager orderList_vp;     //标签页面

    @BindView(R.id.tv_number_order)    //订单数
    TextView tv_number_order;

    @BindView(R.id.tv_number_money)    //赚取额
    TextView tv_number_money;

    @BindView(R.id.tv_number_dishes)    //菜品量
    TextView tv_number_dishes;

    /**
     * The time filter carried by each FiltrateStatusChangeEvent: 0 all, 1 three days, 2 one week,
     * 3 one month, taken from the popup row position.
     */
    private int mFiltrationType;

    @BindView(R.id.activity_myPublish_filtration_tv)        //筛选按钮
            TextView activity_myPublish_filtration_tv;

    private int mMerchantId;

    /**
     * Set once the popup has been built, so later clicks reuse the same PopupWindow and the same
     * mPopupList.
     */
    private boolean mInitPopWindow;

    private PopupWindow mPopupWindow;

    private ArrayList<String> mPopupList = new ArrayList<>();

    private BaseQuickAdapter mPopupQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup_filtration) {

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_popup_filtration_tv, item);
        }
    };


    /**
     * Reset to 1 on every filter choice.
     */
    private int mPage = 1;

    private OnItemClickListener mPopupRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The popup is closed first; the row position becomes the filter type directly, so
            // tapping the third row (position 2) posts type 2.
            mPopupWindow.dismiss();
            switch (position) {
                case 0://全部
                    mPage = 1;
                    mFiltrationType = 0;
                    break;
                case 1://三天
                    mPage = 1;
                    mFiltrationType = 1;
                    break;
                case 2://一周
                    mPage = 1;
                    mFiltrationType = 2;
                    break;
                case 3://一月
                    mPage = 1;
                    mFiltrationType = 3;
                    break;
            }
            // Posted to every registered subscriber of this event type; this activity only sends
            // it.
            EventBus.getDefault().post(new FiltrateStatusChangeEvent(mFiltrationType));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        // Falls back to 0 when the launching Intent has no merchantId; it must be read before
        // initView hands it to the pager adapter.
        mMerchantId = getIntent().getIntExtra("merchantId", 0);
        ButterKnife.bind(this);
        // Without this registration the OrderStatisticsEvent subscriber below would receive
        // nothing; onDestroy undoes it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        //设置状态栏字体颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initView();
    }

    @Subscribe
    public void onEventMainThread(OrderStatisticsEvent orderStatisticsEvent) {
        int menuCount = orderStatisticsEvent.getMenuCount();
        int orderCount = orderStatisticsEvent.getOrderCount();
        double orderPrice = orderStatisticsEvent.getOrderPrice();
        tv_number_order.setText(orderCount+"");
        // The price uses Double's default string form, so 25 is shown as "25.0".
        tv_number_money.setText(orderPrice+"");
        tv_number_dishes.setText(menuCount+"");
    }

    private void initView() {
        // Keeps one page on each side of the current page alive.
        orderList_vp.setOffscreenPageLimit(1);
        orderList_vp.setAdapter(new OrderListViewPagerAdapter(getSupportFragmentManager(), this, mMerchantId));
        orderList_tl.setupWithViewPager(orderList_vp);
        orderList_tl.setTabMode(TabLayout.MODE_FIXED);

        IndicatorUtil.reflex(orderList_tl,15);

        //返回键点击事件
        fanhui_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.this.finish();
            }
        });
    }

    //筛选按钮的点击事件
    @OnClick(R.id.activity_myPublish_filtration_tv)
    public void onClicked(View view) {
        showPopupWindow();
    }

    private void showPopupWindow() {
        // The first call inflates the layout, adds the four labels, wires the adapter and
        // listener, and creates the window. The flag stops later clicks from adding four more
        // labels each time.
        if (!mInitPopWindow) {
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.layout_popuwindow_time_filtration, null);
            mPopupList.add(getResources().getString(R.string.all_List));
            mPopupList.add(getResources().getString(R.string.in_3_days));
            mPopupList.add(getResources().getString(R.string.in_1_week));
            mPopupList.add(getResources().getString(R.string.in_a_month));
            RecyclerView PopWindowRv = popupWindowView.findViewById(R.id.popupWindow_filtration_rv);
            mPopupQuickAdapter.setNewData(mPopupList);
            mPopupQuickAdapter.setOnItemClickListener(mPopupRvOnItemClickListener);
            PopWindowRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            PopWindowRv.setAdapter(mPopupQuickAdapter);
            PopWindowRv.setNestedScrollingEnabled(false);
            // The final true makes the window focusable, so it takes key input while it is shown.
            mPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mInitPopWindow = true;
        }
        // Shown below the filter button, shifted 5 pixels right, with gravity 0.
        mPopupWindow.showAsDropDown(activity_myPublish_filtration_tv, 5, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from EventBus so no more events reach it after destruction.
        EventBus.getDefault().unregister(this);
    }
}
