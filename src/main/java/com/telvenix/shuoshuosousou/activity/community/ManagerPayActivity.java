/*
 * Shows the fee for a group-manager upgrade, lets the user choose WeChat Pay or Alipay, and then
 * places the upgrade order and opens the chosen payment SDK. onCreate fetches the fee into price,
 * and the two payment rows switch type. The submit button sends a multipart request built from
 * intent extras plus price and type. The decoded response is then handed to wxpay or alipay, and a
 * successful payment closes the screen.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.WXPayBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;

import java.io.File;
import java.lang.reflect.Type;

public class ManagerPayActivity extends BaseTitleActivity {

    @BindView(R.id.iv_checked_wx)
    ImageView ivCheckedWx;
    @BindView(R.id.iv_checked_ali)
    ImageView ivCheckedAli;
    @BindView(R.id.tv_leader_type)
    TextView tvType;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * Payment choice: 0 is WeChat Pay, which is also the default, and 1 is Alipay. requestCreate
     * reads it twice, once when building payStatus and again when its response arrives to pick the
     * parser.
     */
    private int type = 0;
    /**
     * Stays 0.0 until the fee request succeeds with code 0, so a submit made before that sends an
     * amount of 0.0.
     */
    private double price;
    private int mOrderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_pay);
        setTitleName(this, "支付");
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.white).titleBar(R.id.statubar).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        initView();
        requestPayPrice();
    }

    private void initView() {
        // A manageType of 1 picks the first label and any other value picks the second; a missing
        // extra counts as 1.
        tvType.setText(getIntent().getIntExtra("manageType", 1) == 1 ? "共享群主" : "独享群主");
    }

    @OnClick({R.id.btn_submit, R.id.layout_pay_ali, R.id.layout_pay_wx})
    public void click(View view) {
        // The row handlers only change type and which check mark is visible, and only btn_submit
        // starts network work.
        switch (view.getId()) {
            case R.id.btn_submit:
                requestCreate();
                break;
            case R.id.layout_pay_ali:
                type = 1;
                ivCheckedWx.setVisibility(View.GONE);
                ivCheckedAli.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_pay_wx:
                type = 0;
                ivCheckedWx.setVisibility(View.VISIBLE);
                ivCheckedAli.setVisibility(View.GONE);
                break;
        }
    }

    private void requestPayPrice() {
        // The fee endpoint takes manageType as a path segment, falling back to 1 as initView does.
        OkGo.<String>get("https://api.app.example/marker/getMarkerAmount/" + getIntent().getIntExtra("manageType", 1)).execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A non-200 status returns without a message, and price and tvPrice keep their old
                // values.
                if (response.code() != 200) {
                    return;
                }
                // The body goes through Base64Encrypt.decrypt before Gson sees it, and the
                // TypeToken keeps the generic Double type for parsing.
                String content = Base64Encrypt.decrypt(response.body());
                Log.e("contentVoiceSearch", content);
                Type jsonType = new TypeToken<BaseResponseModel<Double>>() {
                }.getType();
                BaseResponseModel<Double> baseResponseModel = new Gson().fromJson(content, jsonType);
                // A server code of 0 means success; any other code shows the server's msg.
                if (baseResponseModel.getCode() == 0) {
                    price = baseResponseModel.getData();
                    tvPrice.setText(String.valueOf(price));
                } else {
                    ToastUtils.showShort(baseResponseModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Shows the raw response body as the error text.
                ToastUtils.showShort(response.body());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void wxpay(WXPayBean.DataBean bean) {
        String appId = bean.getAppid();
        // The app id comes from the order response, so the WXPay instance is set up for whichever
        // app the server names.
        WXPay wxPay = WXPay.getInstance(this, appId);
        WXPayInfoImpli wxPayInfo = new WXPayInfoImpli();
        wxPayInfo.setTimestamp(bean.getTimeStamp());
        wxPayInfo.setSign(bean.getSign());
        wxPayInfo.setPrepayId(bean.getPrepayId());
        wxPayInfo.setPartnerid(bean.getPartnerId());
        wxPayInfo.setAppid(appId);
        wxPayInfo.setNonceStr(bean.getNonceStr());
        wxPayInfo.setPackageValue(bean.getPackageX());
        // Only success finishes the activity, while failed and cancel leave it open so the user
        // can submit again.
        EasyPay.pay(wxPay, this, wxPayInfo, new IPayCallback() {

            @Override
            public void success() {
                ToastUtils.showShort(getResources().getString(R.string.txt_19));
                finish();
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getResources().getString(R.string.txt_59));
            }

            @Override
            public void cancel() {
                ToastUtils.showShort(getResources().getString(R.string.txt_60));
            }
        });
    }

    /**
     * 支付宝调用支付
     */
    private void alipay(String orderInfo) {
        // orderInfo is the data string of the order response and is passed to the Alipay SDK
        // without change.
        AliPay mAliPay = new AliPay();
        AlipayInfoImpli mAlipayInfoImpli = new AlipayInfoImpli();
        mAlipayInfoImpli.setOrderInfo(orderInfo);
        EasyPay.pay(mAliPay, this, mAlipayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                ToastUtils.showShort(getResources().getString(R.string.txt_19));
                finish();
            }

            @Override
            public void failed() {
                ToastUtils.showShort(getResources().getString(R.string.txt_59));
            }

            @Override
            public void cancel() {
                ToastUtils.showShort(getResources().getString(R.string.txt_60));
            }
        });
    }

    private void requestCreate() {
        // payStatus is the reverse of type, so WeChat (type 0) sends 2 and Alipay (type 1) sends
        // 1. isMultipart(true) makes the request send the File params as file parts.
        PostRequest<String> postRequest = OkGo.<String>post("https://api.app.example/pay/aliOrWeChatPayUpgrade").params("payStatus", type == 0 ? 2 : 1)
                .params("amount", price)
                .params("id", getIntent().getStringExtra("markerId"))
                .params("manageType", getIntent().getIntExtra("manageType", 0))
                .params("phone", getIntent().getStringExtra("phone"))
                .params("email", getIntent().getStringExtra("email"))
                .params("creativeField", getIntent().getStringExtra("creativeField"))
                .params("reallyAddress", getIntent().getStringExtra("reallyAddress"))
                .params("idCardNegativeFile", new File(getIntent().getStringExtra("idCardNegativeFile")))
                .params("idCardPositiveFile", new File(getIntent().getStringExtra("idCardPositiveFile")))
                .isMultipart(true);
        // Only a manageType of exactly 2 adds the business licence file, and a missing extra
        // counts as 0 here. Both ID card path extras must be present, because new File(null)
        // throws NullPointerException.
        if (getIntent().getIntExtra("manageType", 0) == 2) {
            postRequest.params("businessLicenseFile", new File(getIntent().getStringExtra("businessLicenseFile")));
        } else {
            postRequest.params("creativeField", getIntent().getStringExtra("creativeField"));
        }
        postRequest.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() != 200) {
                    return;
                }
                String content = Base64Encrypt.decrypt(response.body());
                Log.e("contentVoiceSearch", content);


                // Reads type when the response arrives, so switching rows while the request is in
                // flight changes the parser. WeChat expects a DataBean of signing fields and
                // Alipay expects a plain order string.
                if (type == 0) {
                    Type jsonType = new TypeToken<BaseResponseModel<WXPayBean.DataBean>>() {
                    }.getType();

                    BaseResponseModel<WXPayBean.DataBean> baseResponseModel = new Gson().fromJson(content, jsonType);
                    if (baseResponseModel.getCode() == 0) {
                        wxpay(baseResponseModel.getData());
                    } else {
                        ToastUtils.showShort(baseResponseModel.getMsg());
                    }
                } else {
                    Type jsonType = new TypeToken<BaseResponseModel<String>>() {
                    }.getType();
                    BaseResponseModel<String> baseResponseModel = new Gson().fromJson(content, jsonType);
                    if (baseResponseModel.getCode() == 0) {
                        alipay(baseResponseModel.getData());
                    } else {
                        ToastUtils.showShort(baseResponseModel.getMsg());
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same error handling as the fee request: the raw body is shown.
                ToastUtils.showShort(response.body());
            }
        });
    }
}
