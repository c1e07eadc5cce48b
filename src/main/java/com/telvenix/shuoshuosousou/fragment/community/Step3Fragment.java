/*
 * Final step of creating a community: it shows the fee for the chosen manage type, lets the user
 * pick WXPay or AliPay, then submits the collected data and starts the payment. initView reads the
 * shared CreateCommunityBean from the host activity. initData fetches the fee into price and
 * priceLoaded. The submit click sends a multipart order request, and the int field type decides
 * whether the reply is parsed for wxpay or alipay. A successful payment finishes the host
 * activity, while failure or cancel only shows a toast so the user can submit again.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.CreateCommunityBean;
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
import java.util.Objects;

public class Step3Fragment extends BaseLazyFragment {

    @BindView(R.id.iv_checked_wx)
    ImageView ivCheckedWx;
    @BindView(R.id.iv_checked_ali)
    ImageView ivCheckedAli;
    @BindView(R.id.tv_leader_type)
    TextView tvType;
    @BindView(R.id.tv_price)
    TextView tvPrice;


    private Unbinder mUnbinder;
    private FragmentActivity mContext;
    private View mRootView;
    /**
     * True only when onCreateView inflated a fresh layout. onViewCreated checks it so that
     * initView and initData, and with them the price request, run once per inflated root rather
     * than each time the kept root is attached again.
     */
    protected boolean isFirstLoadView = true;

    private CreateCommunityBean createCommunityBean;
    /**
     * Set by requestPayPrice. It stays 0.0 until that reply arrives, and requestCreate fetches it
     * again instead of submitting while it has not been loaded.
     */
    private double price;
    private boolean priceLoaded;
    private int mOrderId;
    private int mTradeType;

    public static Step3Fragment newInstance() {
        return new Step3Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation. A reused root must first be removed
        // from its previous parent, because a view that already has a parent cannot be added to a
        // new container.
        if (mRootView == null) {
            isFirstLoadView= true;
            mRootView = inflater.inflate(R.layout.layout_create_community_step_3, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every call, for a fresh or a reused root, so the bound fields and click
        // listeners always point at the current root.
        mUnbinder = ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
            initData();
        }

        // This runs on every view creation, unlike initView and initData above.
        lazyLoadData();
    }

    @OnClick({R.id.layout_pay_wx, R.id.layout_pay_ali, R.id.btn_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                requestCreate();
                break;
            case R.id.layout_pay_wx:
                // Choosing 0 selects the WXPay path: requestCreate sends payStatus 2 and parses
                // the reply as WXPay prepay data. The two check marks are kept mutually exclusive.
                type = 0;
                ivCheckedWx.setVisibility(View.VISIBLE);
                ivCheckedAli.setVisibility(View.GONE);
                break;
            case R.id.layout_pay_ali:
                // Choosing 1 selects AliPay: requestCreate sends payStatus 1 and the reply data is
                // a plain order string.
                type = 1;
                ivCheckedWx.setVisibility(View.GONE);
                ivCheckedAli.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (isLoadCompleted){

        }
    }

    private void initData() {
        requestPayPrice();
    }

    private void initView() {
        if (getActivity() == null){
            return;
        }
        // The host must be CreateCommunityActivity or the cast throws. The bean it returns carries
        // what the earlier steps collected and is read again at submit time.
        createCommunityBean = ((CreateCommunityActivity) getActivity()).getCreateCommunityBean();

        // Manage type 1 shows the VIP label, and any other value shows the SVIP label.
        tvType.setText(createCommunityBean.getManageType() == 1 ? R.string.vip_type: R.string.svip_type);
    }

    private void requestPayPrice() {
        // The manage type is appended as the last path segment, so manageType 2 requests the fee
        // for type 2.
        OkGo.<String>get("https://api.app.example/marker/getMarkerAmount/" + createCommunityBean.getManageType())
                .execute(new StringDialogCallback(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A reply other than HTTP 200 is dropped after the base callback runs, so
                        // priceLoaded stays false and the next submit tap asks again.
                        if (response.code() != 200) {
                            return;
                        }
                        // The body goes through Base64Encrypt.decrypt before Gson parses it into a
                        // BaseResponseModel whose data is the fee.
                        String content = Base64Encrypt.decrypt(response.body());
                        Log.e("contentVoiceSearch", content);

                        Type type = new TypeToken<BaseResponseModel<Double>>() {
                        }.getType();
                        BaseResponseModel<Double> model = new Gson().fromJson(content, type);
                        // Code 0 is treated as success. For example, data 99.0 stores 99.0, marks
                        // the price loaded and shows "99.0".
                        if (model.getCode() == 0) {
                            price = model.getData();
                            priceLoaded = true;
                            tvPrice.setText(String.valueOf(price));
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a transport error the raw response body is shown as a toast and the
                        // loaded state is left unchanged.
                        ToastUtils.showShort(response.body());
                    }
                });
    }

    /**
     * Holds the selected payment method, written by click: 0 for WXPay, the starting value, and 1
     * for AliPay. The Type locals in the response callbacks share this name.
     */
    private int type = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void wxpay(WXPayBean.DataBean dataBean) {
        // The same app id opens the WXPay instance and goes into the pay info. Every other field
        // is copied from the server's prepay data, with packageX becoming the package value.
        String appId = dataBean.getAppid();
        WXPay wxPay = WXPay.getInstance(getActivity(), appId);

        WXPayInfoImpli wxPayInfo = new WXPayInfoImpli();
        wxPayInfo.setTimestamp(dataBean.getTimeStamp());
        wxPayInfo.setSign(dataBean.getSign());
        wxPayInfo.setPrepayId(dataBean.getPrepayId());
        wxPayInfo.setPartnerid(dataBean.getPartnerId());
        wxPayInfo.setAppid(appId);
        wxPayInfo.setNonceStr(dataBean.getNonceStr());
        wxPayInfo.setPackageValue(dataBean.getPackageX());


        // On success the host activity is finished, which ends the flow, and requireNonNull throws
        // if the fragment is no longer attached when the callback arrives. Failed and cancel only
        // show a toast, so the screen stays open for another try.
        EasyPay.pay(wxPay, getActivity(), wxPayInfo, new IPayCallback() {
            @Override
            public void success() {
                ToastUtils.showShort(getResources().getString(R.string.txt_19));
                Objects.requireNonNull(getActivity()).finish();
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

    private void alipay(String orderInfo) {
        AliPay aliPay = new AliPay();

        AlipayInfoImpli alipayInfo = new AlipayInfoImpli();
        // The order string from the server is handed to AliPay unchanged.
        alipayInfo.setOrderInfo(orderInfo);

        // The outcomes are handled the same way as in wxpay.
        EasyPay.pay(aliPay, getActivity(), alipayInfo, new IPayCallback() {
            @Override
            public void success() {
                ToastUtils.showShort(getResources().getString(R.string.txt_19));
                Objects.requireNonNull(getActivity()).finish();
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
        // Nothing is submitted without a loaded price. The tap only repeats the price request, and
        // the user must tap submit again once the price arrives.
        if (!priceLoaded) {
            requestPayPrice();
            return;
        }
        // payStatus comes from type: 0 sends 2 and 1 sends 1. The two ID card image paths are sent
        // as files, which is why the request is multipart.
        PostRequest<String> request = OkGo.<String>post("https://api.app.example/pay/aliOrWeChatPay")
                .params("payStatus", type == 0 ? 2 : 1)
                .params("amount", price)  //支付金额
                .params("name", createCommunityBean.getName())
                .params("colorId", createCommunityBean.getColorId())
                .params("typeId", createCommunityBean.getTypeId())    //群组类型 id
                .params("latitude", createCommunityBean.getLatitude())
                .params("longitude", createCommunityBean.getLongitude())
                .params("manageType", createCommunityBean.getManageType())
                .params("phone", createCommunityBean.getPhone())
                .params("email", createCommunityBean.getEmail())
                .params("reallyAddress", createCommunityBean.getReallyAddress())
                .params("idCardNegativeFile", new File(createCommunityBean.getIdCardNegative()))
                .params("idCardPositiveFile", new File(createCommunityBean.getIdCardPositive()))
                .isMultipart(true)
                ;
        // Manage type 2 adds the business license file, and every other type sends creativeField
        // instead, so exactly one of the two is included.
        if (createCommunityBean.getManageType() == 2) {
            request.params("businessLicenseFile", new File(createCommunityBean.getBusinessLicense()));
        } else {
            request.params("creativeField", createCommunityBean.getCreativeField());
        }

        request.execute(new StringDialogCallback(getActivity(), true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() != 200) {
                    return;
                }
                String content = Base64Encrypt.decrypt(response.body());
                Log.e("contentVoiceSearch", content);
                // Here type is still the int field, because each Type local declared inside a
                // branch shadows it only from its own declaration onward.
                if (type == 0) {
                    Type type = new TypeToken<BaseResponseModel<WXPayBean.DataBean>>() {
                    }.getType();
                    BaseResponseModel<WXPayBean.DataBean> model = new Gson().fromJson(content, type);
                    if (model.getCode() == 0) {
                        wxpay(model.getData());
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                } else {
                    Type type = new TypeToken<BaseResponseModel<String>>() {
                    }.getType();
                    BaseResponseModel<String> model = new Gson().fromJson(content, type);
                    if (model.getCode() == 0) {
                        alipay(model.getData());
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(response.body());
            }
        });
    }

}
