/*
 * Runs one screen that either tops up or withdraws a balance, depending on the "pay_and_deposit"
 * launch extra: 0 means top-up and any other value means withdrawal. The user picks WeChat or
 * Alipay and taps the submit row. A shared click listener checks the amount. For top-up it asks
 * the server for a payment order and hands it to EasyPay. For withdrawal it posts a transfer
 * request. Every server reply body goes through Base64Encrypt.decrypt before it is parsed as JSON.
 * A successful withdrawal lowers the locally stored "cash" value and posts a CashChangeEvent. A
 * successful top-up posts the event, sets result 300 and closes the screen.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.WXPayBean;
import com.telvenix.shuoshuosousou.event.CashChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wode369.videocroplibrary.utils.ToastUtil;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款
 */
public class TreasureBowlPayActivity extends BaseTitleActivity {

    /**
     * Starts at 0, so WeChat is the method used if the user never taps either row. Only the click
     * listener changes it, and the submit branch reads it.
     */
    int type = 0;//0微信 1支付宝
    /**
     * Read once in onCreate. Every value other than 0 is treated as withdrawal, both for the
     * labels and for the requests the submit row sends.
     */
    private int payAndDeposit;// 0充值
    @BindView(R.id.weChat_check_iv)
    ImageView weChat_check_iv;
    @BindView(R.id.aliPay_check_iv)
    ImageView aliPay_check_iv;
    @BindView(R.id.Alipay_rl)
    RelativeLayout Alipay_rl;
    @BindView(R.id.WeChat_rl)
    RelativeLayout WeChat_rl;
    @BindView(R.id.ll_alipay_name)
    LinearLayout ll_alipay_name;
    @BindView(R.id.login_ll)
    LinearLayout login_ll;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.et_alipay_name)
    EditText et_alipay_name;
    @BindView(R.id.payMoney_tv)
    TextView payMoney_tv;
    @BindView(R.id.payToMoney_tv)
    TextView payToMoney_tv;
    @BindView(R.id.tv_weixin)
    TextView tv_weixin;
    @BindView(R.id.tv_alipay)
    TextView tv_alipay;
    @BindView(R.id.tv_comment)
    TextView tv_comment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks up views under
        // the window's decor view.
        setContentView(R.layout.activity_treasurebowl_pay);
        ButterKnife.bind(this);
        // The launching intent must carry an extras bundle, since getExtras() is dereferenced
        // directly. A missing key gives 0, which means top-up.
        payAndDeposit = getIntent().getExtras().getInt("pay_and_deposit");
        if (payAndDeposit == 0) {
            setTitleName(this, getResources().getString(R.string.Top_Up));
            payMoney_tv.setText(getResources().getString(R.string.txt_171));
            payToMoney_tv.setText(getResources().getString(R.string.txt_172));
            tv_comment.setText(getResources().getString(R.string.Top_Up));
            et_price.setHint(getResources().getString(R.string.Please_Enter_Amount));
        } else {
            setTitleName(this, getResources().getString(R.string.Withdraw));
            payMoney_tv.setText(getResources().getString(R.string.Withdrawal_money));
            payToMoney_tv.setText(getResources().getString(R.string.txt_247));
            tv_weixin.setText(getResources().getString(R.string.WeChat));
            tv_alipay.setText(getResources().getString(R.string.Alipay));
            tv_comment.setText(getResources().getString(R.string.Withdraw));
            et_price.setHint(getResources().getString(R.string.Please_Enter_Amount));
        }
        // initView runs after bind because it uses the fields that bind fills.
        initView();
    }

    private void initView() {
        WeChat_rl.setOnClickListener(mOnClickListener);
        Alipay_rl.setOnClickListener(mOnClickListener);
        login_ll.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves both method rows and the submit row, switching on the view id. The
     * choice of method is kept only in the type field.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.WeChat_rl://选择微信
                    type = 0;
                    // The Alipay account row matters only for withdrawal, so in top-up mode its
                    // visibility is never changed here.
                    if (payAndDeposit != 0) {
                        ll_alipay_name.setVisibility(View.GONE);
                    }
                    // The two check marks behave as a radio pair: showing one hides the other.
                    weChat_check_iv.setVisibility(View.VISIBLE);
                    if (aliPay_check_iv.getVisibility() == View.VISIBLE) {
                        aliPay_check_iv.setVisibility(View.GONE);
                    }

                    break;

                case R.id.Alipay_rl://选择支付宝
                    type = 1;
                    if (payAndDeposit != 0) {
                        ll_alipay_name.setVisibility(View.VISIBLE);
                    }
                    aliPay_check_iv.setVisibility(View.VISIBLE);
                    if (weChat_check_iv.getVisibility() == View.VISIBLE) {
                        weChat_check_iv.setVisibility(View.GONE);
                    }

                    break;

                case R.id.login_ll://立即支付
                    // The trimmed text is both validated and sent as the amount parameter, so the
                    // server receives exactly what was typed minus surrounding spaces.
                    String money_str = et_price.getText().toString().trim();
                    if ("".equals(money_str)) {
                        if (payAndDeposit == 0) {
                            ToastUtil.show(TreasureBowlPayActivity.this, getResources().getString(R.string.txt_248));
                        } else {
                            ToastUtil.show(TreasureBowlPayActivity.this, getResources().getString(R.string.txt_249));
                        }
                        return;
                    }
                    double doubleAmount;
                    try {
                        // Unparsable text such as "1.2.3" becomes 0, so the check below rejects it
                        // the same way it rejects amounts under one cent.
                        doubleAmount = Double.parseDouble(money_str);
                    } catch (NumberFormatException e) {
                        doubleAmount = 0;
                    }
                    // For example "0.005", "0" and negatives stop here with a mode-specific toast,
                    // while "0.01" passes.
                    if (doubleAmount < 0.01) {
                        if (payAndDeposit == 0) {
                            ToastUtil.show(TreasureBowlPayActivity.this, getResources().getString(R.string.txt_250));
                        } else {
                            ToastUtil.show(TreasureBowlPayActivity.this, getResources().getString(R.string.txt_251));
                        }
                        return;
                    }

                    // Top-up has the server create an order and then starts the payment SDK;
                    // withdrawal only posts a transfer request.
                    if (payAndDeposit == 0) {
                        if (type == 0) {
                            // The amount is sent as a query parameter. On HTTP 200 the decrypted
                            // body is parsed into WXPayBean, and its data goes to wxpay; if data
                            // is null the flow ends with no message.
                            GetRequest<String> request = OkGo.get("https://api.example/pay/weChatPay/0/0");
                            request.params("amount", money_str);
                            request.execute(new StringDialogCallback(TreasureBowlPayActivity.this, false) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    // Non-200 responses are only logged; the user gets no toast
                                    // from this callback.
                                    if (response.code() == 200) {
                                        String toJSON = Base64Encrypt.decrypt(response.body());
                                        Log.d("wxPay", "onSuccess: " + toJSON);
                                        WXPayBean wxPayBean = new Gson().fromJson(toJSON, WXPayBean.class);
                                        WXPayBean.DataBean data = wxPayBean.getData();
                                        if (data != null) {
                                            wxpay(data);
                                        }
                                    } else {
                                        Log.d("wxPay", "onSuccess: " + response.body());
                                    }
                                }
                            });
                        } else {

                            // The decrypted JSON must hold a string "data" field, which is passed
                            // whole to alipay as the order info. A missing field raises
                            // JSONException, which is only printed.
                            GetRequest<String> request = OkGo.get("https://api.example/pay/aliPayCreateOrder/0/0");
                            request.params("amount", money_str);
                            request.execute(new StringDialogCallback(TreasureBowlPayActivity.this, false) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    if (response.code() == 200) {
                                        String toJSON = Base64Encrypt.decrypt(response.body());
                                        Log.d("aliPay", "onSuccess: " + toJSON);
                                        try {
                                            JSONObject jsonObject = new JSONObject(toJSON);
                                            String data = jsonObject.getString("data");
                                            alipay(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        Log.d("aliPay", "onSuccess: " + response.body());
                                    }
                                }

                            });
                        }
                    } else {
                        // WeChat withdrawal needs no account entry. postWechatTransfer may start a
                        // WeChat authorization instead of completing the transfer.
                        if (type == 0) {
                            postWechatTransfer(money_str);
                            //微信
                        } else {
                            // Alipay withdrawal needs an account: an empty entry stops with a
                            // toast before any request is sent.
                            String alipay_account = et_alipay_name.getText().toString().trim();
                            if ("".equals(alipay_account)) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_252));
                                return;
                            }
                            //支付宝
                            PostRequest<String> request = OkGo.post("https://api.example/pay/alipayTransfer");
                            request.params("account", alipay_account);
                            request.params("amount", money_str);
                            request.execute(new StringDialogCallback(TreasureBowlPayActivity.this, true) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    if (response.code() == 200) {
                                        String toJSON = Base64Encrypt.decrypt(response.body());
                                        Log.d("alipayTransfer", "onSuccess: " + toJSON);
                                        try {
                                            JSONObject jsonObject = new JSONObject(toJSON);
                                            // The server's msg is toasted whatever the code is;
                                            // only code 0 changes the cached balance.
                                            int code = jsonObject.getInt("code");
                                            ToastUtils.showShort(jsonObject.getString("msg"));
                                            if (code == 0) {
                                                // The cached balance is adjusted locally instead of
                                                // being fetched again. For example, stored "10.50"
                                                // minus "3" gives 7.50, which is written back as
                                                // "7.5" through doubleValue. The event then tells
                                                // listeners that the balance changed.
                                                String cash = SPUtils.getInstance().getString("cash");
                                                BigDecimal decimalBefore = new BigDecimal(cash);
                                                BigDecimal decimalAfter = new BigDecimal(money_str);
                                                BigDecimal decimal = decimalBefore.subtract(decimalAfter);
                                                SPUtils.getInstance().put("cash", decimal.doubleValue() + "");
                                                EventBus.getDefault().post(new CashChangeEvent());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        Log.d("alipayTransfer", "onSuccess: " + response.body());
                                    }
                                }
                            });
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Used only for the WeChat authorization request sent when a transfer returns code -1. Top-up
     * takes its app id from the server's order data instead.
     */
    private static final String appId = "YOUR_WECHAT_APP_ID";

    /**
     * Posts the amount for a WeChat withdrawal. Code 0 adjusts the cached balance the same way as
     * the Alipay path. Code -1 registers with the WeChat SDK and sends an OAuth request instead,
     * and the screen stays open. Any other code only shows the msg toast.
     */
    private void postWechatTransfer(String money_str) {
        PostRequest<String> request = OkGo.post("https://api.example/pay/wechatTransfer");
        request.params("amount", money_str);
        request.execute(new StringDialogCallback(TreasureBowlPayActivity.this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() == 200) {
                    String toJSON = Base64Encrypt.decrypt(response.body());
                    Log.d("wechatTransfer", "onSuccess: " + toJSON);
                    try {
                        JSONObject jsonObject = new JSONObject(toJSON);
                        int code = jsonObject.getInt("code");
                        ToastUtils.showShort(jsonObject.getString("msg"));
                        if (code == 0) {
                            // Same arithmetic as the Alipay branch: for example, "20" minus "5.5"
                            // is stored as "14.5".
                            String cash = SPUtils.getInstance().getString("cash");
                            BigDecimal decimalBefore = new BigDecimal(cash);
                            BigDecimal decimalAfter = new BigDecimal(money_str);
                            BigDecimal decimal = decimalBefore.subtract(decimalAfter);
                            SPUtils.getInstance().put("cash", decimal.doubleValue() + "");
                            EventBus.getDefault().post(new CashChangeEvent());
                        } else if (code == -1) {
                            // 通过WXAPIFactory工厂，获取IWXAPI的实例
                            IWXAPI api = WXAPIFactory.createWXAPI(TreasureBowlPayActivity.this, appId, true);
                            // 将该app注册到微信
                            api.registerApp(appId);
                            // send oauth request
                            SendAuth.Req req = new SendAuth.Req();
                            // The scope asks WeChat for user-info authorization, as that SDK
                            // defines it.
                            req.scope = "snsapi_userinfo";
                            // The amount follows a fixed prefix, so amount "50" gives a state
                            // ending in ":50".
                            req.state = "微信授权:" + money_str;
                            api.sendReq(req);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.d("wechatTransfer", "onSuccess: " + response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Copies each field of the server's WeChat prepay order into EasyPay's info object and starts
     * payment. The same appid is used both for the WXPay instance and in the info.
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

        // Success posts CashChangeEvent, sets result 300 for the caller and closes the screen.
        // Failure and cancel only show a toast, so the amount and method remain on screen.
        EasyPay.pay(wxPay, TreasureBowlPayActivity.this, wxPayInfo, new IPayCallback() {
            @Override
            public void success() {
                EventBus.getDefault().post(new CashChangeEvent());
                ToastUtils.showShort(getResources().getString(R.string.txt_253));
                setResult(300);
                finish();
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getResources().getString(R.string.txt_254));
            }

            @Override
            public void cancel() {
                ToastUtils.showShort("充值取消");
            }
        });
    }

    /**
     * Passes the server's order string unchanged to the Alipay SDK through EasyPay. Results are
     * handled the same way as in wxpay, except that cancel uses a string resource.
     */
    private void alipay(String orderInfo) {
        AliPay aliPay = new AliPay();
        AlipayInfoImpli alipayInfo = new AlipayInfoImpli();
        alipayInfo.setOrderInfo(orderInfo);

        EasyPay.pay(aliPay, TreasureBowlPayActivity.this, alipayInfo, new IPayCallback() {
            @Override
            public void success() {
                EventBus.getDefault().post(new CashChangeEvent());
                ToastUtils.showShort(getResources().getString(R.string.txt_253));
                setResult(300);
                finish();
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getResources().getString(R.string.txt_254));
            }

            @Override
            public void cancel() {
                ToastUtils.showShort(getResources().getString(R.string.txt_255));
            }
        });
    }

}
