/*
 * Shows a paged list of one user's fan orders from a server whose response body is decoded with
 * Base64Encrypt.decrypt before being parsed as JSON. onCreate reads the userId extra, binds the
 * views, wires the refresh layout and adapter in initView, and then fetches page 0.
 * Pull-to-refresh resets mPage to 0, and load-more increments it, before each calls requestData.
 * Each response is added to the list the adapter shares, which is cleared first on page 0. Tapping
 * a row opens the order details screen with that row's fields.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.RecyclerView_FansOrder_Adapter;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.FansOrderBean;
import com.velratix.ryim.utils.Base64Encrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FansConsumeActivity extends BaseTitleActivity implements OnItemClickListener {

    @BindView(R.id.rv_fans_order)
    RecyclerView rv_fans_order;
    @BindView(R.id.activity_orderList_srl)
    SmartRefreshLayout activity_orderList_srl;

    private String mUserId;
    private RecyclerView_FansOrder_Adapter mRecyclerViewFansOrderAdapter;
    /**
     * The adapter is given this same list instance in initView, so requestData changes it in place
     * and only notifies the adapter; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<FansOrderBean.DataBean.RowsBean> mFansOrderBeanDataRows;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fansconsume);
        setTitleName(this, getResources().getString(R.string.txt_237));
        mUserId = getIntent().getStringExtra("userId");
        // Binding has to happen before initView, which uses both bound views at once.
        ButterKnife.bind(this);
        initView();

        requestData();

    }

    /**
     * Zero-based page index. Refresh sets it to 0 and load-more increments it before the request
     * is sent, so the request always carries the new value.
     */
    int mPage = 0;

    /**
     * 粉丝消费
     */
    private void requestData() {
        OkGo.<String>post("https://www.api-server.example/userOrder/fansOrder")
                .params("userId", mUserId)
                .params("page", mPage)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Both finish calls run on every success, whichever gesture started the
                        // request, including the first load that no gesture started.
                        activity_orderList_srl.finishRefresh();
                        activity_orderList_srl.finishLoadMore();
                        Log.d("fansOrder", "onSuccess: ");
                        // Only HTTP 200 is parsed; any other code has already finished the
                        // gestures and leaves the list as it was.
                        if (response.code() == 200) {
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("fansOrder", "onSuccess: " + decrypt);
                            FansOrderBean fansOrder = new Gson().fromJson(decrypt, FansOrderBean.class);
                            FansOrderBean.DataBean data = fansOrder.getData();
                            // The clear happens before the null-rows check, so a refresh that
                            // returns no rows still empties the list, and the adapter then shows
                            // its empty view.
                            if (mPage == 0) {
                                mFansOrderBeanDataRows.clear();
                            }
                            List<FansOrderBean.DataBean.RowsBean> rows = data.getRows();
                            if (rows == null) {
                                mRecyclerViewFansOrderAdapter.notifyDataSetChanged();
                                return;
                            }
                            mFansOrderBeanDataRows.addAll(rows);
                            mRecyclerViewFansOrderAdapter.notifyDataSetChanged();
                            // Load-more is switched off once the collected count equals the server
                            // total. For example, with a total of 25, pages returning 10, 10 and 5
                            // rows bring the size to 25 after page 2.
                            if (mFansOrderBeanDataRows.size() == data.getTotal()) {
                                activity_orderList_srl.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        activity_orderList_srl.finishRefresh();
                        activity_orderList_srl.finishLoadMore();
                        // Undoes the increment from a failed load-more so the next load-more asks
                        // for the same page again; a failed page 0 stays at 0.
                        if (mPage > 0) {
                            mPage--;
                        }
                        Log.d("fansOrder", "onError: " + response.message());
                    }
                });


    }

    private void initView() {

        activity_orderList_srl.setOnRefreshListener(mOnRefreshListener);
        activity_orderList_srl.setOnLoadMoreListener(mOnLoadMoreListener);

        mFansOrderBeanDataRows = new ArrayList<FansOrderBean.DataBean.RowsBean>();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        rv_fans_order.setLayoutManager(linearLayoutManager);

        mRecyclerViewFansOrderAdapter = new RecyclerView_FansOrder_Adapter(R.layout.item_fans_order, mFansOrderBeanDataRows);
        // The adapter shows this no-data view whenever its list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
        mRecyclerViewFansOrderAdapter.setEmptyView(emptyView);
        rv_fans_order.setAdapter(mRecyclerViewFansOrderAdapter);
        mRecyclerViewFansOrderAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // adapter.getData() is mFansOrderBeanDataRows, so position indexes the same rows
        // requestData filled.
        FansOrderBean.DataBean.RowsBean rowsBean = (FansOrderBean.DataBean.RowsBean) adapter.getData().get(position);
        // 粉丝点击后：进入订单详情
        Intent intent = new Intent(this, UserOrderDetailsActivity.class);
        intent.putExtra("id", rowsBean.getId());
        intent.putExtra("price", rowsBean.getRealPrice());
        intent.putExtra("name", rowsBean.getMerchantName());
        intent.putExtra("isType", rowsBean.getPayStatus());
        startActivityForResult(intent, 1000);
    }

    private OnRefreshListener mOnRefreshListener = (refreshLayout) -> {
        mPage = 0;
        requestData();
    };
    private OnLoadMoreListener mOnLoadMoreListener = (refreshLayout) -> {
        mPage++;
        requestData();
    };

}
