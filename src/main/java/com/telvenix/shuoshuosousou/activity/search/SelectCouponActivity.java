/*
 * Lists the user's coupons for one merchant, page by page, and lets the user pick one to apply to
 * a payment of a given price. onCreate reads the merchant id, the price and any earlier selection
 * from the intent extras, wires the adapter and the refresh listeners, and then loads page 1.
 * requestData decrypts and parses each response, then replaces or extends mList, which the adapter
 * displays. Refresh, load-more and item taps all go through the shared fields mPage, mPosition and
 * isClick. The adapter's convert reads those fields to label each row and to decide whether its
 * use button shows.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.content.Intent;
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

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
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

/**
 * 选择优惠券页面
 */
public class SelectCouponActivity extends BaseTitleActivity {


    /**
     * Filled by ButterKnife.bind in onCreate, so it is usable only after that call.
     */
    @BindView(R.id.couponManage_rv)
    RecyclerView couponManage_rv;
    @BindView(R.id.couponManage_srl)
    SmartRefreshLayout couponManage_srl;
    TextView couponEmploy_tv;
    /**
     * Sent as the merchantId parameter of every coupon request.
     */
    private int mMerchantId;
    /**
     * Compared with each full-reduction coupon's threshold to decide whether its use button shows.
     */
    private double mPrice;
    /**
     * Holds the rows of every page loaded so far; a page-1 result replaces its contents and later
     * pages append. onItemChildClick indexes into it by adapter position.
     */
    private ArrayList<MyCouponInfo.RowsBean> mList = new ArrayList<>();
    /**
     * The last page requested. Load-more raises it before requesting and the callbacks lower it
     * again on an empty page or a failure, so the next pull retries the same page; for example, at
     * 3 a load-more asks for 4, and an empty reply resets it to 3.
     */
    private int mPage = 1;
    //当前选中项，-1为未选中
    private int mPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcoupon);
        setTitleName(this, getResources().getString(R.string.txt_61));
        // Must follow setContentView, because binding looks up views in the window that the layout
        // has just filled.
        ButterKnife.bind(this);
        // Expects the starting intent to carry extras with merchantId, price and position;
        // position is the row chosen on an earlier visit, or -1 for none.
        mMerchantId = getIntent().getExtras().getInt("merchantId");
        mPrice = getIntent().getExtras().getDouble("price");
        mPosition = getIntent().getExtras().getInt("position");
        // convert marks a row selected only when isClick is true, so this makes an earlier
        // selection show at once.
        if (mPosition != -1) {
            isClick = true;
        }
        initView();
        // Only the first load shows a loading dialog; refresh and load-more pass false because the
        // refresh layout shows its own indicator.
        requestData(1,true);
    }

    private void initView() {
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.addChildClickViewIds(R.id.couponEmploy_tv);
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        couponManage_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        couponManage_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        couponManage_rv.setAdapter(mQuickAdapter);
        couponManage_rv.setNestedScrollingEnabled(false);
        couponManage_srl.setOnRefreshListener(mOnRefreshListener);
        couponManage_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    /**
     * 获取优惠券列表
     *
     * @param pageNum  页码
     * @param isdialog 是否显示加载框
     */
    private void requestData(final int pageNum,final boolean isdialog) {
        // Tagging with the activity lets pending requests be cancelled by that tag.
        PostRequest request = OkGo.<String>post("https://www.coupon-service.example/userCoupon/getMyCoupon").tag(this)
                .params("merchantId", mMerchantId)
                .params("page", pageNum);
        request.execute(new StringDialogCallback(SelectCouponActivity.this,isdialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The body is decrypted before it is parsed as JSON.
                String decrypt = Base64Encrypt.decrypt(response.body());
                Log.e("getMyCoupon:", decrypt);
                // Ends whichever indicator is running; checking the state first avoids finishing a
                // refresh during a load-more, or the reverse.
                if (null != couponManage_srl) {
                    if (couponManage_srl.getState() == RefreshState.Refreshing) {
                        couponManage_srl.finishRefresh();
                    } else if (couponManage_srl.getState() == RefreshState.Loading) {
                        couponManage_srl.finishLoadMore();
                    }
                }
                // The anonymous TypeToken subclass keeps the generic type
                // BaseResponseModel<MyCouponInfo>, which Gson needs because plain class literals
                // lose it.
                Type type = new TypeToken<BaseResponseModel<MyCouponInfo>>() {
                }.getType();
                BaseResponseModel<MyCouponInfo> myCoupon = new Gson().fromJson(decrypt, type);
                // A code of 0 is treated as success; any other code takes the branch that rolls
                // back the page or empties the list.
                if (myCoupon.getCode() == 0) {
                    List<MyCouponInfo.RowsBean> rows = myCoupon.getData().getRows();
                    if (0 == rows.size()) {
                        //刷新或首次进入时无数据，清空列表并显示空布局；加载更多无数据时回退页码
                        if (pageNum == 1) {
                            mList.clear();
                            View view = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                            mQuickAdapter.setEmptyView(view);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (pageNum != 1) {
                            mPage = pageNum - 1;
                        }
                        return;
                    } else {
                        // A refresh after loading three pages drops the old rows here before the
                        // new first page is added.
                        if (pageNum == 1) {
                            mList.clear();
                        }
                        mList.addAll(rows);
                        mQuickAdapter.notifyDataSetChanged();
                    }

                } else {
                    // On load-more, a failure only rolls back the page and keeps the shown rows.
                    // On page 1 the list is emptied and the server message is shown.
                    if (pageNum != 1) {
                        mPage = pageNum - 1;
                    } else {
                        mList.clear();
                        View view = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                        mQuickAdapter.setEmptyView(view);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(myCoupon.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network or parse errors leave mList untouched and only undo the page increment
                // for load-more.
                super.onError(response);
                if (pageNum != 1) {
                    mPage = pageNum - 1;
                }
            }
        });
    }

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Resetting to 1 makes the success handler replace the list rather than append to it.
            mPage = 1;
            requestData(mPage,false);
        }
    };
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            mPage++;
            requestData(mPage,false);
        }
    };
    /**
     * True while a coupon is selected; convert needs both this and a matching mPosition to mark a
     * row.
     */
    boolean isClick = false;
    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.couponEmploy_tv) {
                // Tapping a new row selects it, and tapping the selected row again clears the
                // selection. Both cases return result code 307 with that row's coupon, so the
                // caller tells them apart by position, which is -1 after a clear.
                if (mPosition != position) {
                    isClick = true;
                    mPosition = position;
                    MyCouponInfo.RowsBean rowsBean = mList.get(position);
                    setResult(307, new Intent().putExtra("coupon", rowsBean).putExtra("position", mPosition));
                } else {
                    isClick = false;
                    mPosition = -1;
                    MyCouponInfo.RowsBean rowsBean = mList.get(position);
                    setResult(307, new Intent().putExtra("coupon", rowsBean).putExtra("position", mPosition));
                }
                // Redraws every row, so the previously selected row's label also switches back.
                mQuickAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Renders each coupon row; type "1" is a full-reduction coupon and type "2" a discount coupon.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<MyCouponInfo.RowsBean, BaseViewHolder>(R.layout.item_coupon) {
        @Override
        protected void convert(BaseViewHolder helper, MyCouponInfo.RowsBean item) {
            helper.setText(R.id.tv_coupon_type, item.getType());
            TextView rmbTv = helper.getView(R.id.item_coupon_rmb_tv);
            // On first bind, the layout's original currency text is kept in the tag. A row later
            // reused for a full-reduction coupon can then restore it after a discount row has
            // overwritten it.
            if (rmbTv.getTag() == null) {
                rmbTv.setTag(rmbTv.getText());
            }
            helper.setText(R.id.item_coupon_time_tv, item.getStartDate() + " - " + item.getEndDate())
                    .setText(R.id.tv_merchantName, item.getMerchantName());
            //选择当前项
            if (mPosition == helper.getAdapterPosition() && isClick) {
                // For example, an intent position of 2 labels row 2 as selected on the first load,
                // because onCreate set isClick.
                helper.setText(R.id.couponEmploy_tv, getResources().getString(R.string.txt_62));
            } else {
                helper.setText(R.id.couponEmploy_tv, getResources().getString(R.string.txt_63));

            }
            //1:满减
            if (item.getType().equals("1")) {
                helper.setText(R.id.item_coupon_deduct_tv, item.getCouponValue());
                String couponLimit = item.getFullValue();
                // An empty threshold skips the comparison. Otherwise, price 80 against "100" hides
                // the button and price 100 shows it; INVISIBLE keeps the row's layout unchanged.
                if (!"".equals(couponLimit)) {
                    double limit = Double.parseDouble(couponLimit);
                    if (mPrice < limit) {
                        helper.getView(R.id.couponEmploy_tv).setVisibility(View.INVISIBLE);
                    } else {
                        helper.getView(R.id.couponEmploy_tv).setVisibility(View.VISIBLE);
                    }
                }
                helper.setText(R.id.item_coupon_FullDeduct_tv, getResources().getString(R.string.Use) + couponLimit + getResources().getString(R.string.over));
                helper.getView(R.id.item_coupon_FullDeduct_tv).setVisibility(View.VISIBLE);
                // Restores the text saved in the tag.
                rmbTv.setText((CharSequence) rmbTv.getTag());
                helper.setText(R.id.tv_coupon_type, (item.getScenes() == 1 ? getResources().getString(R.string.txt_64) : getResources().getString(R.string.Coupon_for_games)));
            } else if (item.getType().equals("2")) {//2：折扣
                // Parsing and concatenating reformats the value as a double, so "8" displays as
                // "8.0".
                helper.setText(R.id.item_coupon_deduct_tv, "" + Double.parseDouble(item.getDiscountValue()));
                helper.setText(R.id.item_coupon_rmb_tv, getResources().getString(R.string.off));
                // Discount coupons carry no threshold, so the threshold line is hidden and the use
                // button always shows.
                helper.getView(R.id.item_coupon_FullDeduct_tv).setVisibility(View.INVISIBLE);
                helper.setText(R.id.tv_coupon_type, (item.getScenes() == 1 ? getResources().getString(R.string.Coupon_for_followers) : getResources().getString(R.string.Coupon_for_games)));
                helper.getView(R.id.couponEmploy_tv).setVisibility(View.VISIBLE);
            }
        }
    };
}
