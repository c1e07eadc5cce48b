/*
 * Links an external account, whose type and id arrive as extras on the launching Intent, to a
 * phone number. The user picks an area code on AreaCodeActivity. The choice comes back as an
 * EventAreaCode over EventBus and is stored in code. Requesting a verification code validates the
 * number, posts it to sendPhoneCode and starts a 60-second countdown that locks the request
 * button. Confirming posts the phone, code and account to bindAccount. A -1 reply reveals the
 * password section, after which verify also checks the password and the next bind sends nickname,
 * avatar and password too; a 0 reply goes to Utils.doLogin.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.LoginInfo;
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.Utils;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定账号界面
 */
public class BindAccountActivity extends BaseActivity {

    @BindView(R.id.verifyCode_tv)
    TextView verifyCode_tv;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.confirm_LL)
    LinearLayout confirm_LL;
    @BindView(R.id.phoneCode_et)
    EditText phoneCode_et;
    @BindView(R.id.password_visibility)
    LinearLayout password_visibility;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;
    /**
     * The activity itself, used to build the Intent for AreaCodeActivity.
     */
    private Context context = this;

    /**
     * Dialing prefix sent before the number as "code-phone", so 86 and 12345678 give
     * "86-12345678"; areaCode replaces it when an EventAreaCode arrives.
     */
    private int code = 86;

    /**
     * Last number read from phone_et; each click sets it before senPhoneCode, verify or
     * requestBind reads it.
     */
    private String phone;
    /**
     * Filled from the Intent extras in initView. Account type and id go with every bind; nickname
     * and avatar go only once the password section is visible.
     */
    private String mNickName;
    private String mAvatar;
    private int mAccountType;
    private String mAccountId;
    /**
     * Holds the latest countdown so onDestroy can cancel it and stop it from updating views after
     * the activity is gone.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initBase(this);
        // Must follow setContentView so the views exist, and precede initView, which sets
        // listeners on them.
        ButterKnife.bind(this);
        // Lets areaCode receive area-code choices; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * The chosen code comes back through the areaCode subscriber, not as an activity result.
     */
    @OnClick(R.id.tv_area_code)
    public void area() {
        startActivity(new Intent(context, AreaCodeActivity.class));
    }


    private void initView() {
        // getExtras returns null when the Intent has no extras, and the reads below would then
        // throw; a missing accountType reads as 0.
        Bundle bundle = getIntent().getExtras();
        mNickName = bundle.getString("nickName");
        mAvatar = bundle.getString("avatar");
        mAccountType = bundle.getInt("accountType");
        mAccountId = bundle.getString("accountId");

        // These two views get their handlers here, while tv_area_code uses @OnClick.
        verifyCode_tv.setOnClickListener(mOnClickListener);
        confirm_LL.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.verifyCode_tv:
                    // Spaces are removed after trimming, so "123 4567 890" becomes 10 characters
                    // and passes the 6–15 length check.
                    phone = phone_et.getText().toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(BindAccountActivity.this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
                    } else if (phone.length() < 6 || phone.length() > 15) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_8));
                    } else {
                        senPhoneCode(phone);
                    }
                    break;
                case R.id.confirm_LL:
                    // Re-read on confirm so the bind uses the field's current text, not the number
                    // the code was sent to.
                    phone = phone_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) {
                        requestBind();
                    }
                    break;
            }
        }
    };

    /**
     * Checks the phone is non-empty and 6–15 characters, then that the code field is non-empty.
     * The code field is not trimmed, so a lone space counts as entered. If the password section is
     * visible, it also checks the password is 6–16 characters after spaces are removed. The first
     * failure shows a toast and returns false.
     */
    private boolean verify() {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(BindAccountActivity.this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
            return false;
        } else if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        } else if (phoneCode_et.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_9));
            return false;
        } else if (password_visibility.getVisibility() == View.VISIBLE) {
            String password = password_et.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(getResources().getString(R.string.txt_10));
                return false;
            } else if (password.length() < 6 || password.length() > 16) {
                ToastUtils.showShort(getResources().getString(R.string.txt_11));
                return false;
            }
        }
        return true;
    }


    /**
     * Posts "code-phone" with usage "bindaccount". The body is decrypted with
     * Base64Encrypt.decrypt and parsed as BaseResponseModel<String>. Code 0 starts the countdown;
     * any other code shows the server's msg.
     */
    private void senPhoneCode(String phone) {
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.example/message/sendPhoneCode")
                .params("phone", code + "-" + phone)
                .params("usage", "bindaccount");

        stringPostRequest.execute(new StringDialogCallback(BindAccountActivity.this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String info = Base64Encrypt.decrypt(response.body());
                Type jsonType = new TypeToken<BaseResponseModel<String>>() {
                }.getType();
                BaseResponseModel<String> TranContent = new Gson().fromJson(info, jsonType);
                switch (TranContent.getCode()) {
                    case 0:
                        // Runs for 60000 ms with 1000 ms ticks. At 59500 ms left, a tick shows 59
                        // followed by the txt_208 text, in grey and disabled. onFinish restores
                        // the txt_12 text, the orange colour and the click.
                        mCountDownTimer = new CountDownTimer(60000, 1000) {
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
     * Every bind sends the code, "code-phone", account type, account id and
     * MyApplication.mRegistrationID.
     */
    private void requestBind() {
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://api.example/auth/bindAccount")
                .params("phoneCode", phoneCode_et.getText().toString().replaceAll(" ", ""))
                .params("phone", code + "-" + phone)
                .params("accountType", mAccountType)
                .params("accountId", mAccountId)
                .params("registrationId", MyApplication.mRegistrationID);

        // Adds profile and password only after a -1 reply has made the password section visible.
        if (password_visibility.getVisibility() == View.VISIBLE) {
            stringPostRequest.params("nickName", mNickName)
                    .params("avatar", mAvatar)
                    .params("password", password_et.getText().toString().replaceAll(" ", ""));
        }

        stringPostRequest.execute(new StringDialogCallback(BindAccountActivity.this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Only HTTP 200 bodies are decoded; any other status reaching onSuccess does
                // nothing further.
                if (response.code() == 200) {
                    Type jsonType = new TypeToken<BaseResponseModel<LoginInfo>>() {
                    }.getType();

                    BaseResponseModel<LoginInfo> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), jsonType);
                    switch (responseModel.getCode()) {
                        case 0:
                            // Utils.doLogin receives the raw response as well as the parsed model
                            // and this activity.
                            Utils.doLogin(response, responseModel, BindAccountActivity.this);
                            break;
                        // Shows the password section so the user can enter a password and confirm
                        // again, which then sends the extra fields.
                        case -1:
                            password_visibility.setVisibility(View.VISIBLE);
                            ToastUtils.showShort(getResources().getString(R.string.txt_13));
                            break;
                        default:
                            ToastUtils.showShort(responseModel.getMsg());
                            break;
                    }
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
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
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
