/*
 * Changes the account's phone number. The area code is chosen on AreaCodeActivity and arrives over
 * EventBus into code. Requesting a verification code with usage "updateAccount" starts a 60-second
 * countdown on the request button. Confirming posts the code and new "code-phone" to
 * updateAccount. All four clickable views reach the single area method through @OnClick, which
 * switches on the view id.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改手机号界面
 */
public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.verifyCode_tv)
    TextView verifyCode_tv;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.confirm_LL)
    LinearLayout confirm_LL;
    @BindView(R.id.phoneCode_et)
    EditText phoneCode_et;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;
    /**
     * The activity itself, used to build the Intent for AreaCodeActivity.
     */
    private Context context = this;

    /**
     * Dialing prefix sent as "code-phone", so 86 and 12345678 give "86-12345678"; areaCode
     * replaces it.
     */
    private int code = 86;

    /**
     * Number last read from phone_et; each click sets it before senPhoneCode, verify or
     * requestBind reads it.
     */
    private String phone;

    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initBase(this);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        // Needed for areaCode to receive choices; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * One handler for back, area code, confirm and code request, chosen by the clicked view's id.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.back_iv,R.id.tv_area_code,R.id.confirm_LL,R.id.verifyCode_tv})
    public void area(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_area_code:
                startActivity(new Intent(context, AreaCodeActivity.class));
                break;
            case R.id.verifyCode_tv:
                // Spaces are removed after trimming, so "123 4567 890" becomes 10 characters and
                // passes the 6–15 check.
                phone = phone_et.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ChangePhoneActivity.this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 6 || phone.length() > 15) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_8));
                } else {
                    senPhoneCode(phone);
                }
                break;
            case R.id.confirm_LL:
                // Re-read so the update uses the field's current text, not the number the code
                // went to.
                phone = phone_et.getText().toString().trim().replaceAll(" ", "");
                if (verify()) {
                    requestBind();
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
    }

    /**
     * Checks the phone is non-empty and 6–15 characters, then that the code field is non-empty.
     * The first failure shows a toast and returns false. There is no password step.
     */
    private boolean verify() {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ChangePhoneActivity.this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
            return false;
        } else if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        } else if (phoneCode_et.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_9));
            return false;
        }
        return true;
    }


    /**
     * Posts "code-phone" with usage "updateAccount", decrypts the body and parses it as
     * BaseResponseModel<String>. Code 0 starts the countdown; other codes show the server's msg.
     */
    private void senPhoneCode(String phone) {
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.example/message/sendPhoneCode")
                .params("phone", code + "-" + phone)
                .params("usage", "updateAccount");

        stringPostRequest.execute(new StringDialogCallback(ChangePhoneActivity.this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String info = Base64Encrypt.decrypt(response.body());
                Type jsonType = new TypeToken<BaseResponseModel<String>>() {
                }.getType();
                BaseResponseModel<String> TranContent = new Gson().fromJson(info, jsonType);
                switch (TranContent.getCode()) {
                    case 0:
                        // Runs for 60000 ms with 1000 ms ticks. At 42300 ms left, a tick shows 42
                        // followed by the txt_208 text, in grey and disabled. onFinish restores
                        // the txt_12 text, the orange colour and the click.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                verifyCode_tv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.txt_208));
                                verifyCode_tv.setTextColor(Color.GRAY);
                                verifyCode_tv.setEnabled(false);
                            }

                            public void onFinish() {
                                verifyCode_tv.setText(getResources().getString(R.string.txt_12));
                                verifyCode_tv.setTextColor(Color.parseColor("#FF6320"));
                                verifyCode_tv.setEnabled(true);
                            }
                        }.start();
                        break;
                    default:
                        ToastUtils.showShort(TranContent.getMsg());
                        break;
                }
            }

            // Adds nothing to StringDialogCallback's own error handling.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Sends the code and the new "code-phone". An HTTP 200 answer whose body holds code 0 clears
     * the token and returns to LoginActivity; other codes show the server's msg.
     */
    private void requestBind() {
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.example/user/updateAccount")
                .params("phoneCode", phoneCode_et.getText().toString().replaceAll(" ", ""))
                .params("phone", code + "-" + phone);

        stringPostRequest.execute(new StringDialogCallback(ChangePhoneActivity.this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() == 200) {
                    String info = Base64Encrypt.decrypt(response.body());
                    Log.e("updateAccount", info);
                    // Parsed as Object data, since only the code and msg are read.
                    Type jsonType = new TypeToken<BaseResponseModel<Object>>() {
                    }.getType();
                    BaseResponseModel<Object> TranContent = new Gson().fromJson(info, jsonType);
                    // After the toast, the saved token and the current screen stay as they are.
                    if (TranContent.getCode() != 0) {
                        ToastUtils.showShort(TranContent.getMsg());
                        return;
                    }
                    SPUtils.getInstance().put("token", "");
                    ActivityUtils.startActivity(LoginActivity.class);
                    ActivityUtils.finishToActivity(LoginActivity.class, true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may update the label. It stores the new prefix and shows
     * "name code", so name and 852 give "name 852".
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode eventAreaCode) {
        code = eventAreaCode.getCode();
        tv_area_code.setText("" + eventAreaCode.getName() + " " + code + "");
    }
}
