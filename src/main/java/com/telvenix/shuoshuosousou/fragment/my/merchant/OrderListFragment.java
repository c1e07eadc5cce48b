/*
 * Shows one merchant's orders in a paged, pull-to-refresh list. The list is filtered by a pay
 * status read from the fragment arguments and by a time window that arrives through EventBus.
 * Refresh, load-more, filter changes and successful cancels all go through requestOrder. It posts
 * the page, status, merchant and optional time bounds, decodes the body with Base64Encrypt.decrypt
 * and Gson, and then replaces or extends mList, which the adapter displays. Each response that has
 * data also publishes its totals as an OrderStatisticsEvent. Tapping a row opens its details, and
 * tapping the status badge on the unpaid list offers to cancel that order.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.merchant.OrderDetailsActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.OrderMerchantInfo;
import com.telvenix.shuoshuosousou.event.FiltrateStatusChangeEvent;
import com.telvenix.shuoshuosousou.event.OrderStatisticsEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.HintDialog;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.TimeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseLazyFragment implements OnItemChildClickListener {
    /**
     * Filled by ButterKnife.bind in onCreateView and set to null again by the binding's unbind.
     */
    @BindView(R.id.activity_orderList_rv)
    RecyclerView activity_orderList_rv;
    @BindView(R.id.activity_orderList_srl)
    SmartRefreshLayout activity_orderList_srl;
    private Unbinder mUnbinder;
    /**
     * Kept across view recreations so the list and its adapter survive, and onCreateView reuses
     * this view instead of inflating again.
     */
    private View mRootView;
    /**
     * Set in initView and used as the context for the request callbacks, which show a loading
     * dialog.
     */
    private FragmentActivity mContext;
    //订单类型  ( 0待付款    1已完成 )
    private int mOrderType;
    /**
     * Read from the arguments with a default of 0 and sent as the merchantId request parameter.
     */
    private int mMerchantId;
    //筛选类型  ( 0不限    1一天内    2一周    3一月 )
    private int mFiltrationType;
    /**
     * Handed to the adapter by setNewData and changed in place, so every change must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<OrderMerchantInfo.RowsBean> mList = new ArrayList<>();
    /**
     * The 1-based page most recently requested; requestOrder moves it back when a later page
     * brings no rows or fails.
     */
    private int mPage = 1;
    /**
     * A pull-down always restarts at page 1, without the loading dialog.
     */
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout mRefreshLayout) {
            mPage = 1;
            requestOrder(mPage, false);
        }
    };
    /**
     * The page is advanced before the request is sent. For example, on page 3 a load-more sets it
     * to 4, and an empty or failed reply sets it back to 3.
     */
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout mRefreshLayout) {
            mPage = mPage + 1;
            requestOrder(mPage, false);
        }
    };
    /**
     * The badge text, colour and background depend only on mOrderType, so every row in one list
     * shows the same badge.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<OrderMerchantInfo.RowsBean, BaseViewHolder>(R.layout.item_order_list) {

        @Override
        protected void convert(BaseViewHolder helper, OrderMerchantInfo.RowsBean item) {
            if (mOrderType == 0) {
                helper.setText(R.id.item_orderList_orderType, getResources().getString(R.string.Cancel_the_order));
                helper.setTextColor(R.id.item_orderList_orderType, Color.parseColor("#FA8959"));
                helper.setBackgroundResource(R.id.item_orderList_orderType, R.drawable.shape_jubaopen_tvbj);
            } else if (mOrderType == 1) {
                helper.setText(R.id.item_orderList_orderType, getResources().getString(R.string.Finished_order));
                helper.setTextColor(R.id.item_orderList_orderType, Color.parseColor("#990ABB03"));
                helper.setBackgroundResource(R.id.item_orderList_orderType, R.drawable.shape_jubaopen_tvbj_a);
            }
            helper.setText(R.id.item_orderList_name, item.getReceiptName());
            // Concatenating with an empty string turns the value into a String before setText.
            helper.setText(R.id.item_orderList_phone, "" + item.getReceiptTel());
            helper.setText(R.id.item_orderList_address, item.getReceiptAddress());
            helper.setText(R.id.tv_merchantName, item.getMerchantName());
            helper.setText(R.id.item_orderList_time, item.getCreateTime() + getResources().getString(R.string.txt_91));
            helper.setText(R.id.haveNumber_tv, item.getPeopleCount());
            helper.setText(R.id.diningtableNumber_tv, item.getTableNumber());
        }
    };
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes the adapter data, which is mList.
            OrderMerchantInfo.RowsBean rowsBean = (OrderMerchantInfo.RowsBean) adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
            // The details screen receives the order id and a label for the list type; for any
            // mOrderType other than 0 or 1, no label is sent.
            intent.putExtra("id", rowsBean.getId());
            if (mOrderType == 0) {
                intent.putExtra("orderType", getResources().getString(R.string.Unpaid_order));
            } else if (mOrderType == 1) {
                intent.putExtra("orderType", getResources().getString(R.string.Finished_order));
            }
            startActivity(intent);
        }
    };



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout. A later call reuses the cached view and first
        // detaches it from its old parent, because a view with a parent cannot be added again.
        if (mRootView == null) {
            // Tells onViewCreated whether initView must run.
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        } else {
            isFirstLoadView = false;
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only on first inflation, so listeners are not set twice and EventBus,
        // which throws on a repeated register, is registered only once.
        if (isFirstLoadView) {
            initView();
        }
        // Hands over to the base class, which decides when loadData is called.
        lazyLoadData();

    }


    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted becomes true only after rows have been added, so this first fetch, with
        // its dialog, is repeated until a non-empty page has arrived.
        if (!isLoadCompleted) {
            requestOrder(mPage, true);
        }
    }

    private void initView() {
        mContext = getActivity();
        Bundle bundle = getArguments();
        // getArguments() must not be null here; a missing "order_type" reads as 0, the unpaid
        // list.
        mOrderType = bundle.getInt("order_type");
        mMerchantId = bundle.getInt("merchantId", 0);
        // Stays registered until onDestroy, so filter events are still handled while the fragment
        // is alive.
        EventBus.getDefault().register(this);
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        activity_orderList_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        activity_orderList_rv.addItemDecoration(new RecycleViewDivider(getActivity(), DividerItemDecoration.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        activity_orderList_rv.setAdapter(mQuickAdapter);
        // Only the badge view reports child clicks, and these are routed to onItemChildClick.
        mQuickAdapter.addChildClickViewIds(R.id.item_orderList_orderType);
        mQuickAdapter.setOnItemChildClickListener(this);

        activity_orderList_rv.setNestedScrollingEnabled(false);
        activity_orderList_srl.setOnRefreshListener(mOnRefreshListener);
        activity_orderList_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }


    //用户取消订单
    private void requestCancelOrder(int orderId) {
        // The order id is part of the request path, and a loading dialog is shown while the
        // request runs.
        OkGo.<String>get("https://www.order-service.example/userOrder/cancelOrder/" + orderId).execute(new StringDialogCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Any HTTP status other than 200 is dropped without notice.
                if (response.code() != 200) {
                    return;
                }

                LongLog.e("getUserOrders", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                // A result code of 0 reloads page 1 with the dialog, so the list matches the
                // server after the cancel.
                if (responseModel.getCode() == 0) {
                    mPage = 1;
                    requestOrder(mPage, true);
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(FiltrateStatusChangeEvent event) {
        // A new filter always restarts at page 1; a value of 0 sends no time bounds.
        mFiltrationType=event.getFiltrationType();
        mPage=1;
        requestOrder(mPage,true);
    }

    //商户查看订单列表
    private void requestOrder(int page, boolean isShow) {
        PostRequest<String> request = OkGo.<String>post("https://www.order-service.example/userOrder/merchantOrder");
        // Values 1, 2 and 3 set startTime to a day, week or month boundary from TimeUtils. For
        // example, value 2 sends getWeekTime() as startTime and the current timestamp as endTime.
        switch (mFiltrationType){
            case 1:
                request  .params("startTime", TimeUtils.getDayTime(), new boolean[0]);
                break;
            case 2:
                request  .params("startTime", TimeUtils.getWeekTime(), new boolean[0]);
                break;
            case 3:
                request  .params("startTime", TimeUtils.getMonthTime(), new boolean[0]);     //开始时间
                break;
        }
        if(mFiltrationType!=0){
            request      .params("endTime", TimeUtils.generateTimestamp(), new boolean[0]);          //结束时间
        }
        // payStatus carries mOrderType, so the unpaid list asks for status 0 and the finished list
        // for status 1.
        request
                .params("page", page,
                        new boolean[0])
                .params("payStatus", mOrderType,
                        new boolean[0])
                .params("merchantId", mMerchantId,
                        new boolean[0])
                .execute(new StringDialogCallback(mContext, isShow) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The refresh or load-more indicator is stopped before any other check, so
                        // it also stops on a non-200 reply; the null check covers a view that has
                        // already been unbound.
                        if (null != activity_orderList_srl){
                            if (activity_orderList_srl.getState() == RefreshState.Refreshing) {
                                activity_orderList_srl.finishRefresh();
                            } else if (activity_orderList_srl.getState() == RefreshState.Loading) {
                                activity_orderList_srl.finishLoadMore();
                            }
                        }

                        if (response.code() != 200) {
                            return;
                        }

                        LongLog.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<OrderMerchantInfo>>() {
                        }.getType();
                        BaseResponseModel<OrderMerchantInfo> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        OrderMerchantInfo data = responseModel.getData();
                        // Totals are posted whenever data is present, before the result code is
                        // checked.
                        if (data != null){
                            EventBus.getDefault().post(new OrderStatisticsEvent(data.getMenuCount(), data.getOrderCount(),data.getOrderPrice()));
                        }else {
                            // When there is no data, a later page is rolled back and the list
                            // stays unchanged.
                            if (page != 1){
                                mPage = page - 1;
                            }
                            return;
                        }
                        List<OrderMerchantInfo.RowsBean> rows = data.getRows();

                        if (responseModel.getCode() == 0) {
                            if (rows.size() == 0) {
                                // An empty first page clears the list and shows the no-order view;
                                // an empty later page keeps the rows and rolls the page back.
                                if (page == 1) {
                                    mList.clear();
                                    View view = getLayoutInflater().inflate(R.layout.emptyview_noorder, null, false);
                                    mQuickAdapter.setEmptyView(view);
                                    mQuickAdapter.notifyDataSetChanged();
                                }
                                if (page != 1){
                                    mPage = page - 1;
                                }
                                return;
                            }
                            // Page 1 replaces the list, and later pages are appended. For example,
                            // if page 2 brings 10 rows, mList grows by 10.
                            if (page == 1) {
                                mList.clear();
                            }
                            mList.addAll(rows);
                            mQuickAdapter.notifyDataSetChanged();
                            isLoadCompleted = true;
                        } else {
                            // A non-zero result code rolls back a later page, just as an empty one
                            // does.
                            if (page != 1){
                                mPage = page - 1;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (null != activity_orderList_srl){
                            if (activity_orderList_srl.getState() == RefreshState.Refreshing) {
                                activity_orderList_srl.finishRefresh();
                            } else if (activity_orderList_srl.getState() == RefreshState.Loading) {
                                activity_orderList_srl.finishLoadMore();
                            }
                        }
                        // On a failed request, a later page is rolled back so the next load-more
                        // asks for the same page again.
                        if (page != 1){
                            mPage = page - 1;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        OrderMerchantInfo.RowsBean rowsBean = (OrderMerchantInfo.RowsBean) adapter.getData().get(position);
        // Only the unpaid list reacts to a badge tap; on the finished list the tap does nothing.
        if (mOrderType == 0) {
            new HintDialog(getActivity(), getResources().getString(R.string.txt_88), (hintDialog, isConfirm) -> {
                if (isConfirm) {
                    hintDialog.dismiss();
                    // The cancel request is sent only after the user confirms in the dialog.
                    requestCancelOrder(rowsBean.getId());
                }
            }).show();
        }

    }
}
