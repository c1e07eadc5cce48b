/*
 * Shows the checkout screen for an order placed from a live stream, then submits it to the server.
 * onCreate reads the merchant, cart count, tableware fee and cart list from the launching intent
 * and writes the fee into the price text. initView then adds each item's price times count onto
 * that text, and keeps the running total in mParseDouble. initData fetches the user's addresses
 * and shows the default one. The address, remark and coupon screens are opened for a result, and
 * onActivityResult writes their answers back into fields and views. The pay button checks the
 * form, posts the order and, once the server returns an order id, opens the payment screen with
 * the shown price and closes this one.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.user.DeliveryAddressActivity;
import com.telvenix.shuoshuosousou.adapter.SubmitOrderByLiveAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.AddressListBean;
import com.telvenix.shuoshuosousou.bean.LiveGoodsBean;
import com.telvenix.shuoshuosousou.bean.MyCouponInfo;
import com.telvenix.shuoshuosousou.bean.OrderItem;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.widget.MyListView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播订餐下单页面
 */

public class SubmitOrderByLiveActivity extends BaseTitleActivity {

    /**
     * Its hint shows the chosen coupon's terms, or the no-coupon text after a coupon is cleared.
     */
    @BindView(R.id.couponSelect_tv)
    TextView couponSelect_tv;
    @BindView(R.id.submitOrder_coupon_rl)
    RelativeLayout submitOrder_coupon_rl;
    @BindView(R.id.submitOrder_remark_rl)
    RelativeLayout submitOrder_remark_rl;
    @BindView(R.id.ordering_pay_rl)
    RelativeLayout ordering_pay_rl;
    @BindView(R.id.lv_submit_order)
    MyListView lv_submit_order;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_merchant_name)
    TextView tv_merchant_name;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.haveNumber_et)
    EditText haveNumber_et;
    @BindView(R.id.diningtableNumber_et)
    EditText diningtableNumber_et;
    @BindView(R.id.tv_shop_cart_num)
    TextView tv_shop_cart_num; //餐品数量
    /**
     * Shows the amount the chosen coupon takes off, or "0" when none is chosen.
     */
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;

    /**
     * Id of the default address found by initData; only that callback sets it.
     */
    private int mId;
    /**
     * Remark from the remark screen; it is sent as "remark" and passed back to that screen so the
     * current text is shown there.
     */
    private String mContent = "";
    /**
     * Coupon id as text; empty means no coupon. Only a non-empty value is parsed to int and added
     * to the order request.
     */
    private String mCouponId = "";
    /**
     * Total before any coupon: the tableware fee plus each item's price times count, set by
     * initView. Both coupon types and the 0.1 threshold work from this value.
     */
    private double mParseDouble;
    /**
     * Index of the chosen coupon as returned by the coupon screen; -1 means none. It is passed
     * back so that screen can mark the current choice.
     */
    private int mPosition = -1;
    private int mMerchantId;
    private String mName;
    /**
     * Cart lines from the "cart" extra; the adapter shows them, initView sums them and the pay
     * button turns them into OrderItem entries.
     */
    private List<LiveGoodsBean> mOrderingDaoBeanList;
    /**
     * Enters the total once, as its starting value, and is kept out of the base that a type "2"
     * coupon discounts.
     */
    private double mTablewarePrice; //餐具费

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submitorder);

        setTitleName(SubmitOrderByLiveActivity.this, getResources().getString(R.string.txt_65));

        ButterKnife.bind(this);

        // Missing extras fall back to 0 for the merchant id and for the tableware fee.
        mMerchantId = getIntent().getIntExtra("merchantId", 0);
        mName = getIntent().getStringExtra("name");
        String cartNumber = getIntent().getStringExtra("cartNumber");
        mTablewarePrice = getIntent().getDoubleExtra("tablewarePrice", 0);

        // The fee must be written before initView, because initView reads tv_price back as the
        // start of its sum; a fee of 2 shows "2".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        tv_price.setText(nf.format(mTablewarePrice));
        tv_merchant_name.setText(mName);
        tv_shop_cart_num.setText(cartNumber);

        // The extra must be a serializable List of LiveGoodsBean, since initView calls size() on
        // it and iterates it.
        mOrderingDaoBeanList = (List<LiveGoodsBean>) getIntent().getSerializableExtra("cart");

        // initView depends on tv_price already holding the fee and on the cart list being read, so
        // this order must stay.
        initView();//初始化绑定
        initData();


    }


    /**
     * Requests the user's addresses with a progress dialog; the body is passed through
     * Base64Encrypt.decrypt and parsed by Gson into a response wrapper holding a list.
     */
    private void initData() {
        //获取个人所有收货地址
        OkGo.<String>get("https://api.ordering.example/address/getMyAddress")
                .execute(new StringDialogCallback(SubmitOrderByLiveActivity.this, true) {


                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.e("getMyAddress", Base64Encrypt.decrypt(response.body()));

                        Type type1 = new TypeToken<BaseResponseModel<ArrayList<AddressListBean>>>() {
                        }.getType();

                        BaseResponseModel<ArrayList<AddressListBean>> stringBaseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type1);
                        // Only code 0 is handled; any other code leaves the address views as they
                        // were.
                        if (stringBaseResponseModel.getCode() == 0) {
                            Log.e("getMyAddress", stringBaseResponseModel.getData().size() + "");
                            ArrayList<AddressListBean> beans = stringBaseResponseModel.getData();

                            for (int i = 0; i < beans.size(); i++) {
                                AddressListBean addressListBean = beans.get(i);
                                int isDefault = addressListBean.getIsDefault();
                                // Each entry flagged 1 is written to the views, so with several
                                // flagged the last one stays shown; with none flagged nothing
                                // changes.
                                if (isDefault == 1) {

                                    mId = addressListBean.getId();
                                    String name = addressListBean.getName();
                                    String telephone = addressListBean.getTelephone();
                                    String detailedAddress = addressListBean.getDetailedAddress();


                                    // tv_name holds the street address and tv_phone holds
                                    // "name:telephone".
                                    tv_name.setText(detailedAddress);
                                    tv_phone.setText(name + ":" + telephone);
                                }


                            }
                        }
                    }
                });
    }

    /**
     * Each sub-screen answers with its own request code as the result code, so both must match:
     * 200 for address, 100 for remark, 307 for coupon. Any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //地址返回
        if (requestCode == 200 && resultCode == 200) {
            // Only the views change here; mId keeps the value set by initData.
            String name = data.getStringExtra("name");
            String detailedAddress = data.getStringExtra("detailedAddress");
            String telephone = data.getStringExtra("telephone");


            tv_name.setText(detailedAddress);
            tv_phone.setText(name + ":" + telephone);
        }

        //备注返回
        if (requestCode == 100 && resultCode == 100) {
            mContent = data.getStringExtra("content");
            tv_content.setText(mContent);
        }
        //优惠卷返回
        if (requestCode == 307 && resultCode == 307) {
            // The coupon is read before the position is checked, but only the else branch uses it.
            MyCouponInfo.RowsBean coupon = data.getExtras().getParcelable("coupon");
            mPosition = data.getExtras().getInt("position");
            // Position -1 clears the coupon: the id is emptied, the hint is reset, the discount
            // shows 0 and the price returns to mParseDouble.
            if (mPosition == -1) {
                mCouponId = "";
                couponSelect_tv.setHint(getResources().getString(R.string.txt_66));
                tv_coupon.setText("0");

                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(2);
                tv_price.setText(nf.format(mParseDouble));
            } else {

                mCouponId = coupon.getId();


                Log.e("couponId", mCouponId);

                // Type "1" takes a fixed amount off the full total, fee included. With a total of
                // 32 and couponValue "5", the discount shows 5 and the price shows 27.
                if (coupon.getType().equals("1")) {
                    String couponValue = coupon.getCouponValue();

                    couponSelect_tv.setHint(getResources().getString(R.string.Use) + coupon.getFullValue() + getResources().getString(R.string.txt_141) + couponValue);
                    // An empty coupon value leaves the earlier discount and price text unchanged.
                    if (!"".equals(couponValue)) {
                        // The double goes through its string form, so BigDecimal gets the short
                        // decimal such as 32.0 and not the exact binary expansion.
                        BigDecimal bd0 = new BigDecimal(
                                mParseDouble + "");
                        BigDecimal bd = new BigDecimal(
                                couponValue + "");
                        //得到优惠卷后价格
                        BigDecimal subtract = bd0.subtract(bd);

                        //设置保留两位小数
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMaximumFractionDigits(2);

                        tv_coupon.setText(nf.format(bd.doubleValue()));

                        tv_price.setText(nf.format(subtract.doubleValue()));
                    }

                } else if (coupon.getType().equals("2")) {
                    String discountValue = coupon.getDiscountValue();


                    couponSelect_tv.setHint(discountValue + getResources().getString(R.string.off));

                    // Only the item cost is discounted, and the fee is added back at the end.
                    // Total 32, fee 2 and discountValue "8" give a base of 30, a payable 30 × 0.8
                    // = 24, a shown discount of 6 and a price of 24 + 2 = 26.
                    double minusPrice = mParseDouble - mTablewarePrice;

                    BigDecimal bd0 = new BigDecimal(
                            minusPrice + "");
                    //得到折扣后价格
                    BigDecimal multiply = bd0.multiply((new BigDecimal(discountValue)).divide(new BigDecimal("10")));

                    //得到的折扣金额
                    double subctractPrice = bd0.subtract(multiply).doubleValue();

                    //设置用户得到的优惠卷金额
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);
                    tv_coupon.setText(nf.format(subctractPrice));

                    //加上餐具费
                    tv_price.setText(nf.format(multiply.doubleValue() + mTablewarePrice));
                }
            }


        }
    }


    /**
     * Registers the click listener on the four tappable areas, binds the cart to the list, then
     * computes the total.
     */
    private void initView() {
        //设置点击事件


        submitOrder_coupon_rl.setOnClickListener(mOnClickListener);
        submitOrder_remark_rl.setOnClickListener(mOnClickListener);
        ordering_pay_rl.setOnClickListener(mOnClickListener);
        ll_address.setOnClickListener(mOnClickListener);


        //显示当前列表
        SubmitOrderByLiveAdapter submitOrderByAdapter = new SubmitOrderByLiveAdapter(this);
        lv_submit_order.setAdapter(submitOrderByAdapter);

        submitOrderByAdapter.setData(mOrderingDaoBeanList);

        Log.e("hehe", "  mOrderingDaoBeanList  size  " + mOrderingDaoBeanList.size());
        //For循环计算
        for (LiveGoodsBean orderingDaoBean : mOrderingDaoBeanList) {

            double menuPrice = orderingDaoBean.getPrice();
            int menuNumber = orderingDaoBean.getCount();
            String oldPrice = tv_price.getText().toString().trim();
            // The sum is read back from the text in the device's number format, as in "1,234.5".
            // BigDecimal rejects this, so it is parsed back with the same format.
            if ("".equals(oldPrice)) {
                // An empty text counts as 0.
                oldPrice = "0";
            } else {
                try {
                    oldPrice = NumberFormat.getNumberInstance().parse(oldPrice).toString();
                } catch (ParseException e) {
                    // A parse failure is rethrown as the unchecked NumberFormatException and so
                    // ends onCreate.
                    throw new NumberFormatException(e.getMessage());
                }
            }


            BigDecimal bd1 = new BigDecimal(oldPrice);
            BigDecimal bd2 = new BigDecimal(menuPrice + "");
            BigDecimal bd3 = new BigDecimal(menuNumber + "");
            BigDecimal bd7 = (bd2.multiply(bd3)).add(bd1);


            // After the loop this holds the full total; an empty cart leaves it at 0 while
            // tv_price still shows the fee.
            mParseDouble = bd7.doubleValue();

            //设置保留两位小数
            NumberFormat nf = NumberFormat.getNumberInstance();
            // The display rounds to at most two decimals, while mParseDouble keeps the unrounded
            // sum.
            nf.setMaximumFractionDigits(2);

            tv_price.setText(nf.format(mParseDouble));

        }
    }

    /**
     * One listener serves all four areas and branches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submitOrder_coupon_rl:

                    //金额不超过0.1时不能选择优惠卷，给出提示
                    if (mParseDouble <= 0.1) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_67));
                        return;
                    }
                    // The coupon screen gets the merchant, the pre-coupon total and the current
                    // choice; it answers under request code 307.
                    Intent intent = new Intent(SubmitOrderByLiveActivity.this, SelectCouponActivity.class)
                            .putExtra("merchantId", mMerchantId)
                            .putExtra("price", mParseDouble)
                            .putExtra("position", mPosition);
                    startActivityForResult(intent, 307);
                    break;
                case R.id.submitOrder_remark_rl:
                    Intent remarkIntent = new Intent(SubmitOrderByLiveActivity.this, OrderRemarkActivity.class)
                            .putExtra("orderremark", mContent);
                    startActivityForResult(remarkIntent, 100);
                    break;
                case R.id.ordering_pay_rl:
                    //确认下单
                    ArrayList<OrderItem> itemArrayList = new ArrayList<>();
                    for (LiveGoodsBean orderingDaoBean : mOrderingDaoBeanList) {
                        long menuId = orderingDaoBean.getMenuId();
                        int menuCount = orderingDaoBean.getCount();

                        itemArrayList.add(new OrderItem(menuId, menuCount));

                    }


                    // Checks run in this order: items present, people count filled in and at least
                    // 1, table number filled in. The first failure shows a toast and returns
                    // before any request is made.
                    if (itemArrayList.size() == 0) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_68));
                        return;
                    }

                    if (haveNumber_et.getText().toString().trim().equals("")) {

                        ToastUtils.showShort(getResources().getString(R.string.txt_69));
                        return;
                    }

                    int peopleCount = Integer.parseInt(haveNumber_et.getText().toString());

                    if (peopleCount < 1) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_70));
                        return;
                    }


                    String diningtableNumber = diningtableNumber_et.getText().toString().trim();

                    if (diningtableNumber.equals("")) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_71));
                        return;
                    }


                    String toJson = new Gson().toJson(itemArrayList);


                    Log.d("toJson", "onClick: " + toJson);
                    PostRequest<String> post = OkGo.<String>post("https://api.ordering.example/userOrder/addOrder")
                            .params("merchantId", mMerchantId)
                            .params("remark", mContent)
                            .params("isSend", 1)
                            .params("userOrder", toJson)
                            .params("peopleCount", peopleCount)
                            .params("tableNumber", diningtableNumber);

                    // couponId is added only when a coupon is chosen.
                    if (!"".equals(mCouponId)){
                        post.params("couponId", Integer.parseInt(mCouponId));
                    }

                    post.execute(new StringDialogCallback(SubmitOrderByLiveActivity.this,true) {
                                     @Override
                                     public void onSuccess(Response<String> response) {
                                         super.onSuccess(response);
                                         // A non-200 HTTP status is only logged.
                                         if (response.code() != 200) {
                                             Log.d("addOrder", "onSuccess: " + response.body());
                                             return;
                                         }


                                         String decrypt = Base64Encrypt.decrypt(response.body());

                                         Log.d("addOrder", "onSuccess: " + decrypt);
                                         try {
                                             JSONObject jsonObject = new JSONObject(decrypt);
                                             int code = jsonObject.getInt("code");
                                             String msg = jsonObject.getString("msg");

                                             // Code 0 means "data" holds the new order id; any
                                             // other code shows the server's msg.
                                             if (code == 0) {
                                                 int orderId = jsonObject.getInt("data");
                                                 // The price passed on is the displayed text, so it
                                                 // already reflects the coupon and the two-decimal
                                                 // format.
                                                 Intent intent = new Intent(SubmitOrderByLiveActivity.this, PaymentaActivity.class)
                                                         .putExtra("merchantid", mMerchantId)
                                                         .putExtra("price", tv_price.getText().toString())
                                                         .putExtra("name", mName)
                                                         .putExtra("tradeType", 2)
                                                         .putExtra("orderId", orderId);
                                                 SubmitOrderByLiveActivity.this.startActivity(intent);
                                                 // Sets result 0x135 for the caller and finishes, so
                                                 // going back from payment does not return to this
                                                 // screen.
                                                 SubmitOrderByLiveActivity.this.setResult(0x135);
                                                 SubmitOrderByLiveActivity.this.finish();
                                             } else {
                                                 ToastUtils.showShort(msg);
                                             }
                                         } catch (JSONException e) {
                                             // A reply that is not valid JSON or lacks a field is
                                             // only printed.
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                            );


                    break;
                case R.id.ll_address:
                    // The address list answers under request code 200, which onActivityResult
                    // handles.
                    Intent addressIntent = new Intent(SubmitOrderByLiveActivity.this, DeliveryAddressActivity.class);
                    startActivityForResult(addressIntent, 200);
                    break;
            }
        }
    };
}
