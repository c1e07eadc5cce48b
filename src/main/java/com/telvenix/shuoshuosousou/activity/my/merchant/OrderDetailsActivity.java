/*
 * Shows one order's details. onCreate sets the layout and title, binds the views, reads the order
 * id and type from the launching Intent, then requests the order over HTTP. On an HTTP 200 reply,
 * the body is passed through Base64Encrypt.decrypt and parsed into a BaseResponseModel. If that
 * model's code is 0, the detail fields fill the text views and the item list feeds mQuickAdapter,
 * which is attached to the RecyclerView only at that point. initView has to run before
 * requestData, because the request path uses mOrderId and the callback uses mContext.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.OrderDetailsInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 订单详情页面
 */
public class OrderDetailsActivity extends BaseTitleActivity {

    @BindView(R.id.activity_orderDetails_orderType_tv)
    TextView mOrderType_tv;

    @BindView(R.id.activity_orderDetails_time_tv)
    TextView mTime_tv;

    @BindView(R.id.activity_orderDetails_name_tv)
    TextView mName_tv;

    @BindView(R.id.activity_orderDetails_phone_tv)
    TextView mPhone_tv;

    @BindView(R.id.activity_orderDetails_address_tv)
    TextView mAddress_tv;

    @BindView(R.id.activity_orderDetails_remark_tv)
    TextView mRemark_tv;

    @BindView(R.id.activity_orderDetails_rv)
    RecyclerView mOrderDetails_rv;

    @BindView(R.id.activity_orderDetails_total_tv)
    TextView mTotal_tv;

    @BindView(R.id.tv_number)    //菜目
    TextView tv_number;

    @BindView(R.id.activity_orderDetails_totalCount_tv)
    TextView mTotalCount_tv;

    private int mOrderId;

    private String mOrderType;

    private Context mContext;

    /**
     * Each row shows one item's menu name, its count prefixed by "×" and its price prefixed by
     * "¥"; an item with count 2 and price 18.5 shows "×2" and "¥18.5".
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<OrderDetailsInfo.ItemsBean, BaseViewHolder>(R.layout.item_order_details) {
        @Override
        protected void convert(BaseViewHolder helper, OrderDetailsInfo.ItemsBean item) {
            helper.setText(R.id.item_orderDetails_nama_tv, item.getMenuName());
            helper.setText(R.id.item_orderDetails_count_tv, "×" + item.getCount());
            helper.setText(R.id.item_orderDetails_price_tv, "¥" + item.getPrice());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitleName(this,getResources().getString(R.string.txt_231));
        // Binding must come after setContentView so the ids can be found, and before initView,
        // which writes to mOrderType_tv.
        ButterKnife.bind(this);
        initView();
        requestData();
    }

    private void initView() {
        mContext = this;
        // The launching Intent has to carry an extras bundle; if the "id" key is absent, getInt
        // gives 0 and that id is requested.
        mOrderId = getIntent().getExtras().getInt("id");
        // The type label comes from the Intent as given and is not replaced by anything in the
        // server reply.
        mOrderType = getIntent().getStringExtra("orderType");
        mOrderType_tv.setText(mOrderType);
    }

    private void requestData() {
        // The order id is appended as the last path segment, so id 42 requests the detail path
        // ending in "/42".
        OkGo.<String>get("https://www.merchant-host.example/userOrder/detail/" + mOrderId)
                .execute(new StringDialogCallback(mContext,true) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The base callback's own success handling runs before this body is read.
                        super.onSuccess(response);
                        // Only HTTP 200 is handled; any other status leaves the views as the
                        // layout defines them.
                        if (response.code()==200){
                            LongLog.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));
                            // The TypeToken keeps the generic argument OrderDetailsInfo, so Gson
                            // builds the typed data object instead of a plain map.
                            Type type = new TypeToken<BaseResponseModel<OrderDetailsInfo>>() {}.getType();
                            BaseResponseModel<OrderDetailsInfo> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                            // Code 0 inside the model marks success; any other value leaves the
                            // screen unchanged.
                            if (baseResponseModel.getCode()==0){
                                OrderDetailsInfo.DetailBean detail = baseResponseModel.getData().getDetail();
                                List<OrderDetailsInfo.ItemsBean> items = baseResponseModel.getData().getItems();
                                mTime_tv.setText(detail.getCreateTime());
                                mName_tv.setText(detail.getReceiptName());
                                mPhone_tv.setText(detail.getReceiptTel());
                                mAddress_tv.setText(detail.getReceiptAddress());
                                // The total count is wrapped in parentheses, so 3 shows as "(3)".
                                mTotalCount_tv.setText("("+detail.getTotalCount()+")");
                                mRemark_tv.setText(detail.getRemark());
                                mTotal_tv.setText("¥" + detail.getTotalPrice());
                                // items.size() counts item rows, not quantities: two items with
                                // counts 2 and 3 show 2 here.
                                tv_number.setText(getResources().getString(R.string.txt_119)+"（"+items.size()+"）");//菜目
                                // setNewData replaces the adapter's list with this reply's items.
                                mQuickAdapter.setNewData(items);
                                // The layout manager, divider and adapter are set only inside this
                                // success branch, so the list stays empty until a reply with code
                                // 0 arrives.
                                mOrderDetails_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                mOrderDetails_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
                                mOrderDetails_rv.setAdapter(mQuickAdapter);
                                mOrderDetails_rv.setNestedScrollingEnabled(false);
                            }
                        }
                    }
                });
    }
}
