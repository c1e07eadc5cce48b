/*
 * Shows a two-level browse-history screen: a tab strip over a pager of pages, plus two dropdown
 * menus anchored under the filter frame. One menu picks a price filter and the other picks a sort
 * row and direction. Choices leave the screen only as EventBus posts: an IsFreeChangeEvent
 * carrying -1, 0 or 1, or a BrowseChangeEvent carrying the sort type, the direction and the
 * selected tab index. Both menus share one popup field, so a trigger tap while either menu is open
 * only closes it. The sort flags outlive each popup, so every sort row keeps alternating between
 * asc and desc across openings.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.TraceViewPagerAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.event.BrowseChangeEvent;
import com.telvenix.shuoshuosousou.event.IsFreeChangeEvent;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * & 查询我的浏览
 */

public class TraceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_iv)
    ImageView back_iv;
    /**
     * Holds this activity; it is the context for the base setup, for the view binding and for the
     * pager adapter.
     */
    private Activity mContext;
    @BindView(R.id.merchant_fabu_tl)
    TabLayout merchant_fabu_tl;
    @BindView(R.id.merchant_fabu_vp)
    ViewPager merchant_fabu_vp;
    @BindView(R.id.frame_filtrate)
    FrameLayout frame_filtrate;
    @BindView(R.id.filtration_tv)
    TextView filtration_tv;
    /**
     * The single popup reference shared by the filter and sort menus; the open checks and the row
     * handlers all act on whichever menu was created last.
     */
    private CustomPopWindow mCustomPopWindow;
    private ImageView mIv_release_time;
    private ImageView mIv_page_impression;
    private PopupWindow mPopupWindow;
    private boolean mInitPopWindow;
    /**
     * The direction sent with the next BrowseChangeEvent, either "asc" or "desc"; onClick always
     * sets it before posting.
     */
    String sortMethod = "desc";
    /**
     * When true, the next tap on the release-time row posts "asc"; isField does the same for the
     * page-impression row, and both start true.
     */
    boolean isMethod = true;
    boolean isField = true;
    /**
     * Index of the selected tab, sent with every sort event; it starts at 0 because onPageSelected
     * does not fire for the pager's first page.
     */
    private int mIsShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace);
        mContext = this;
        initBase(mContext);
        // Binding must come before initView, because initView dereferences the bound views and
        // they are null until bind assigns them.
        ButterKnife.bind(mContext);
        initView();
    }

    private void initView() {
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Keeps pages up to two positions from the current one alive, so switching tabs does not
        // rebuild their fragments.
        merchant_fabu_vp.setOffscreenPageLimit(2);
        merchant_fabu_vp.setAdapter(new TraceViewPagerAdapter(getSupportFragmentManager(), mContext));
        merchant_fabu_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The filter text is shown only on the first tab; on any other tab it is hidden
                // and cannot be tapped.
                mIsShow = i;
                if (mIsShow == 0) {
                    filtration_tv.setVisibility(View.VISIBLE);
                } else {
                    filtration_tv.setVisibility(View.GONE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the adapter is set, so the tabs are built from the adapter's pages and stay
        // in sync with swipes.
        merchant_fabu_tl.setupWithViewPager(merchant_fabu_vp);
        merchant_fabu_tl.setTabMode(TabLayout.MODE_FIXED);
        IndicatorUtil.reflex(merchant_fabu_tl, 30);
    }

    /**
     * Receives taps from both ids through the binding's debounced listeners; filtration_tv opens
     * the price filter and frame_filtrate opens the sort menu.
     */
    @OnClick({R.id.filtration_tv, R.id.frame_filtrate})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.filtration_tv:
                showFilterPopListView();
                break;
            case R.id.frame_filtrate:
                showCouponPopListView();
                break;
            default:
                break;
        }
    }

    private void showFilterPopListView() {
        // Acts as a toggle: if either menu is currently showing, the tap only dismisses it, and a
        // second tap is needed to open the requested menu.
        if (null != mCustomPopWindow && mCustomPopWindow.getPopupWindow().isShowing()) {
            mCustomPopWindow.dissmiss();
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_type_filtrate, null);
        handleFilterLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .enableOutsideTouchableDissmiss(true)//是否PopupWindow 以外触摸dissmiss
                .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)//控制亮度
                .create().showAsDropDown(frame_filtrate, 0, 0, Gravity.BOTTOM);//显示PopupWindow
    }

    private void handleFilterLogic(View contentView) {
        // A single event object is shared by all three row listeners of this popup; each tap
        // overwrites isFree and posts that same instance.
        IsFreeChangeEvent isFreeChange = new IsFreeChangeEvent();
        RelativeLayout paid = contentView.findViewById(R.id.ll_paid);
        RelativeLayout free = contentView.findViewById(R.id.ll_free);
        RelativeLayout all = contentView.findViewById(R.id.ll_all);

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the menu before posting, so the popup is gone whatever the subscribers
                // do with the event.
                mCustomPopWindow.dissmiss();
                // All is sent as -1, free as 0 and paid as 1.
                isFreeChange.isFree = -1;
                EventBus.getDefault().post(isFreeChange);
            }
        });
        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dissmiss();
                isFreeChange.isFree = 0;
                EventBus.getDefault().post(isFreeChange);
            }
        });

        paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dissmiss();
                isFreeChange.isFree = 1;
                EventBus.getDefault().post(isFreeChange);
            }
        });
    }

    /**
     * Same toggle and popup setup as the filter menu but with the sort layout; both menus drop
     * down from frame_filtrate.
     */
    private void showCouponPopListView() {
        if (null != mCustomPopWindow && mCustomPopWindow.getPopupWindow().isShowing()) {
            mCustomPopWindow.dissmiss();
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_filtrate_trace, null);
        handleCouponLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .enableOutsideTouchableDissmiss(true)//是否PopupWindow 以外触摸dissmiss
                .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)//控制亮度
                .create().showAsDropDown(frame_filtrate, 0, 0, Gravity.BOTTOM);//显示PopupWindow
    }

    private void handleCouponLogic(View contentView) {
        RelativeLayout ll_release_time = contentView.findViewById(R.id.ll_release_time);
        RelativeLayout ll_page_impression = contentView.findViewById(R.id.ll_page_impression);
        mIv_release_time = contentView.findViewById(R.id.iv_release_time);
        mIv_page_impression = contentView.findViewById(R.id.iv_page_impression);
        // Both rows route to this activity's onClick, which tells them apart by view id.
        ll_release_time.setOnClickListener(this);
        ll_page_impression.setOnClickListener(this);
        // Sets each arrow to match the direction its next tap will post, so reopening the menu
        // shows the state left by earlier taps.
        if (isField) {
            sortMethod = "asc";
            mIv_page_impression.setImageResource(R.mipmap.ic_reverse);
        } else {
            sortMethod = "desc";
            mIv_page_impression.setImageResource(R.mipmap.ic_positive_sequence);
        }

        if (isMethod) {
            sortMethod = "asc";
            mIv_release_time.setImageResource(R.mipmap.ic_reverse);
        } else {
            sortMethod = "desc";
            mIv_release_time.setImageResource(R.mipmap.ic_positive_sequence);
        }
    }

    @Override
    public void onClick(View view) {
        // A fresh event is built for each tap, unlike the shared instance the filter menu uses.
        BrowseChangeEvent browseChangeEvent = new BrowseChangeEvent();
        switch (view.getId()) {
            case R.id.ll_release_time:
                // Worked case: isMethod starts true, so the first tap posts "asc" with the reverse
                // icon and flips the flag to false. The second tap posts "desc" with the
                // positive-sequence icon and flips it back to true.
                if (isMethod) {
                    sortMethod = "asc";
                    mIv_release_time.setImageResource(R.mipmap.ic_reverse);

                } else {
                    sortMethod = "desc";
                    mIv_release_time.setImageResource(R.mipmap.ic_positive_sequence);

                }
                isMethod = !isMethod;
                // Type 1 marks a release-time sort and type 2 a page-impression sort.
                browseChangeEvent.setType(1);
                break;
            case R.id.ll_page_impression:
                if (isField) {
                    sortMethod = "asc";
                    mIv_page_impression.setImageResource(R.mipmap.ic_reverse);

                } else {
                    sortMethod = "desc";
                    mIv_page_impression.setImageResource(R.mipmap.ic_positive_sequence);

                }
                isField = !isField;
                browseChangeEvent.setType(2);
                break;
        }
        // Carries the current tab index so subscribers can tell which page the sort applies to.
        browseChangeEvent.setIsShow(mIsShow);
        browseChangeEvent.setSortMethod(sortMethod);
        EventBus.getDefault().post(browseChangeEvent);
        // Closes the sort menu after each choice; the guard skips the dismiss when no menu exists
        // or none is showing.
        if (null != mCustomPopWindow && mCustomPopWindow.getPopupWindow().isShowing()) {
            mCustomPopWindow.dissmiss();
        }
    }
}
