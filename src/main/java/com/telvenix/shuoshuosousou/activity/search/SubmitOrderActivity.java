/*
 * Shows an order-confirmation screen for the dishes held in the local ordering table, totals their
 * price plus a tableware charge, and posts the order. onCreate puts the tableware charge in
 * tv_price and loads every ordering row; initView then adds each row's price times quantity onto
 * that text and into mParseDouble, while initData fills in the user's default address. The
 * address, remark and coupon screens are opened for results, and the coupon result recomputes the
 * shown price from mParseDouble. Tapping pay checks the dishes, diner count and table number,
 * posts the order, and on success hands the shown price and the returned order id to
 * PaymentaActivity before finishing with result 309.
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
import com.telvenix.shuoshuosousou.adapter.SubmitOrderAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.AddressListBean;
import com.telvenix.shuoshuosousou.bean.MyCouponInfo;
import com.telvenix.shuoshuosousou.bean.OrderItem;
import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;
import com.telvenix.shuoshuosousou.gen.OrderingListDaoBeanDao;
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

public class SubmitOrderActivity extends BaseTitleActivity {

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
    @BindView(R.id.couponSelect_tv)
    TextView couponSelect_tv;
    @BindView(R.id.tv_shop_cart_num)
    TextView tv_shop_cart_num;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;

    private OrderingListDaoBeanDao mOrderingListDaoBeanDao;
    /**
     * All rows of the ordering DAO, read once in onCreate; initView sums them and the pay button
     * turns each into an OrderItem.
     */
    private List<OrderingDaoBean> mOrderingDaoBeanList;
    private int mMerchantId;
    /**
     * Order remark; it starts empty, so an empty remark is posted when none was entered, and it is
     * passed back to OrderRemarkActivity to prefill it.
     */
    private String mContent = "";
    private String mName;
    /**
     * Chosen coupon id as text; empty means no coupon, and then no couponId parameter is posted.
     */
    private String mCouponId = "";
    /**
     * Order total including the tableware charge, built by initView; coupon math always starts
     * from it, so choosing another coupon replaces the discount instead of stacking it.
     */
    private double mParseDouble;
    /**
     * Id of the default address found by initData.
     */
    private int mId;
    private double mTablewarePrice;
    /**
     * Index of the chosen coupon as SelectCouponActivity reports it; -1 means none, and the value
     * is passed back so the picker can preselect it.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder);
        setTitleName(this, getResources().getString(R.string.txt_65));
        ButterKnife.bind(this);
        mMerchantId = getIntent().getIntExtra("merchantId", 0);//商家Id
        mName = getIntent().getStringExtra("name");
        String cartNumber = getIntent().getStringExtra("cartNumber");
        // Falls back to 0 when the caller sends no tableware charge.
        mTablewarePrice = getIntent().getDoubleExtra("tablewarePrice", 0);
        // The format rounds to at most two fraction digits and adds the default locale's grouping,
        // so 1234.5 shows as "1,234.5" in an English locale; initView parses this text back.
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(2);
        //格式化，设置数字格式
        String format = instance.format(mTablewarePrice);
        tv_price.setText(format);
        tv_merchant_name.setText(mName);
        tv_shop_cart_num.setText(cartNumber);

        // Must be loaded before initView, which binds and sums this list.
        mOrderingDaoBeanList = MyApplication.getApplication().getDaoSession().getOrderingDaoBeanDao().queryBuilder().list();

        // initView must run after tv_price holds the tableware charge, because it adds the dish
        // totals onto that text.
        initView();

        initData();
    }

    /**
     * The response body goes through Base64Encrypt.decrypt before Gson reads it as a list of
     * addresses, and only code 0 is handled. Every entry with isDefault 1 overwrites mId and the
     * two text views, so if more than one is flagged the last one wins; with none flagged the
     * views keep their layout text.
     */
    private void initData() {
        OkGo.<String>get("https://www.shop-server.example/address/getMyAddress").execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Log.e("getMyAddress", Base64Encrypt.decrypt(response.body()));
                Type jsonType = new TypeToken<BaseResponseModel<ArrayList<AddressListBean>>>() {
                }.getType();
                BaseResponseModel<ArrayList<AddressListBean>> baseBean = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), jsonType);
                if (baseBean.getCode() == 0) {
                    Log.e("getMyAddress", "" + baseBean.getData().size());
                    for (AddressListBean bean : baseBean.getData()) {
                        if (bean.getIsDefault() == 1) {
                            mId = bean.getId();
                            String name = bean.getName();
                            String telephone = bean.getTelephone();
                            String detailedAddress = bean.getDetailedAddress();
                            // Detailed address goes into tv_name and "name:telephone" into
                            // tv_phone, the same layout the address result in onActivityResult
                            // uses.
                            tv_name.setText(detailedAddress);
                            tv_phone.setText(name + ":" + telephone);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request and the result code to equal the value its click
        // used: 200 address, 100 remark, 307 coupon. The address branch updates only the shown
        // text, not mId.
        if (requestCode == 200 && resultCode == 200) {
            String name = data.getStringExtra("name");
            String detailedAddress = data.getStringExtra("detailedAddress");
            String telephone = data.getStringExtra("telephone");
            tv_name.setText(detailedAddress);
            tv_phone.setText(name + ":" + telephone);
        }
        if (requestCode == 100 && resultCode == 100) {
            mContent = data.getStringExtra("content");
            tv_content.setText(mContent);
        }
        if (requestCode == 307 && resultCode == 307) {
            MyCouponInfo.RowsBean rowsBean = data.getExtras().getParcelable("coupon");
            mPosition = data.getExtras().getInt("position");

            // Position -1 clears the coupon: hint reset, discount shown as 0, and the price back
            // to the full total.
            if (mPosition == -1) {
                mCouponId = "";
                couponSelect_tv.setHint(getResources().getString(R.string.txt_66));
                tv_coupon.setText("0");
                NumberFormat instance = NumberFormat.getNumberInstance();
                instance.setMaximumFractionDigits(2);
                //格式化，设置数字格式
                String format = instance.format(mParseDouble);
                tv_price.setText(format);
            } else {
                mCouponId = rowsBean.getId();
                Log.e("couponId", mCouponId);
                // Type "1" takes a fixed amount off the full total, tableware included: a total of
                // 27 with value 5 shows discount "5" and price "22". An empty couponValue changes
                // only the hint.
                if (rowsBean.getType().equals("1")) {
                    String couponValue = rowsBean.getCouponValue();
                    couponSelect_tv.setHint(getResources().getString(R.string.Use) + rowsBean.getFullValue() + getResources().getString(R.string.txt_141) + couponValue);
                    if (!"".equals(couponValue)) {
                        // BigDecimal built from strings keeps the subtraction free of binary
                        // double error.
                        BigDecimal bigDecimal = new BigDecimal("" + mParseDouble);
                        BigDecimal bigDecimal1 = new BigDecimal("" + couponValue);
                        BigDecimal subtract = bigDecimal.subtract(bigDecimal1);

                        NumberFormat instance = NumberFormat.getNumberInstance();
                        instance.setMaximumFractionDigits(2);
                        //格式化，设置数字格式
                        String format = instance.format(bigDecimal1.doubleValue());
                        String format1 = instance.format(subtract.doubleValue());
                        tv_coupon.setText(format);
                        tv_price.setText(format1);
                    }
                } else if (rowsBean.getType().equals("2")) {
                    couponSelect_tv.setHint(rowsBean.getDiscountValue() + getResources().getString(R.string.off));
                    double allPrice = mParseDouble - mTablewarePrice;
                    BigDecimal allPriceBigDecimal = new BigDecimal("" + allPrice);
                    BigDecimal discountValueBigDecimal = new BigDecimal(rowsBean.getDiscountValue());
                    BigDecimal divide = discountValueBigDecimal.divide(new BigDecimal("10"));
                    BigDecimal multiply = allPriceBigDecimal.multiply(divide);
                    BigDecimal subtract = allPriceBigDecimal.subtract(multiply);
                    NumberFormat instance = NumberFormat.getNumberInstance();
                    instance.setMaximumFractionDigits(2);
                    //格式化，设置数字格式
                    String discount = instance.format(subtract.doubleValue());
                    String allP = instance.format(multiply.doubleValue() + mTablewarePrice);
                    tv_coupon.setText(discount);
                    tv_price.setText(allP);
                }
            }
        }
    }

    /**
     * One listener serves the four views wired in initView and picks the action by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_address:
                    startActivityForResult(new Intent(SubmitOrderActivity.this, DeliveryAddressActivity.class), 200);
                    break;
                case R.id.submitOrder_remark_rl://备注
                    startActivityForResult(new Intent(SubmitOrderActivity.this, OrderRemarkActivity.class).putExtra("orderremark", mContent), 100);
                    break;
                case R.id.submitOrder_coupon_rl://优惠卷
                    // The coupon screen is refused while the total, tableware included, is at most
                    // 0.1; the total and current position are passed so the picker can filter and
                    // preselect.
                    if (mParseDouble <= 0.1) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_67));
                        return;
                    }
                    startActivityForResult(new Intent(SubmitOrderActivity.this, SelectCouponActivity.class)
                            .putExtra("merchantId", mMerchantId)
                            .putExtra("price", mParseDouble)
                            .putExtra("position", mPosition)
                            , 307);
                    break;
                case R.id.ordering_pay_rl://提交订单
                    // Each stored row becomes an OrderItem of row id and quantity; an empty list
                    // stops with a toast.
                    ArrayList<OrderItem> dishList = new ArrayList<>();
                    for (OrderingDaoBean daoBean : mOrderingDaoBeanList) {
                        long dishId = daoBean.getId();
                        int orderNum = daoBean.getOrderNum();
                        dishList.add(new OrderItem(dishId, orderNum));
                    }
                    if (dishList.size() == 0) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_68));
                        return;
                    }
                    String haveNumber = haveNumber_et.getText().toString().trim();
                    if (haveNumber.equals("")) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_69));
                        return;
                    }
                    //用餐人数
                    int haveNumberInt = Integer.parseInt(haveNumber_et.getText().toString());
                    // A diner count of 0 or less is rejected with a toast.
                    if (haveNumberInt < 1) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_70));
                        return;
                    }
                    String diningtableNumber = diningtableNumber_et.getText().toString().trim();
                    if (diningtableNumber.equals("")) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_71));
                        return;
                    }
                    // The dish list is posted as one JSON string in the userOrder form field.
                    String toJson = new Gson().toJson(dishList);
                    Log.d("toJson", "onClick: " + toJson);

                    final PostRequest<String> post = OkGo.<String>post("https://www.shop-server.example/userOrder/addOrder")//
                            .params("merchantId", mMerchantId)
                            .params("remark", mContent)
                            .params("isSend", 1)
                            .params("userOrder", toJson)
                            .params("peopleCount", haveNumberInt)
                            .params("tableNumber", diningtableNumber);
                    // couponId is sent as an int only when a coupon was chosen, so the stored id
                    // text must be numeric.
                    if (!"".equals(mCouponId)) {
                        post.params("couponId", Integer.parseInt(mCouponId));
                    }
                    post.execute(new StringDialogCallback(SubmitOrderActivity.this, true) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            // A non-200 HTTP status is only logged; no toast is shown and the
                            // screen stays open.
                            if (response.code() != 200) {
                                Log.d("addOrder", "onSuccess: " + response.body());
                                return;
                            }
                            // The decoded body is read as JSON with an int code and a string msg;
                            // on code 0, data holds the new order id.
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("addOrder", "onSuccess: " + decrypt);
                            try {
                                JSONObject jsonObject = new JSONObject(decrypt);
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    int id = jsonObject.getInt("data");
                                    // The price sent is the shown, locale-formatted text, so it
                                    // includes any coupon and may contain grouping separators.
                                    startActivity(new Intent(SubmitOrderActivity.this, PaymentaActivity.class)
                                            .putExtra("merchantid", mMerchantId)
                                            .putExtra("price", tv_price.getText().toString())
                                            .putExtra("name", mName)
                                            .putExtra("tradeType", 2)
                                            .putExtra("orderId", id));
                                    // Result 309 tells the calling screen the order was placed,
                                    // and finish takes this screen off the back stack.
                                    setResult(309);
                                    finish();
                                } else {
                                    ToastUtils.showShort(msg);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing field is only printed; the user gets
                                // no message.
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Each pass reads tv_price, parses it, adds price × quantity, stores the sum in mParseDouble
     * and writes the rounded text back, so rounding to two digits happens after every dish.
     * Tableware 2 with dishes 12.5 × 2 and 3 × 1 goes "2" → 27 → 30, leaving mParseDouble at 30.
     * With an empty list mParseDouble stays 0 while tv_price shows the tableware charge.
     */
    private void initView() {
        submitOrder_coupon_rl.setOnClickListener(mOnClickListener);
        submitOrder_remark_rl.setOnClickListener(mOnClickListener);
        ordering_pay_rl.setOnClickListener(mOnClickListener);
        ll_address.setOnClickListener(mOnClickListener);
        SubmitOrderAdapter submitOrderAdapter = new SubmitOrderAdapter(this);
        lv_submit_order.setAdapter(submitOrderAdapter);
        submitOrderAdapter.setData(mOrderingDaoBeanList);
        Log.e("hehe", "  mOrderingDaoBeanList  size  " + mOrderingDaoBeanList.size());
        for (OrderingDaoBean daoBean : mOrderingDaoBeanList) {
            double price = daoBean.getPrice();
            int orderNum = daoBean.getOrderNum();
            String trim = tv_price.getText().toString().trim();
            if ("".equals(trim)) {
                trim = "0";
            }
            // The text is in the device's number format, as in "1,234.5". BigDecimal rejects
            // this, so it is parsed back with the same format.
            try {
                trim = NumberFormat.getNumberInstance().parse(trim).toString();
            } catch (ParseException e) {
                // The parse failure is rethrown unchecked, and nothing in onCreate catches it.
                throw new NumberFormatException(e.getMessage());
            }
            BigDecimal bigDecimal = new BigDecimal(trim);
            // "" + price uses the double's shortest string, such as "12.5", so the product keeps
            // that decimal exactly.
            BigDecimal bigDecimal1 = new BigDecimal("" + price);
            BigDecimal bigDecimal2 = new BigDecimal("" + orderNum);
            BigDecimal multiply = bigDecimal1.multiply(bigDecimal2);
            BigDecimal add = bigDecimal.add(multiply);
            mParseDouble = add.doubleValue();
            NumberFormat instance = NumberFormat.getNumberInstance();
            instance.setMaximumFractionDigits(2);
            //格式化，设置数字格式
            String format = instance.format(mParseDouble);
            tv_price.setText(format);
        }
    }
}
