/*
 * Shows the user's coupons in a list that loads page by page from the server. The first page loads
 * with a progress dialog when the screen opens. Pull-to-refresh resets mPage to 1 and load-more
 * increments it, and both load without the dialog. Each reply ends whichever refresh or load-more
 * gesture is running. It then replaces the list for page 1, appends to it for later pages, or
 * rolls mPage back when a page comes back empty. mList is the adapter's data, so every change goes
 * through it followed by notifyDataSetChanged.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.MyCouponInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseTitleActivity {

    @BindView(R.id.activity_Coupon_rv)
    RecyclerView activity_Coupon_rv;

    @BindView(R.id.activity_Coupon__srl)
    SmartRefreshLayout activity_Coupon__srl;

    /**
     * The same instance is given to the adapter in initView. Replacing it instead of clearing and
     * adding would leave the adapter showing the old list.
     */
    private ArrayList<MyCouponInfo.RowsBean> mList = new ArrayList<>();
    /**
     * Holds the page most recently requested. Load-more raises it before the reply arrives, and an
     * empty or failed page lowers it again.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        setTitleName(CouponActivity.this, getResources().getString(R.string.coupons));
        ButterKnife.bind(this);

        initView();

        requestData(1, true);
    }

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mPage = 1;
            requestData(mPage, false);
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Example: with mPage 3, load-more asks for page 4. If page 4 comes back empty, the
            // reply sets mPage back to 3, so the next load-more asks for 4 again.
            mPage = mPage + 1;
            requestData(mPage, false);
        }
    };

    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<MyCouponInfo.RowsBean, BaseViewHolder>(R.layout.item_coupon) {
        @Override
        protected void convert(BaseViewHolder helper, MyCouponInfo.RowsBean item) {
            helper.setText(R.id.item_coupon_time_tv, item.getStartDate() + " - " + item.getEndDate())
                    .setText(R.id.tv_merchantName, item.getMerchantName());
            helper.getView(R.id.couponEmploy_tv).setVisibility(View.INVISIBLE);
            TextView rmbTv = helper.getView(R.id.item_coupon_rmb_tv);
            // Rows are recycled, and discount rows overwrite this text. The view's original layout
            // text is therefore stored once in its own tag, so full-reduction rows can restore it.
            if (rmbTv.getTag(R.id.item_coupon_rmb_tv) == null) {
                rmbTv.setTag(R.id.item_coupon_rmb_tv, rmbTv.getText());
            }

            // Type "1" shows the coupon value, the restored currency text and the "use over"
            // threshold line. Type "2" shows the discount value parsed as a double, so "8" is
            // displayed as "8.0", replaces the currency text and hides the threshold line.
            if (item.getType().equals("1")) {//type：1满减券，2是折扣券
                //满减
                helper.setText(R.id.item_coupon_deduct_tv, item.getCouponValue());
                rmbTv.setText((CharSequence) rmbTv.getTag(R.id.item_coupon_rmb_tv));
                helper.getView(R.id.item_coupon_FullDeduct_tv).setVisibility(View.VISIBLE);
                helper.setText(R.id.item_coupon_FullDeduct_tv, getResources().getString(R.string.Use) + item.getFullValue() + getResources().getString(R.string.over));
                // A scenes value of 1 selects the first label; any other value shows the games
                // label.
                helper.setText(R.id.tv_coupon_type, item.getScenes() == 1 ? getResources().getString(R.string.txt_64) : getResources().getString(R.string.Coupon_for_games));
            } else if (item.getType().equals("2")) {
                //折扣
                helper.setText(R.id.item_coupon_deduct_tv, Double.parseDouble(item.getDiscountValue()) + "");
                helper.setText(R.id.item_coupon_rmb_tv, getResources().getString(R.string.off));
                helper.getView(R.id.item_coupon_FullDeduct_tv).setVisibility(View.INVISIBLE);
                helper.setText(R.id.tv_coupon_type, item.getScenes() == 1 ? getResources().getString(R.string.Coupon_for_followers) : getResources().getString(R.string.Coupon_for_games));
            }
        }
    };

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };

    private void initView() {
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        activity_Coupon_rv.setLayoutManager(new LinearLayoutManager(CouponActivity.this, LinearLayoutManager.VERTICAL, false));

        // Rows are separated by a transparent divider, so only a gap shows between them.
        activity_Coupon_rv.addItemDecoration(new RecycleViewDivider(CouponActivity.this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.transparent)));

        activity_Coupon_rv.setAdapter(mQuickAdapter);
        activity_Coupon_rv.setNestedScrollingEnabled(false);

        // Both gestures share requestData, and only the page number differs between them.
        activity_Coupon__srl.setOnRefreshListener(mOnRefreshListener);
        activity_Coupon__srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * page is the page to fetch and show controls the progress dialog. A reply compares page with
     * 1 to decide whether to replace or append, and uses page - 1 for rollback.
     */
    private void requestData(int page, final boolean show) {
        OkGo.<String>post("https://www.demo-service.example/userCoupon/getMyCoupon")
                .tag(this)
                .params("page", page)
                .execute(new StringDialogCallback(CouponActivity.this, show) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);

                        Log.e("getMyCoupon:", Base64Encrypt.decrypt(response.body()));

                        // The gesture is ended before the body is parsed, so the spinner stops
                        // even when the code is non-zero.
                        if (activity_Coupon__srl != null) {
                            if (activity_Coupon__srl.getState() == RefreshState.Refreshing) {
                                activity_Coupon__srl.finishRefresh();
                            } else if (activity_Coupon__srl.getState() == RefreshState.Loading) {
                                activity_Coupon__srl.finishLoadMore();
                            }
                        }

                        Type type = new TypeToken<BaseResponseModel<MyCouponInfo>>(){}.getType();
                        BaseResponseModel<MyCouponInfo> responseInfo = new Gson().fromJson(Base64Encrypt.decrypt(response.body()),type);

                        // For any non-zero code nothing else changes: the list stays as it was and
                        // mPage keeps the value already set.
                        if (responseInfo.getCode()==0){
                            List<MyCouponInfo.RowsBean> rows = responseInfo.getData().getRows();
                            // For an empty page 1, the list is cleared, the empty view is shown
                            // and mPage becomes 0. The next load-more then requests page 1.
                            if (rows.size() == 0) {
                                if (page == 1) {
                                    mList.clear();
                                    mQuickAdapter.notifyDataSetChanged();
                                    View view = getLayoutInflater().inflate(R.layout.emptyview_nocoupon, null, false);
                                    mQuickAdapter.setEmptyView(view);
                                }
                                mPage = page - 1;
                                return;
                            }
                            // Page 1 replaces the list and later pages append to it. This is why
                            // refresh sets mPage to 1 before calling.
                            if (page == 1) {
                                mList.clear();
                            }
                            mList.addAll(rows);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // When a load-more fails, mPage drops back by one (4 becomes 3) so the
                        // same page is requested again. A failed refresh leaves mPage at 1.
                        if (activity_Coupon__srl != null) {
                            if (activity_Coupon__srl.getState() == RefreshState.Refreshing) {
                                activity_Coupon__srl.finishRefresh();
                            } else if (activity_Coupon__srl.getState() == RefreshState.Loading) {
                                activity_Coupon__srl.finishLoadMore();
                                mPage = page - 1;
                            }
                        }
                    }
                });
    }
}
