/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list, filtered by the "order_type"
 * argument: 0 lists all orders, while 1 and 2 ask the server for payStatus 0 and 1. initView picks
 * one of three adapters, and each of them binds to the shared mList. requestOrder posts the page
 * number, decodes the body with Base64Encrypt and Gson, and then replaces or appends rows. When a
 * page fails or comes back empty, it rolls mPage back. Page 1 is reloaded after pull-to-refresh, a
 * 1000/1000 activity result, a confirmed cancel, or a PaySuccessEvent.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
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
import com.telvenix.shuoshuosousou.activity.my.user.UserOrderDetailsActivity;
import com.telvenix.shuoshuosousou.activity.search.PaymentaActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.OrderMerchantInfo;
import com.telvenix.shuoshuosousou.event.PaySuccessEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.HintDialog;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//待付款 已付款 全部
public class UserOrderListPayFragment extends BaseLazyFragment {

    /**
     * Cached across onCreateView calls, so the inflated layout, its adapter and its rows survive
     * when the fragment's view is recreated.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    /**
     * Assigned in initView and used as the progress dialog context by both requests, so initView
     * has to run before any request.
     */
    private FragmentActivity mContext;
    /**
     * Chosen in initView. requestOrder calls notifyDataSetChanged and setEmptyView on it, so it
     * must be set before the first response arrives.
     */
    private BaseQuickAdapter mBaseQuickAdapter;
    /**
     * The single row list given to the active adapter through setNewData. requestOrder clears it
     * or appends to it in place and then notifies the adapter.
     */
    private ArrayList<OrderMerchantInfo.RowsBean> mList = new ArrayList<>();
    /**
     * 1-based page for the next request. Load-more increments it before sending, and every failure
     * path sets it back to page - 1. For example, if page 3 fails, mPage returns to 2, so the next
     * load-more asks for page 3 again.
     */
    private int mPage = 1;
    /**
     * 0, 1 or 2, read from the "order_type" argument. It selects the adapter in initView and the
     * payStatus filter in requestOrder.
     */
    private int mOrderType;

    @BindView(R.id.activity_orderList_rv)
    RecyclerView activity_orderList_rv;
    @BindView(R.id.activity_orderList_srl)
    SmartRefreshLayout activity_orderList_srl;


    /**
     * Resets to page 1 without the blocking dialog. The old rows stay on screen until the response
     * clears them.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mPage = 1;
        requestOrder(mPage, false);
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        // The pre-increment makes the request carry the new page number.
        requestOrder(++mPage, false);
    };

    /**
     * Adapter for type 0, where paid and unpaid rows are mixed. It switches views by payStatus and
     * sets its click listeners inside convert instead of registering child click ids.
     */
    private BaseQuickAdapter allQuickAdapter = new BaseQuickAdapter<OrderMerchantInfo.RowsBean, BaseViewHolder>(R.layout.item_user_order_pay_list) {
        @Override
        protected void convert(BaseViewHolder helper, OrderMerchantInfo.RowsBean item) {
            helper.setText(R.id.item_userOrderPay_merchant_tv, item.getMerchantName());
            helper.setText(R.id.item_userOrderPay_menu_tv, item.getMenuNames());
            helper.setText(R.id.item_userOrderPay_count_tv, getResources().getString(R.string.txt_87) + item.getTotalCount() + getResources().getString(R.string.txt_87_1));
            helper.setText(R.id.item_userOrderPay_price_tv, "¥" + item.getRealPrice());
            helper.setText(R.id.item_userOrderPay_time_tv, item.getCreateTime());
            // payStatus 0 puts the creation time in tv_time. Any other status shows the Finished
            // string instead.
            if (item.getPayStatus() == 0) {
                helper.setText(R.id.tv_time, item.getCreateTime());
            } else {
                helper.setText(R.id.tv_time, getResources().getString(R.string.Finished));
            }
            // With setGone(id, true) the view is hidden. So the time view is gone for unpaid rows,
            // and linear_btn is gone for every row whose payStatus is not 0.
            helper.setGone(R.id.item_userOrderPay_time_tv, item.getPayStatus() == 0);
            helper.setGone(R.id.linear_btn, item.getPayStatus() != 0);

            // The listener is set again on every bind, which replaces the old one, so a recycled
            // holder always acts on the item it currently shows.
            helper.getView(R.id.linear_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UserOrderDetailsActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("price", item.getRealPrice());
                    intent.putExtra("name", item.getMerchantName());
                    intent.putExtra("isType", item.getPayStatus());
                    // Request code 1000 pairs with the check in onActivityResult, which reloads
                    // when the details screen answers with result code 1000.
                    startActivityForResult(intent, 1000);
                }
            });

            helper.getView(R.id.item_userOrderPay_cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel request is sent only after the user confirms, and the dialog is
                    // dismissed first.
                    HintDialog hintDialog = new HintDialog(getActivity(), getResources().getString(R.string.txt_88), (hintDialog1, isOk) -> {
                        if (isOk) {
                            hintDialog1.dismiss();
                            requestCancelOrder(item.getId());
                        }
                    });
                    hintDialog.show();
                }
            });

            helper.getView(R.id.item_userOrderPay_pay_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The price is sent as a String built by concatenation, whereas the details
                    // screen gets the getter's own type.
                    Intent intent = new Intent(mContext, PaymentaActivity.class)
                            .putExtra("price", item.getRealPrice() + "")
                            .putExtra("name", item.getMerchantName())
                            .putExtra("tradeType", 2)
                            .putExtra("orderId", item.getId());
                    // A plain start with no result. The list refreshes after payment only when a
                    // PaySuccessEvent reaches event().
                    startActivity(intent);
                }
            });
        }
    };

    /**
     * Adapter for type 1 (pending). Its cancel and pay taps reach mOnItemChildClickListener
     * through the child ids that initView registers.
     */
    private BaseQuickAdapter mPayQuickAdapter = new BaseQuickAdapter<OrderMerchantInfo.RowsBean, BaseViewHolder>(R.layout.item_user_order_pay_list) {
        @Override
        protected void convert(BaseViewHolder helper, OrderMerchantInfo.RowsBean bean) {
            helper.setText(R.id.item_userOrderPay_merchant_tv, bean.getMerchantName());
            helper.setText(R.id.tv_time, bean.getCreateTime());
            helper.setText(R.id.item_userOrderPay_menu_tv, bean.getMenuNames());
            helper.setText(R.id.item_userOrderPay_count_tv, getResources().getString(R.string.txt_87) + bean.getTotalCount() + getResources().getString(R.string.txt_87_1));
            helper.setText(R.id.item_userOrderPay_price_tv, "¥" + bean.getRealPrice());
        }
    };

    /**
     * Adapter for type 2 (paid). It uses its own layout and binds no buttons.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<OrderMerchantInfo.RowsBean, BaseViewHolder>(R.layout.item_user_order_list) {
        @Override
        protected void convert(BaseViewHolder helper, OrderMerchantInfo.RowsBean bean) {
            helper.setText(R.id.item_userOrderPay_merchant_tv, bean.getMerchantName());
            helper.setText(R.id.item_userOrderPay_menu_tv, bean.getMenuNames());
            helper.setText(R.id.item_userOrderPay_count_tv, getResources().getString(R.string.txt_87) + bean.getTotalCount() + getResources().getString(R.string.txt_87_1));
            helper.setText(R.id.item_userOrderPay_price_tv, "¥" + bean.getRealPrice());
            helper.setText(R.id.item_userOrderPay_time_tv, bean.getCreateTime());
        }
    };

    /**
     * Registered only on the pending adapter. It looks up the row by position in that adapter's
     * data and branches on the tapped child id.
     */
    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            OrderMerchantInfo.RowsBean bean = (OrderMerchantInfo.RowsBean) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.item_userOrderPay_cancel_tv:
                    HintDialog hintDialog = new HintDialog(getActivity(), getResources().getString(R.string.txt_88), (hintDialog1, isOk) -> {
                        if (isOk) {
                            hintDialog1.dismiss();
                            requestCancelOrder(bean.getId());
                        }
                    });
                    hintDialog.show();
                    break;
                case R.id.item_userOrderPay_pay_tv:
                    Intent intent = new Intent(mContext, PaymentaActivity.class)
                            .putExtra("price", bean.getRealPrice() + "")
                            .putExtra("name", bean.getMerchantName())
                            .putExtra("tradeType", 2)
                            .putExtra("orderId", bean.getId());
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Set on whichever adapter initView chose. It opens the details screen with request code 1000,
     * so a 1000 result triggers a reload.
     */
    private OnItemClickListener mRvOnItemClickListener = (adapter, view, position) -> {
        OrderMerchantInfo.RowsBean bean = (OrderMerchantInfo.RowsBean) adapter.getData().get(position);
        Intent intent = new Intent(getActivity(), UserOrderDetailsActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("price", bean.getRealPrice());
        intent.putExtra("name", bean.getMerchantName());
        intent.putExtra("isType", bean.getPayStatus());
        startActivityForResult(intent, 1000);
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first inflation flags isFirstLoadView so onViewCreated runs initView once. Later
        // calls detach the cached view from its old parent, because a view that still has a parent
        // cannot be added to a new container.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Bound on every call, so the view fields point at the cached root again.
        mUnbinder = ButterKnife.bind(this, mRootView);
        // the view may be recreated while the fragment stays registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) {
            // Arguments must be present and carry "order_type". A missing key yields 0, which
            // means all orders.
            mOrderType = getArguments().getInt("order_type");
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted is set only when a page actually delivers rows. A first load that comes
        // back empty or fails is therefore requested again on a later loadData call.
        if (!isLoadCompleted) {
            requestOrder(mPage, true);
        }
    }


    private void initView() {
        mContext = getActivity();
        // The numbers match the server's payStatus plus one. This mapping is mirrored by the
        // filter in requestOrder.
        switch (mOrderType) {
            case 0:   //全部
                mBaseQuickAdapter = allQuickAdapter;
                break;
            case 1:    //待支付
                mBaseQuickAdapter = mPayQuickAdapter;
                mBaseQuickAdapter.addChildClickViewIds(R.id.item_userOrderPay_cancel_tv, R.id.item_userOrderPay_pay_tv);
                mBaseQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
                break;
            case 2:   //已支付
                mBaseQuickAdapter = mQuickAdapter;
                break;
        }
        // The adapter is handed mList itself, so the in-place edits in requestOrder show up after
        // a notify.
        mBaseQuickAdapter.setNewData(mList);
        mBaseQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        activity_orderList_rv.setAdapter(mBaseQuickAdapter);
        activity_orderList_srl.setOnRefreshListener(mOnRefreshListener);
        activity_orderList_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1000: the request code this fragment used and the result code the
        // details screen sets. A reload then starts at page 1 with the dialog.
        if (requestCode == 1000 && resultCode == 1000) {
            mPage = 1;
            requestOrder(mPage, true);
        }
    }

    /**
     * 获取订单列表
     */
    private void requestOrder(int page, boolean showDialog) {

        LongLog.e("getUserOrders", "开始请求");

        PostRequest postRequest = OkGo.post("https://www.shop-orders.example/userOrder/getMyOrders");
        // Type 1 sends payStatus 0 and type 2 sends payStatus 1. Type 0 sends no filter, so every
        // order is returned.
        if (mOrderType != 0) {
            postRequest.params("payStatus", mOrderType - 1);
        }
        postRequest.params("page", page);
        postRequest
                .execute(new StringDialogCallback(mContext, showDialog) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The null check covers responses that arrive after the view fields are
                        // cleared. Only the indicator that is actually running gets finished.
                        if (activity_orderList_srl != null) {
                            if (activity_orderList_srl.getState() == RefreshState.Refreshing) {
                                activity_orderList_srl.finishRefresh();
                            } else if (activity_orderList_srl.getState() == RefreshState.Loading) {
                                activity_orderList_srl.finishLoadMore();
                            }
                        }

                        // A non-200 reply keeps the current rows and rolls back a load-more page.
                        if (response.code() != 200) {
                            if (page != 1) {
                                mPage = page - 1;
                            }
                            return;
                        }

                        // The body is decoded once for the log and again for parsing.
                        LongLog.e("getUserOrders", Base64Encrypt.decrypt(response.body()));


                        Type type = new TypeToken<BaseResponseModel<OrderMerchantInfo>>() {
                        }.getType();
                        BaseResponseModel<OrderMerchantInfo> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        OrderMerchantInfo data = responseModel.getData();
                        // Missing data is handled like a failed page.
                        if (data == null) {
                            if (page != 1) {
                                mPage = page - 1;
                            }
                            return;
                        }
                        List<OrderMerchantInfo.RowsBean> rows = data.getRows();
                        // Rows count only when the code is 0 and rows is not null. Anything else
                        // rolls back a load-more page.
                        if (responseModel.getCode() == 0 && rows != null) {
                            // On an empty first page the list is cleared and the empty view is
                            // shown. On an empty later page the page is only rolled back, for
                            // example an empty page 4 leaves mPage at 3 so nothing is appended.
                            if (rows.size() == 0) { //空数组
                                if (page == 1) {//第一次
                                    mList.clear();
                                    View emptyView = getLayoutInflater().inflate(R.layout.emptyview_noorder, null, false);
                                    mBaseQuickAdapter.setEmptyView(emptyView);
                                    mBaseQuickAdapter.notifyDataSetChanged();
                                }
                                if (page != 1) { //加载情况下查询到无数据
                                    mPage = page - 1;
                                }
                                return;
                            }
                            //跟新数据
                            if (page == 1) {
                                // Clearing only on page 1 makes a refresh replace the rows while
                                // later pages append.
                                mList.clear();
                            }
                            mList.addAll(rows);
                            mBaseQuickAdapter.notifyDataSetChanged();

                            // Stops loadData from requesting again once real data has been shown.
                            isLoadCompleted = true;

                        } else {
                            if (page != 1) { //加载情况下查询到无数据
                                mPage = page - 1;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (activity_orderList_srl != null) {
                            if (activity_orderList_srl.getState() == RefreshState.Refreshing) {
                                activity_orderList_srl.finishRefresh();
                            } else if (activity_orderList_srl.getState() == RefreshState.Loading) {
                                activity_orderList_srl.finishLoadMore();
                            }
                        }
                        // A network or parse error leaves the rows as they are and undoes the
                        // load-more increment.
                        if (page != 1) {
                            mPage = page - 1;
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder(int orderId) {
        // The order id goes in the URL path. The list reloads from page 1 only if the server
        // replies with code 0.
        OkGo.get("https://www.shop-orders.example/userOrder/cancelOrder/" + orderId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 reply leaves the list unchanged.
                        if (response.code() != 200) return;

                        LongLog.e("getUserOrders", Base64Encrypt.decrypt(response.body()));

                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (model.getCode() != 0) return;
                        mPage = 1;
                        requestOrder(mPage, true);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, because the cached view and its
        // registration outlive individual view recreations.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any payment success reloads page 1 without the dialog, whichever order was paid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PaySuccessEvent event) {
        mPage = 1;
        requestOrder(mPage, false);
    }
}
