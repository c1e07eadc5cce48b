/*
 * Lists NodeValueBean entries fetched page by page with a GET that sends only the page number. The
 * first request goes out from initView with a dialog; pull-to-refresh resets the shared page
 * counter to 1 and load-more advances it, both without a dialog. A page-1 reply replaces the rows
 * and later pages are appended. Any failure shows the txt_17 toast and steps a failed load-more
 * back through rollBackPage.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.NodeValueAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.NodeValueBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 节点价值
 */
public class NodeValueActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    private Context context = this;
    private List<NodeValueBean> mList;
    private NodeValueAdapter adapter;
    /**
     * Next page to ask for, starting at 1; refresh sets it to 1, load-more adds 1 before
     * requesting, and rollBackPage takes it back after a failure.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind below needs this layout set first.
        setContentView(R.layout.activity_node_value);
        initBase(this);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    private void initView() {
        mList = new ArrayList<>();
        adapter = new NodeValueAdapter(mList);
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nonodevaue, null, false);
        adapter.setEmptyView(emptyView);
        recyclerview.setAdapter(adapter);
        // The first load is sent before the refresh header, footer and listener are set up, and it
        // shows a dialog.
        requestData(page, true);
        refreshlayout.setRefreshHeader(new ClassicsHeader(this));
        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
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

    /**
     * The page argument hides the field; the callbacks use this captured value when handling the
     * result.
     */
    private void requestData(int page, boolean showDialog) {
        OkGo.<String>get("https://www.appserver.example/markerManager/markerManagerOrder")
                .params("page", page)
                .execute(new StringDialogCallback(context, showDialog) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both spinners stop first, whatever the result.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        if (response.code() != 200) {
                            rollBackPage(page);
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                            return;
                        }
                        Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<List<NodeValueBean>>>() {
                        }.getType();
                        // Decoded with Base64Encrypt.decrypt, then read by Gson as a
                        // BaseResponseModel whose data is a plain list of NodeValueBean.
                        String jsonStr = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel baseResponseModel = new Gson().fromJson(jsonStr, type);
                        // Code 0 counts as success; any other code rolls the page back and shows
                        // the txt_17 toast.
                        if (baseResponseModel.getCode() == 0) {
                            // Page 1 replaces the rows and mList; other pages are appended to the
                            // adapter's data.
                            if (page == 1) {
                                mList =  (List<NodeValueBean>) baseResponseModel.getData();
                                adapter.setNewData(mList);
                            } else {
                                adapter.addData((Collection<NodeValueBean>) baseResponseModel.getData());
                            }
                        } else {
                            rollBackPage(page);
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        rollBackPage(page);
                        ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                });
    }

    /**
     * Steps the page counter back after a failed load-more so the same page is asked for again.
     */
    private void rollBackPage(int failedPage) {
        // Page 1 is never stepped back, and the counter only changes if it still equals the failed
        // page: a failed load-more for page 3 turns 3 into 2, but if a refresh has already set it
        // to 1, it stays 1.
        if (failedPage > 1 && page == failedPage) {
            page--;
        }
    }

}
