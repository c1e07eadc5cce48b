/*
 * Shows the user's paged list of ApplyRecordBean rows, fetched by POST with pageNum, a fixed
 * pageSize of 10, and optionally markName from the search box and manageType from the filter
 * popup. Typing, choosing a filter, pulling to refresh and every onResume all set page to 1 and
 * reload; pull-up raises page and appends rows. Each page-1 request takes a new requestSeq number,
 * and a success reply whose number is out of date is dropped, so slower replies cannot overwrite
 * newer results. Tapping a row whose result is 2 opens UpdateCreateCommunityActivity with that
 * row's id, and the empty view's tv_no_data opens CreateCommunityActivity.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.content.Context;
import android.content.Intent;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.UpdateCreateCommunityActivity;
import com.telvenix.shuoshuosousou.adapter.ApplyRecordAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.ApplyRecordBean;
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

public class ApplyRecordActivity extends BaseTitleActivity implements OnItemClickListener {

    /**
     * Kept as a field so the anonymous callback and the adapter can be given the activity instead
     * of the callback object.
     */
    private Context context = this;

    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    @BindView(R.id.iv_screen)
    ImageView ivScreen;

    private ApplyRecordAdapter adapter;
    /**
     * Page most recently requested; load-more raises it before sending and a failed reply steps it
     * back.
     */
    private int page = 1;
    /**
     * Incremented for each page-1 request, so that replies to requests sent before the latest one are ignored.
     */
    private int requestSeq = 0;
    /**
     * Set by showTypePop and read by the option listeners in handleLogic to close the popup after
     * a choice.
     */
    CustomPopWindow typePopupWindow;
    private List<ApplyRecordBean.RowsBean> mList;
    /**
     * Latest search text; while it is empty, markName is left out of the request.
     */
    private String search = "";
    /**
     * Filter chosen in the popup; 0 means manageType is not sent at all.
     */
    private int manageType = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName(this, getString(R.string.apply_record));
        // ADJUST_PAN moves the window up when the keyboard opens for the search box, rather than
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_apply_record);
        // Must run before initView, which reads the bound refreshlayout, recyclerview and
        // et_search fields.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_screen})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_screen:
                showTypePop();
                break;
        }
    }

    private void initView() {
        mList = new ArrayList<>();
        adapter = new ApplyRecordAdapter(context,mList);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview_no_create_record, null, false);
        // From the empty list the user can go straight to CreateCommunityActivity.
        emptyView.findViewById(R.id.tv_no_data).setOnClickListener(v -> {
            startActivity(new Intent(this,CreateCommunityActivity.class));
        });
        adapter.setEmptyView(emptyView);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        // Each text change restarts at page 1 without a dialog; since page-1 requests take a new
        // requestSeq, success replies to earlier keystrokes are ignored.
        et_search.addMyTextChangedListener(s -> {
            page = 1;
            search = s.toString();
            requestData(page,false);
        });
        refreshlayout.setRefreshHeader(new ClassicsHeader(this));
        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                requestData(page,false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestData(page,false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No request is made in initView; this reload covers the first display and every return to
        // the screen, such as coming back from the update screen.
        page = 1;
        requestData(page,true);
    }

    private void requestData(int page,boolean showDialog) {
        // Page-1 requests take a fresh number and later pages reuse the current one, so a
        // load-more reply is dropped once a newer page-1 request is out; e.g. with requestSeq at
        // 3, typing sends seq 4, and a reply still carrying 3 is ignored.
        final int seq = page == 1 ? ++requestSeq : requestSeq;
        PostRequest request = OkGo.<String>post("https://api.example/markerManageApply/getUserMarkerApplyList")
                .params("pageNum", page)
                .params("pageSize", 10);
        // markName is sent only when the search text is not empty.
        if (!StringUtils.isEmpty(search)) {
            request.params("markName", search);
        }
        // manageType is sent only for a nonzero filter.
        if(manageType!=0) {
            request.params("manageType", manageType);
        }
                request.execute(new StringDialogCallback(context,showDialog) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // An out-of-date reply stops here, after the indicators are finished but
                        // before it can change page or the list.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (response.code() != 200) {
                            // Steps the field back to the page before the failed one, e.g. a
                            // failed page 3 leaves page at 2, so the next pull-up asks for page 3
                            // again.
                            if (page > 1) ApplyRecordActivity.this.page = page - 1;
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                            return;
                        }
                        Log.e("hehe", Base64Encrypt.decrypt(response.body()));

                        Type type = new TypeToken<BaseResponseModel<ApplyRecordBean>>() {
                        }.getType();
                        String string = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel<ApplyRecordBean> model = new Gson().fromJson(string,type);
                        // Only code 0 changes the list; any other code is handled like a failed
                        // load.
                        if(model.getCode()==0) {
                            if (page == 1) {
                                // Page 1 replaces mList with the returned rows; onItemClick reads
                                // rows from mList by adapter position.
                                mList = model.getData().getRows();
                                adapter.setNewData(mList);
                            } else {
                                adapter.addData(model.getData().getRows());
                            }
                        } else {
                            if (page > 1) ApplyRecordActivity.this.page = page - 1;
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The page is stepped back only for a current request of a later page; a
                        // failure of page 1 or of an out-of-date request leaves it as it is.
                        if (seq == requestSeq && page > 1) ApplyRecordActivity.this.page = page - 1;
                        ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only rows whose result equals 2 respond to a tap, opening the update screen with that
        // row's id in the "id" extra.
        if(mList.get(position).getResult()==2) {
            Intent intent = new Intent(context, UpdateCreateCommunityActivity.class);
            intent.putExtra("id",mList.get(position).getId());
            startActivity(intent);
        }
    }

    /**
     * The option handlers are attached in handleLogic before the popup is built; it is 100 dp wide
     * and drops down from ivScreen with offsets of 20 and -5 pixels.
     */
    private void showTypePop() {
        View popView = LayoutInflater.from(ApplyRecordActivity.this).inflate(R.layout.layout_pop_screen, null, false);

        //处理popWindow 显示内容
        handleLogic(popView);

        //创建并显示popWindow
        typePopupWindow = new CustomPopWindow.PopupWindowBuilder(ApplyRecordActivity.this)
                .setView(popView)
                .size(SizeUtils.dp2px(100), ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableOutsideTouchableDissmiss(true)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAsDropDown(ivScreen, 20, -5);
    }

    /**
     * Each of the three options closes the popup if it is showing, stores its filter, resets to
     * page 1 and reloads with the dialog shown.
     */
    private void handleLogic(View contentView) {
        TextView tvType0 = contentView.findViewById(R.id.tv_type_0);
        TextView tvType1 = contentView.findViewById(R.id.tv_type_1);
        TextView tvType2 = contentView.findViewById(R.id.tv_type_2);

        // tv_type_0 clears the filter, so manageType is left out of the request.
        tvType0.setOnClickListener(v -> {
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            manageType = 0;
            page = 1;
            requestData(page,true);
        });
        // tv_type_1 sets manageType to 2 and tv_type_2 below sets it to 1, so the view order does
        // not follow the value order.
        tvType1.setOnClickListener(v -> {
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            manageType = 2;
            page = 1;
            requestData(page,true);
        });
        tvType2.setOnClickListener(v -> {
            if (typePopupWindow != null && typePopupWindow.getPopupWindow().isShowing()) {
                typePopupWindow.dissmiss();
            }
            manageType = 1;
            page = 1;
            requestData(page,true);
        });
    }
}
