/*
 * Shows a merchant's coupons in a paged list with pull-to-refresh and load-more, and opens the
 * add-coupon screen. onCreate binds views, reads the merchant id from the intent, wires listeners
 * in initView and requests page 1; every later fetch goes through requestCoupon with the page held
 * in mPage. Refresh resets mPage to 1, load-more increments it, and a failed or empty later page
 * rolls it back by one so the next load-more asks for the same page again. mList backs the
 * adapter: page 1 results replace it and later pages are appended. Returning from the add screen
 * with RESULT_OK reloads page 1.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.CouponListInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.velratix.ryim.utils.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CouponManageActivity extends Activity {
    @BindView(R.id.couponManage_rv)
    RecyclerView couponManage_rv;
    @BindView(R.id.couponManage_add_iv)
    LinearLayout couponManage_add_iv;
    @BindView(R.id.couponManage_srl)
    SmartRefreshLayout couponManage_srl;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    private Activity mContext;
    /**
     * Page last requested; starts at 1 and is moved by refresh, load-more and the rollbacks in
     * requestCoupon.
     */
    private int mPage = 1;
    /**
     * Taken from the merchantId extra, 0 when absent; sent with each request and passed on to the
     * add screen.
     */
    private int mMerchantId;

    /**
     * The same list instance is handed to the adapter in initView, so requestCoupon edits it in
     * place and then calls notifyDataSetChanged.
     */
    ArrayList<CouponListInfo.RowsBean> mList = new ArrayList<>();
    private OnRefreshListener mOnRefreshListener = refreshlayout -> {
        mPage = 1;
        requestCoupon(mPage, false);
    };
    /**
     * mPage is advanced before the request; requestCoupon rolls it back if that page fails or
     * comes back empty.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshlayout -> {
        mPage++;
        requestCoupon(mPage, false);
    };
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.couponManage_add_iv:
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(CouponManageActivity.this, CouponAddActivity.class).putExtra("merchantId",mMerchantId),100);
            default:
                break;
        }
    };

    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<CouponListInfo.RowsBean, BaseViewHolder>(R.layout.item_merchant_coupon1) {
        @Override
        protected void convert(BaseViewHolder helper, CouponListInfo.RowsBean item) {
            // Type 1 rows show the coupon value with a ¥ sign; the first line shows the full value
            // when scenes is 1 and the discount average otherwise.
            if (item.getType() == 1) {
                helper.setVisible(R.id.merchantCoupon_full_tv, true);
                helper.setText(R.id.merchantCoupon_full_tv, item.getScenes() == 1 ? getResources().getString(R.string.Use) + item.getFullValue() + getResources().getString(R.string.over) : getResources().getString(R.string.Discount_average_value) + item.getDiscountAverage());
                helper.setText(R.id.merchantCoupon_money_tv, item.getCouponValue());
                helper.setText(R.id.merchantCoupon_discount_tv, "¥");
            } else {
                helper.setText(R.id.merchantCoupon_full_tv, item.getScenes() == 1 ? "" : getResources().getString(R.string.Discount_average_value) + item.getDiscountAverage());

                // For other types, scenes 2 shows a range: a row with discountMin 8 and
                // discountMax 9 shows 8-9 beside the off label; any other scenes shows the single
                // discount value passed through StringUtils.removeTrim.
                if (item.getScenes() == 2) {
                    helper.setVisible(R.id.merchantCoupon_full_tv, true);
                    helper.setText(R.id.merchantCoupon_discount_tv, getResources().getString(R.string.off));
                    helper.setText(R.id.merchantCoupon_money_tv, item.getDiscountMin() + "-" + item.getDiscountMax());
                } else {
                    helper.setGone(R.id.tv_coupon_type, false);
                    helper.setText(R.id.merchantCoupon_full_tv, item.getScenes() == 1 ? getResources().getString(R.string.Coupon_for_followers) : getResources().getString(R.string.Coupon_for_games));
                    helper.setText(R.id.merchantCoupon_discount_tv, getResources().getString(R.string.off));
                    helper.setText(R.id.merchantCoupon_money_tv, StringUtils.removeTrim(item.getDiscountValue()));
                }

            }
            helper.setText(R.id.tv_name, item.getMerchantName() + getResources().getString(R.string.Special_Coupon_for));
            // The flag passed is false when surplus is 0 and true for any other count.
            helper.setGone(R.id.iv_residue_line, item.getSurplus() == 0 ? false : true);
            helper.setText(R.id.tv_residue_number, getResources().getString(R.string.Remaining) + item.getSurplus() + "张");
            helper.setText(R.id.merchantCoupon_time, item.getStartDate() + "-" + item.getEndDate());

            // Badge text: scenes 1 gives txt_64 for type 1 and the followers label for other
            // types; any other scenes gives the games label for every type.
            if (item.getType() == 1){
                helper.setText(R.id.tv_coupon_type, item.getScenes() == 1 ? getResources().getString(R.string.txt_64) : getResources().getString(R.string.Coupon_for_games));
            }else {
                helper.setText(R.id.tv_coupon_type, item.getScenes() == 1 ? getResources().getString(R.string.Coupon_for_followers) : getResources().getString(R.string.Coupon_for_games));
            }
        }
    };

    private OnItemClickListener mRvOnItemClickListener = (adapter, view, position) -> {
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponmanage);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ButterKnife.bind(this);
        mMerchantId = getIntent().getIntExtra("merchantId",0);
        // mContext must be set before requestCoupon, which hands it to StringDialogCallback.
        mContext = CouponManageActivity.this;
        initView();
        // true is passed only on this first load; refresh, load-more and the post-add reload pass
        // false.
        requestCoupon(mPage, true);
    }

    /**
     * 初始化View
     */
    private void initView() {
        back_iv.setOnClickListener(mOnClickListener);
        couponManage_add_iv.setOnClickListener(mOnClickListener);
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        couponManage_rv.addItemDecoration(new RecycleViewDivider(CouponManageActivity.this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        couponManage_rv.setAdapter(mQuickAdapter);
        couponManage_rv.setNestedScrollingEnabled(false);
        couponManage_srl.setOnRefreshListener(mOnRefreshListener);
        couponManage_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * 优惠券清单
     */
    private void requestCoupon(int page, boolean isTrue) {
        // Posts page and merchantId as parameters; the callbacks use the page argument, not mPage,
        // to choose between replace and append and to roll back.
        PostRequest<String> postRequest = (PostRequest<String>) OkGo.<String>post("https://www.app-server.example/coupon/getCoupons")
                .params("page", page)
                .params("merchantId",mMerchantId);
        postRequest.execute(new StringDialogCallback(mContext, isTrue) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The spinner is stopped first on every success, even when the status is not 200
                // or the payload code is nonzero; the state check picks whether a refresh or a
                // load-more was running.
                if (couponManage_srl != null) {
                    if (couponManage_srl.getState() == RefreshState.Refreshing) {
                        couponManage_srl.finishRefresh();
                    } else if (couponManage_srl.getState() == RefreshState.Loading) {
                        couponManage_srl.finishLoadMore();
                    }
                }
                if (response.code() != 200) {
                    return;
                }

                // The body is passed through Base64Encrypt.decrypt once for logging and again for
                // parsing.
                LongLog.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));

                Type type = new TypeToken<BaseResponseModel<CouponListInfo>>() {
                }.getType();
                BaseResponseModel model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);

                // Payload code 0 counts as success; any other code only rolls mPage back, and only
                // for pages after 1.
                if (model.getCode() == 0) {
                    ArrayList<CouponListInfo.RowsBean> list = ((CouponListInfo) model.getData()).getRows();
                    // Empty page: page 1 clears the list and shows the empty view; a later page
                    // changes nothing but mPage, so a load-more that set mPage to 4 and got no
                    // rows sets it back to 3.
                    if (list.size() == 0) {
                        if (page == 1) {
                            mList.clear();
                            View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                            mQuickAdapter.setEmptyView(emptyView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            mPage = page - 1;
                        }
                        return;
                    }

                    // Page 1 replaces the old rows, so refresh and the post-add reload do not
                    // duplicate them; later pages append.
                    if (page == 1) {
                        mList.clear();
                    }

                    mList.addAll(list);
                    mQuickAdapter.notifyDataSetChanged();
                } else {
                    if (page != 1) {
                        mPage = page - 1;
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (couponManage_srl != null) {
                    if (couponManage_srl.getState() == RefreshState.Refreshing) {
                        // Passing false ends the refresh or load-more animation as unsuccessful.
                        couponManage_srl.finishRefresh(false);
                    } else if (couponManage_srl.getState() == RefreshState.Loading) {
                        couponManage_srl.finishLoadMore(false);
                    }
                }
                // Same rollback as on success, so a failed load-more is retried with the same page
                // number.
                if (page != 1) {
                    mPage = page - 1;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 without the dialog, and only when the add screen returns RESULT_OK
        // for request 100.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mPage = 1;
            requestCoupon(mPage,false);
        }
    }
}
