/*
 * Shows a paged list of the user's MyCommunityBean rows, fetched ten per page by POST, with a
 * search box and a three-way manage-type filter. onResume, pull-to-refresh, load-more, every
 * search edit and every filter choice set the shared page counter and call requestData, which adds
 * the current search and manageType to the request. A page-1 reply replaces the shown rows and
 * later pages are appended. Each page-1 request bumps firstPageSeq, and replies carrying an older
 * number are dropped, so only the latest refresh, search or filter result is shown.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MerchantManageActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.adapter.MySayAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MyCommunityBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemClickListener itself so that tapping a row toggles that row's open state in
 * onItemClick.
 */
public class MySayActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.iv_screen)
    ImageView ivScreen;
    private Context context = this;
    /**
     * Click handlers index this list by adapter position, so it has to stay the list the adapter
     * shows; a page-1 success replaces it with the new rows and passes those same rows to
     * setNewData.
     */
    private List<MyCommunityBean.RowsBean> mList;
    private MySayAdapter adapter;
    /**
     * Next page to request, starting at 1. Refresh, search, filter and onResume reset it to 1;
     * load-more increments it, and a failed load-more takes it back.
     */
    private int page = 1;
    /**
     * Counts page-1 requests, so replies to requests sent before the latest page-1 request are ignored.
     */
    private int firstPageSeq = 0;
    /**
     * Zero sends no manageType parameter; the filter popup sets it to 0, 2 or 1.
     */
    private int manageType = 0;
    /**
     * Empty means the name parameter is left out of the request.
     */
    private String search = "";
    /**
     * Kept so the filter options can dismiss the popup; it is null until showTypePop first runs.
     */
    CustomPopWindow typePopupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The light status-bar flag, which draws dark icons on the white bar, needs API 23; older
        // versions get the status_color background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.status_color), 0);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_say);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_record, R.id.iv_screen})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_record:
                startActivity(new Intent(MySayActivity.this, ApplyRecordActivity.class));
                break;
            case R.id.iv_screen:
                showTypePop();
                break;
        }
    }

    /**
     * Sets up the adapter, empty view, click listeners, search listener and refresh layout; it
     * sends no request itself, because onResume, which always follows onCreate, loads page 1.
     */
    private void initView() {
        mList = new ArrayList<>();
        adapter = new MySayAdapter(context, mList);
        // Shown when there are no rows; its tv_no_data text opens VipDetailsActivity.
        View view = getLayoutInflater().inflate(R.layout.emptyview_no_community, null, false);
        view.findViewById(R.id.tv_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MySayActivity.this, VipDetailsActivity.class));
            }
        });
        adapter.setEmptyView(view);
        adapter.setOnItemClickListener(this);
        adapter.addChildClickViewIds(R.id.iv_img, R.id.layout_bottom);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                MyCommunityBean.RowsBean bean = mList.get(position);
                int merchantId = bean.getMerchantId();
                switch (view.getId()) {
                    case R.id.iv_img:
                        startActivity(new Intent(MySayActivity.this, CommunityDetailsActivity.class).putExtra("marker_id", bean.getId()));
                        break;
                    case R.id.layout_bottom:
                        // The bottom area opens merchant management only when the row has a
                        // non-empty merchant value; the int merchantId goes along as an extra.
                        if (!StringUtils.isEmpty(bean.getMerchant())) {
                            startActivity(new Intent(MySayActivity.this, MerchantManageActivity.class).putExtra("merchantId", merchantId));
                        }
                        break;
                }
            }
        });
        recyclerview.setAdapter(adapter);
        // Each edit restarts at page 1 without a dialog, so typing "ab" sends two requests; the
        // first takes firstPageSeq 1 and the second 2, and if the "a" reply comes back last it is
        // dropped because 1 no longer matches 2.
        et_search.addMyTextChangedListener(editable -> {
            page = 1;
            search = editable.toString();
            requestData(page, false);
        });
        refreshlayout.setRefreshHeader(new ClassicsHeader(this));
        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter moves forward before the request; undoLoadMore moves it back if that
                // page fails.
                page++;
                requestData(page, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestData(page, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with a dialog each time the screen comes back, for example from a details
        // screen, keeping the current search and filter.
        page = 1;
        requestData(page, true);
    }

    /**
     * The page argument hides the field; the callbacks below use this captured value, not whatever
     * the field holds when the reply arrives.
     */
    private void requestData(int page, boolean showDialog) {
        // Page-1 requests take a new number while later pages reuse the current one, so a newer
        // refresh also outdates a pending load-more: with firstPageSeq 3, a page-2 request
        // captures 3, a refresh raises it to 4, and the page-2 reply is then ignored.
        final int seq = page == 1 ? ++firstPageSeq : firstPageSeq;
        // Cast to PostRequest so the optional name and manageType parameters can be added after
        // the fixed paging ones.
        PostRequest postRequest = (PostRequest) OkGo.<String>post("https://www.appserver.example/marker/userMarkerList")
                .params("pageNum", page)
                .params("pageSize", 10);
        if (!StringUtils.isEmpty(search)) {
            postRequest.params("name", search);
        }
        if (manageType != 0) {
            postRequest.params("manageType", manageType);
        }
        postRequest.execute(new StringDialogCallback(context, showDialog) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Both spinners are stopped before the staleness check, so a dropped reply still
                // ends the refresh or load-more animation.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (seq != firstPageSeq) {
                    return;
                }
                if (response.code() != 200) {
                    undoLoadMore(page, seq);
                    ToastUtils.showShort(getResources().getString(R.string.txt_17));
                    return;
                }
                Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<MyCommunityBean>>() {
                }.getType();
                // Decoded with Base64Encrypt.decrypt before Gson reads it as
                // BaseResponseModel<MyCommunityBean>.
                String jsonStr = Base64Encrypt.decrypt(response.body());
                BaseResponseModel baseResponseModel = new Gson().fromJson(jsonStr, type);
                // Code 0 counts as success; any other code is handled like a network failure,
                // reverting the page and showing the txt_17 toast.
                if (baseResponseModel.getCode() == 0) {
                    // Page 1 replaces the rows and keeps mList pointing at them; other pages are
                    // appended without checking for rows already shown.
                    if (page == 1) {
                        mList = ((MyCommunityBean) baseResponseModel.getData()).getRows();
                        adapter.setNewData(mList);
                    } else {
                        adapter.addData(((MyCommunityBean) baseResponseModel.getData()).getRows());
                    }
                } else {
                    undoLoadMore(page, seq);
                    ToastUtils.showShort(getResources().getString(R.string.txt_17));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // undoLoadMore leaves the counter alone when a newer page-1 request has been sent
                // since this one.
                undoLoadMore(page, seq);
                ToastUtils.showShort(getResources().getString(R.string.txt_17));
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
            }
        });
    }

    /**
     * Steps the page counter back after a failed load-more, unless a newer page-1 request reset it.
     */
    private void undoLoadMore(int failedPage, int seq) {
        // Page 1 is never stepped back. Example: a load-more for page 3 fails while its seq is
        // still current, so page becomes 2 and the next load-more asks for page 3 again.
        if (failedPage > 1 && seq == firstPageSeq) {
            page = failedPage - 1;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mList.get(position).setOpen(!mList.get(position).isOpen());
        this.adapter.notifyDataSetChanged();
    }

    private void showTypePop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_screen, null, false);
        handleLogic(contentView);
        // 100 dp wide, shown under the filter icon, shifted 20 px right and 5 px up.
        typePopupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(SizeUtils.dp2px(100), ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableOutsideTouchableDissmiss(true)//是否PopupWindow 以外触摸dissmiss
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAsDropDown(ivScreen, 20, -5);

    }

    /**
     * tv_type_0 sets manageType 0, which drops the filter, tv_type_1 sets 2 and tv_type_2 sets 1.
     * Each option closes the popup if it is open and reloads page 1 with a dialog, keeping the
     * current search text.
     */
    private void handleLogic(View contentView) {

        TextView tvType0 = contentView.findViewById(R.id.tv_type_0);
        TextView tvType1 = contentView.findViewById(R.id.tv_type_1);
        TextView tvType2 = contentView.findViewById(R.id.tv_type_2);
        tvType0.setOnClickListener(view -> {
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            manageType = 0;
            page = 1;
            requestData(page, true);
        });
        tvType1.setOnClickListener(view -> {
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            manageType = 2;
            page = 1;
            requestData(page, true);
        });
        tvType2.setOnClickListener(view -> {
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            manageType = 1;
            page = 1;
            requestData(page, true);
        });

    }
}
