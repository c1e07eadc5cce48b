/*
 * Shows one order's details. It reads the order id, type, price and name from the launching
 * intent, fetches the order over HTTP, and fills the header, coupon, cost, remark and item list
 * views from the parsed response. The type read in initView decides which controls appear twice:
 * once when wiring clicks and hiding rows, and again when choosing which cost to show after the
 * fetch. Both cancel and pay end the screen with result code 1000. Pay hands the current mPrice to
 * PaymentaActivity, and that price is replaced by the server's real price once the details arrive.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.search.PaymentaActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.OrderDetailsInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.HintDialog;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

//用户订单详情页
public class UserOrderDetailsActivity extends BaseTitleActivity {
    private Activity mContext;
    @BindView(R.id.activity_userOrderDetails_name_tv)
    TextView mUserOrderDetails_name_tv;
    @BindView(R.id.activity_userOrderDetails_packCost_tv)
    TextView mUserOrderDetails_packCost_tv;//打包费
    @BindView(R.id.activity_userOrderDetails_deliveryCost_tv)
    TextView mUserOrderDetails_deliveryCost_tv;//配送费和合计
    @BindView(R.id.activity_userOrderDetails_remark_tv)
    TextView mUserOrderDetails_remark_tv;//备注
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.activity_userOrderDetails_rv)
    RecyclerView mUserOrderDetails_rv;
    @BindView(R.id.ordering_pay_rl)
    RelativeLayout ordering_pay_rl;
    @BindView(R.id.activity_userOrderDetails_cancel_tv)
    TextView activity_userOrderDetails_cancel_tv;//待支付的取消订单
    @BindView(R.id.activity_userOrderDetails_pay_tv)
    TextView activity_userOrderDetails_pay_tv;//待支付的立即支付
    @BindView(R.id.title_cancelAndPay_ll)
    LinearLayout title_cancelAndPay_ll;
    @BindView(R.id.submitorder_bottom_ll)
    LinearLayout submitorder_bottom_ll;//非待支付订单

    @BindView(R.id.deliveryAndTotal_title)
    TextView deliveryAndTotal_title;
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.rl_total_money)
    RelativeLayout rl_total_money;

    /**
     * Holds the intent extra "isType". A value of 0 wires the cancel and pay controls; any other
     * value shows the total row and hides both button groups.
     */
    private int mIsType;
    private int mOrderId;
    /**
     * Starts as the intent's "price" extra and is overwritten by the fetched real price, so a pay
     * tap before the fetch succeeds sends the intent value.
     */
    private double mPrice;
    private String mName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_details);
        mContext = this;
        setTitleName(mContext, getResources().getString(R.string.txt_231));
        // Binding looks views up in the window, so setContentView has to come first.
        ButterKnife.bind(this);
        // initView runs before requestData because the request URL uses mOrderId and the response
        // handler reads mIsType.
        initView();
        requestData();
    }

    private void initView() {
        // getExtras must not be null, so the screen has to be started with extras. Bundle getters
        // return 0, 0.0 or null for missing keys, so a missing isType acts as type 0.
        Bundle bundle = getIntent().getExtras();
        mIsType = bundle.getInt("isType");
        mOrderId = bundle.getInt("id");
        mPrice = bundle.getDouble("price");
        mName = bundle.getString("name");
        if (mIsType == 0) {
            activity_userOrderDetails_cancel_tv.setOnClickListener(mOnClickListener);
            activity_userOrderDetails_pay_tv.setOnClickListener(mOnClickListener);
            ordering_pay_rl.setOnClickListener(mOnClickListener);
            rl_total_money.setVisibility(View.GONE);

        } else {
            rl_total_money.setVisibility(View.VISIBLE);
            title_cancelAndPay_ll.setVisibility(View.GONE);
            submitorder_bottom_ll.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_userOrderDetails_cancel_tv:
                    // The cancel request is sent only when the dialog reports confirm; this
                    // callback dismisses the dialog itself before sending.
                    HintDialog dialog = new HintDialog(UserOrderDetailsActivity.this, getResources().getString(R.string.txt_88), (dialog1, confirm) -> {
                        if (confirm) {
                            dialog1.dismiss();
                            requestCancelOrder(mOrderId);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.activity_userOrderDetails_pay_tv:
                case R.id.ordering_pay_rl:
                    // The price goes as a string, e.g. mPrice 20.0 becomes "20.0", alongside the
                    // name, tradeType 2 and the order id.
                    Intent intent = new Intent(mContext, PaymentaActivity.class)
                            .putExtra("price", "" + mPrice)
                            .putExtra("name", mName)
                            .putExtra("tradeType", 2)
                            .putExtra("orderId", mOrderId);
                    startActivity(intent);
                    // Result code 1000 is set on this screen, not on the payment screen, so the
                    // caller receives it as soon as this screen finishes after launching payment.
                    setResult(1000, new Intent());
                    finish();
                    break;
            }
        }
    };

    private void requestData() {
        OkGo.<String>get("https://www.shop.example/userOrder/detail/" + mOrderId).execute(new StringDialogCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Only HTTP 200 with a parsed model code of 0 updates the views; any other outcome
                // leaves them as the layout set them.
                if (response.code() == 200) {
                    // The body is passed through Base64Encrypt.decrypt twice, once for the log and
                    // once for Gson.
                    LongLog.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));
                    Type type = new TypeToken<BaseResponseModel<OrderDetailsInfo>>() {
                    }.getType();
                    BaseResponseModel<OrderDetailsInfo> modelBaseResponseModel =
                            new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                    if (modelBaseResponseModel.getCode() == 0) {
                        OrderDetailsInfo.DetailBean detailBean = modelBaseResponseModel.getData().getDetail();
                        List<OrderDetailsInfo.ItemsBean> itemsBeans = modelBaseResponseModel.getData().getItems();
                        OrderDetailsInfo.CouponBean coupon = modelBaseResponseModel.getData().getCoupon();
                        // A null box price shows "¥0"; otherwise the value is shown with the
                        // prefix, e.g. 1.5 shows "¥1.5".
                        mUserOrderDetails_packCost_tv.setText(detailBean.getBoxPrice() == null ? "¥0" : "¥" + detailBean.getBoxPrice());

                        // The coupon amount is total minus real. For example, total 25.50 and real
                        // 20.00 give an exact BigDecimal difference of 5.50, whose doubleValue 5.5
                        // is shown as "5.5".
                        BigDecimal total = new BigDecimal(detailBean.getTotalPrice());
                        BigDecimal real = new BigDecimal(detailBean.getRealPrice());

                        double coupons = total.subtract(real).doubleValue();
                        // mPrice takes the real price as a double, so 20.00 becomes 20.0 and both
                        // price views show that form. A non-numeric real price already throws at
                        // the BigDecimal step above.
                        mPrice = Double.parseDouble(detailBean.getRealPrice());

                        tv_price.setText("" + mPrice);

                        tv_total_money.setText("¥" + mPrice);

                        tv_coupon_price.setText("" + coupons);
                        String mRemark = detailBean.getRemark();
                        // With no coupon, tv_coupon keeps its layout text. Type 1 joins the Use
                        // text, the full value, txt_141 and the coupon value, e.g. 30 then 5. Type
                        // 2 shows the discount value followed by the off text, and any other type
                        // shows txt_176.
                        if (coupon != null) {
                            int type1 = coupon.getType();
                            switch (type1) {
                                case 1:
                                    int fullValue = coupon.getFullValue();
                                    int couponValue = coupon.getCouponValue();
                                    tv_coupon.setText(getResources().getString(R.string.Use) + fullValue + getResources().getString(R.string.txt_141) + couponValue);
                                    break;
                                case 2:
                                    int discountValue = coupon.getDiscountValue();
                                    tv_coupon.setText(discountValue + getResources().getString(R.string.off));
                                    break;
                                default:
                                    tv_coupon.setText(getResources().getString(R.string.txt_176));
                                    break;
                            }
                        }
                        // A null or empty remark leaves the remark view untouched.
                        if (!TextUtils.isEmpty(mRemark)) {
                            mUserOrderDetails_remark_tv.setText(mRemark);

                        }
                        mUserOrderDetails_name_tv.setText(detailBean.getMerchantName());

                        // The same row shows the send price for type 0 and the real price for
                        // other types, each with its own title.
                        if (mIsType == 0) {
                            deliveryAndTotal_title.setText(getResources().getString(R.string.txt_257));
                            mUserOrderDetails_deliveryCost_tv.setText(detailBean.getSendPrice());
                        } else {
                            deliveryAndTotal_title.setText(getResources().getString(R.string.txt_152));
                            mUserOrderDetails_deliveryCost_tv.setText(detailBean.getRealPrice());

                        }

                        // The adapter receives its data before it is attached to the list, and the
                        // layout manager and divider are set at the same point.
                        mQuickAdapter.setNewData(itemsBeans);
                        mUserOrderDetails_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
                        mUserOrderDetails_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources()
                                .getColor(R.color.transparent)));
                        mUserOrderDetails_rv.setAdapter(mQuickAdapter);
                        // With nested scrolling off, the list does not dispatch nested scroll
                        // events to a scrolling parent.
                        mUserOrderDetails_rv.setNestedScrollingEnabled(false);

                    }

                }

            }
        });
    }

    //取消订单
    private void requestCancelOrder(int orderId) {
        // Asks the server to cancel orderId. On HTTP 200 with model code 0 the screen finishes
        // with result code 1000, the same code as the pay path; any other outcome keeps it open.
        OkGo.<String>get("https://www.shop.example/userOrder/cancelOrder/" + orderId).execute(new
                                                                                                   StringDialogCallback(mContext, true) {
                                                                                                       @Override
                                                                                                       public void onSuccess(Response<String> response) {
                                                                                                           super.onSuccess(response);
                                                                                                           if (response.code() == 200) {
                                                                                                               LongLog.e("getUserOrders", Base64Encrypt.decrypt(response.body()));
                                                                                                               Type type = new TypeToken<BaseResponseModel<Object>>() {
                                                                                                               }.getType();
                                                                                                               BaseResponseModel<Object> modelBaseResponseModel =
                                                                                                                       new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);

                                                                                                               if (modelBaseResponseModel.getCode() == 0) {
                                                                                                                   setResult(1000, new Intent());
                                                                                                                   finish();
                                                                                                               }
                                                                                                           }
                                                                                                       }
                                                                                                   });
    }

    /**
     * As a field initializer, the adapter exists before onCreate and before the fetch fills it.
     * Each row shows the menu name, the count prefixed with ×, e.g. ×2, the price, and the cover
     * image loaded by Glide.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<OrderDetailsInfo.ItemsBean,
            BaseViewHolder>(R.layout.item_user_order_details) {
        @Override
        protected void convert(BaseViewHolder helper, OrderDetailsInfo.ItemsBean item) {

            helper.setText(R.id.item_orderDetails_nama_tv, item.getMenuName());
            helper.setText(R.id.item_orderDetails_count_tv, "×" + item.getCount());
            helper.setText(R.id.item_orderDetails_price_tv, item.getPrice());
            ImageView imageView = helper.getView(R.id.item_orderDetails_price_head_iv);
            // mContext is set in onCreate, which always precedes row binding because the adapter
            // is attached only after the fetch.
            Glide.with(mContext).load(item.getMenuCover()).into(imageView);

        }
    };
}
