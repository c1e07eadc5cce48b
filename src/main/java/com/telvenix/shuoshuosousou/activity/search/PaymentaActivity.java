/*
 * Lets the user pick WeChat, Alipay or the wallet balance and pay the order given by the extras.
 * onCreate reads the extras into mPrice, mTradeType and mOrderId and binds the views. The three
 * method rows only change type and its check icons, and the pay row dispatches on type. Each
 * request builds its URL from a base address plus mTradeType and mOrderId, passes the body through
 * Base64Encrypt.decrypt and parses it with Gson. On code 0, WeChat and Alipay continue into the
 * EasyPay SDK, whose shared callback ends in paySuccess, as the balance path does directly.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.main.PaySuccessOrderActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.WXPayBean;
import com.telvenix.shuoshuosousou.constants.MyNetWork;
import com.telvenix.shuoshuosousou.event.CashChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付 (订单 / 付费语音)
 * Extras: "price" (String, shown as passed), "name" (merchant or author name), "tradeType" (2 food
 * order, 3 paid voice) and "orderId" (the order id, or the voice id for tradeType 3). The order is
 * created on the server from tradeType and orderId, then paid with WeChat, Alipay or the wallet
 * balance. Success returns result code 300.
 */
public class PaymentaActivity extends BaseTitleActivity {

    /**
     * Starts as WeChat. It changes only when one of the three method rows is tapped.
     */
    int type = 0;//0微信 1支付宝 2余额
    /**
     * ButterKnife fills these fields in onCreate, and every id must be in activity_paymenta or the
     * binding throws.
     */
    @BindView(R.id.weChat_check_iv)
    ImageView weChat_check_iv;
    @BindView(R.id.aliPay_check_iv)
    ImageView aliPay_check_iv;
    @BindView(R.id.balance_check_iv)
    ImageView balance_check_iv;
    @BindView(R.id.Alipay_rl)
    RelativeLayout Alipay_rl;
    @BindView(R.id.WeChat_rl)
    RelativeLayout WeChat_rl;
    @BindView(R.id.balance_rl)
    RelativeLayout balance_rl;
    @BindView(R.id.login_ll)
    LinearLayout login_ll;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_merchant_name)
    TextView tv_merchant_name;

    /**
     * Read once in onCreate. Missing int extras become 0, which then goes into the request paths
     * unchanged.
     */
    private String mPrice;
    private int mTradeType;
    private int mOrderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymenta);
        setTitleName(this, "支付");
        // Must follow setContentView, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        mPrice = getIntent().getStringExtra("price");
        // tradeType selects the order kind in the request path and also decides in paySuccess
        // whether the summary screen follows.
        mTradeType = getIntent().getIntExtra("tradeType", 0);
        mOrderId = getIntent().getIntExtra("orderId", 0);
        tv_price.setText("¥" + mPrice);
        tv_merchant_name.setText(getIntent().getStringExtra("name"));
        initView();
    }

    /**
     * The method rows and the pay row share mOnClickListener, which tells them apart by view id.
     */
    private void initView() {
        WeChat_rl.setOnClickListener(mOnClickListener);
        Alipay_rl.setOnClickListener(mOnClickListener);
        balance_rl.setOnClickListener(mOnClickListener);
        login_ll.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.WeChat_rl://选择微信
                    setType(0);
                    break;
                case R.id.Alipay_rl://选择支付宝
                    setType(1);
                    break;
                case R.id.balance_rl://选择余额
                    setType(2);
                    break;
                case R.id.login_ll://立即支付
                    // Any type other than 0 or 1 pays from the balance; setType only ever stores
                    // 0, 1 or 2.
                    if (type == 0) {
                        requestWxPay();
                    } else if (type == 1) {
                        requestAliPay();
                    } else {
                        requestBalancePay();
                    }
                    break;
            }
        }
    };

    /**
     * Stores the chosen method and shows only its check icon, hiding the other two, so exactly one
     * check is visible after any call.
     */
    private void setType(int type) {
        this.type = type;
        weChat_check_iv.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        aliPay_check_iv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        balance_check_iv.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * The path carries the trade type and the order (or voice) id, e.g. ".../weChatPay/2/15".
     */
    private void requestWxPay() {
        // The request is a plain GET, and the trade type and id travel only in the path.
        OkGo.<String>get(MyNetWork.wxPay + mTradeType + "/" + mOrderId).execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A non-200 status stops here with no toast; only a 200 body is decoded.
                if (response.code() != 200) {
                    return;
                }
                // The body goes through Base64Encrypt.decrypt before Gson parses it as JSON.
                String content = Base64Encrypt.decrypt(response.body());
                Log.d("wxPay", "onSuccess: " + content);
                Type jsonType = new TypeToken<BaseResponseModel<WXPayBean.DataBean>>() {
                }.getType();
                BaseResponseModel<WXPayBean.DataBean> baseResponseModel = new Gson().fromJson(content, jsonType);
                // Code 0 carries the WeChat pay parameters in data; any other code shows the
                // server's msg and leaves the screen open.
                if (baseResponseModel.getCode() == 0) {
                    wxpay(baseResponseModel.getData());
                } else {
                    ToastUtils.showShort(baseResponseModel.getMsg());
                }
            }
        });
    }

    private void requestAliPay() {
        // Uses the same path layout as the WeChat request; for example, tradeType 3 and voice id 8
        // give aliPay followed by "3/8".
        OkGo.<String>get(MyNetWork.aliPay + mTradeType + "/" + mOrderId).execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() != 200) {
                    return;
                }
                String content = Base64Encrypt.decrypt(response.body());
                Log.d("aliPay", "onSuccess: " + content);
                Type jsonType = new TypeToken<BaseResponseModel<String>>() {
                }.getType();
                // Here data is a single string, the order info handed to the Alipay SDK as it is.
                BaseResponseModel<String> baseResponseModel = new Gson().fromJson(content, jsonType);
                if (baseResponseModel.getCode() == 0) {
                    alipay(baseResponseModel.getData());
                } else {
                    ToastUtils.showShort(baseResponseModel.getMsg());
                }
            }
        });
    }

    /**
     * 余额支付: the server takes the amount of the order from the user's cash. Code 0 means paid;
     * any other code shows the server's msg and keeps the screen open.
     */
    private void requestBalancePay() {
        // Uses the same path layout, but unlike the other two, a code 0 reply needs no SDK step
        // and counts as paid at once.
        OkGo.<String>get(MyNetWork.extraPayCreateOrder + mTradeType + "/" + mOrderId).execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() != 200) {
                    return;
                }
                String content = Base64Encrypt.decrypt(response.body());
                Log.d("balancePay", "onSuccess: " + content);
                Type jsonType = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(content, jsonType);
                if (baseResponseModel.getCode() == 0) {
                    // The wallet changed, so screens showing the cash reload it.
                    EventBus.getDefault().post(new CashChangeEvent());
                    paySuccess();
                } else {
                    ToastUtils.showShort(baseResponseModel.getMsg());
                }
            }
        });
    }

    /**
     * Copies the server's signed parameters field by field into the SDK's pay info. The same appid
     * both selects the WXPay instance and goes into the request.
     */
    private void wxpay(WXPayBean.DataBean data) {
        String appid = data.getAppid();
        WXPay wxPay = WXPay.getInstance(this, appid);
        WXPayInfoImpli wxPayInfo = new WXPayInfoImpli();
        wxPayInfo.setTimestamp(data.getTimeStamp());//时间戳
        wxPayInfo.setSign(data.getSign());//签名认证
        wxPayInfo.setPrepayId(data.getPrepayId());
        wxPayInfo.setPartnerid(data.getPartnerId());// 商家id
        wxPayInfo.setAppid(appid);//appid
        wxPayInfo.setNonceStr(data.getNonceStr());//随机字符串
        wxPayInfo.setPackageValue(data.getPackageX());

        // Only success closes the screen. Failure and cancel just toast, so the user can retry.
        EasyPay.pay(wxPay, this, wxPayInfo, mPayCallback);
    }

    /**
     * Alipay needs only the order string from the server, and its SDK result comes back through
     * the same callback as WeChat.
     */
    private void alipay(String orderInfo) {
        AliPay aliPay = new AliPay();
        AlipayInfoImpli alipayInfo = new AlipayInfoImpli();
        alipayInfo.setOrderInfo(orderInfo);

        EasyPay.pay(aliPay, this, alipayInfo, mPayCallback);
    }

    /**
     * Shared by both SDK paths, so a success from either ends in paySuccess, just like a balance
     * payment.
     */
    private IPayCallback mPayCallback = new IPayCallback() {
        @Override
        public void success() {
            paySuccess();
        }

        @Override
        public void failed() {
            ToastUtils.showShort("支付失败");
        }

        @Override
        public void cancel() {
            ToastUtils.showShort("支付取消");
        }
    };

    /**
     * A paid order (tradeType 2) goes on to its summary screen. Result 300 tells the caller (the
     * paid voice of PlayAudioActivity) that the payment went through.
     */
    private void paySuccess() {
        // Other trade types go straight back to the caller with no summary screen.
        if (mTradeType == 2) {
            startActivity(new Intent(this, PaySuccessOrderActivity.class)
                    .putExtra("orderId", mOrderId)
                    .putExtra("price", mPrice));
        }
        // Set for every trade type before finish, so the caller gets 300 whether or not the
        // summary screen opened.
        setResult(300);
        finish();
    }
}
