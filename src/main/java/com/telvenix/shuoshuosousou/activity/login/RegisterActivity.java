/*
 * Runs the phone-number registration screen: the user may change the dialing code, requests an SMS
 * code, then submits phone, password and code. Both requests are OkGo POSTs whose response body is
 * passed through Base64Encrypt.decrypt, parsed by Gson into a BaseResponseModel, and treated as
 * success only when its code is 0. The phone and code fields are shared state: the click handler
 * and the EventAreaCode subscriber write them, and both requests read them to build a "code-phone"
 * parameter. On successful registration the activity returns result 1 with the entered phone and
 * finishes.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.vip.VipProtocolActivity;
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
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.Register_verifyCode_tv)//点击获取验证码
            TextView Register_verifyCode_tv;
    @BindView(R.id.Register_phone_et)//输入手机号
            EditText Register_phone_et;
    @BindView(R.id.Register_password_et)//设置密码
            EditText Register_password_et;
    @BindView(R.id.Register_confirm_LL)//立即注册
            LinearLayout Register_confirm_LL;
    @BindView(R.id.Register_phoneCode_et)//输入获取验证码框
            EditText Register_phoneCode_et;
    @BindView(R.id.register_goToLogin_tv)//去登陆
            TextView register_goToLogin_tv;
    /**
     * Activity alias used as the Context for the Intents this screen starts.
     */
    private Context context = this;
    /**
     * Phone text with every space removed, refreshed on each verify-code or register click before
     * validation; verify() and requestRegister() read this copy, not the field.
     */
    private String phone;
    /**
     * Stays null until an SMS request succeeds; onDestroy cancels it only when it was created.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;

    /**
     * Dialing prefix joined to the phone as "code-phone", e.g. 86 and 12345678 give "86-12345678";
     * starts at 86 and is replaced by areaCode().
     */
    private int code = 86;
    @BindView(R.id.text_view)
    TextView text_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the annotated views exist, and binding
        // must come before initView, which attaches listeners to those fields.
        setContentView(R.layout.activity_register);
        initBase(this);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, so areaCode() receives
        // events only while the screen exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @OnClick(R.id.tv_area_code)
    public void area() {
        // Opens the code picker; a new prefix reaches this screen only through areaCode().
        startActivity(new Intent(context, AreaCodeActivity.class));
    }

    /**
     * Shows the user protocol text and title in VipProtocolActivity through the "string" and
     * "title" extras; the first clickable span in initView calls it.
     */
    public void agreement() {
        startActivity(new Intent(context, VipProtocolActivity.class)
                .putExtra("string", getResources().getString(R.string.user_protocol))
                .putExtra("title", getResources().getString(R.string.User_Agreement)));
    }

    /**
     * Same as agreement() but with the privacy policy text; the second clickable span calls it.
     */
    public void privacy() {
        startActivity(new Intent(context, VipProtocolActivity.class)
                .putExtra("string", getResources().getString(R.string.privacy_policy))
                .putExtra("title", getResources().getString(R.string.Privacy_Policy)));
    }

    //初始化
    private void initView() {
        Register_verifyCode_tv.setOnClickListener(mOnClickListener);
        Register_confirm_LL.setOnClickListener(mOnClickListener);
        register_goToLogin_tv.setOnClickListener(mOnClickListener);

        String textD = getResources().getString(R.string.login_conent_d);
        String textA = getResources().getString(R.string.login_conent_a);
        String textB = getResources().getString(R.string.login_conent_b);
        String textC = getResources().getString(R.string.login_conent_c);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The notice is textD+textA+textB+textC, so span offsets below are sums of these lengths.
        builder.append(textD + textA + textB + textC);

        // This span covers exactly textA: if textD has 5 chars and textA 4, it spans offsets 5 to
        // 9. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        builder.setSpan(new ClickableSpan() {
            //处理超链接点击事件
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling before the color is overridden.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6320")); //设置文字颜色
            }

            @Override
            public void onClick(View widget) {
                //点击事件处理
                agreement();
            }
        }, textD.length(), textD.length() + textA.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span skips textB and covers textC: with lengths 5, 4, 3 and 6 it runs from 12 to
        // 18.
        builder.setSpan(new ClickableSpan() {
            //处理超链接点击事件
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6320")); //设置文字颜色
            }

            @Override
            public void onClick(View widget) {
                //点击事件处理
                privacy();
            }
        }, textD.length() + textA.length() + textB.length(),
                textD.length() + textA.length() + textB.length() + textC.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView never reach the spans' onClick.
        text_view.setMovementMethod(LinkMovementMethod.getInstance());
        text_view.setText(builder, TextView.BufferType.SPANNABLE);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Register_verifyCode_tv://点击获取验证码
                    // Spaces anywhere are stripped, so "138 0013 8000" becomes "13800138000"
                    // before checks.
                    phone = Register_phone_et.getText().toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_7));
                        return;
                    } else {
                        // Only the length is checked, 6 to 15 characters inclusive, so non-digit
                        // input still reaches the server.
                        if (phone.length() < 6 || phone.length() > 15) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_8));
                            return;
                        } else senPhoneCode(phone);
                    }
                    break;
                case R.id.Register_confirm_LL://立即注册
                    // Read again here because the user may edit the number after requesting a
                    // code.
                    phone = Register_phone_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) {
                        requestRegister();
                    }
                    break;
                case R.id.register_goToLogin_tv://去登陆
                    // Returns to the previous screen without setting a result.
                    finish();
                    break;
            }
        }
    };

    private void requestRegister() {

        // Sends the same space-stripped password and code values that verify() accepted, with the
        // phone prefixed by the current dialing code.
        OkGo.<	String>post("https://api.app-server.example/auth/register")
                .params("phone", code + "-" + phone)
                .params("password", Register_password_et.getText().toString().replaceAll(" ", ""))
                .params("phoneCode", Register_phoneCode_et.getText().toString().replaceAll(" ", ""))
                .execute(new StringDialogCallback(this, true) {

                    @Override
                    public void onSuccess(Response<	String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<String>>() {
                        }.getType();
                        // Decryption must precede parsing since the body is not plain JSON;
                        // getCode() 0 means registered, anything else shows the server message.
                        BaseResponseModel baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (baseResponseModel.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra
                                    ("phone", Register_phone_et.getText().toString().replaceAll(" ", ""));
                            // Result code 1 with the "phone" extra lets the caller use the
                            // registered number after this screen finishes.
                            setResult(1, intent);
                            finish();
                        } else {
                            ToastUtils.showShort(baseResponseModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Failure is only logged here beyond what super.onError does; the user
                        // stays on the form.
                        Log.e("error", getResources().getString(R.string.txt_16));
                    }
                });

    }


    /**
     * 验证判断
     */
    private boolean verify() {
        //手机
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
            return false;
        } else if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        }
        //验证码
        if (Register_phoneCode_et.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_9));
            return false;
        }

        //密码
        String password = Register_password_et.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_10));
            return false;
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showShort(getResources().getString(R.string.txt_11));
            return false;
        }
        return true;
    }

    //申请发送短信验证码
    private void senPhoneCode(String phoneNumber) {

        OkGo.<	String>post("https://api.app-server.example/message/sendPhoneCode")
                .params("phone", code + "-" + phoneNumber)
                .params("usage", "register")
                .execute(new StringDialogCallback(this, true) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        String s = Base64Encrypt.decrypt(response.body());
                        Type type = new TypeToken<BaseResponseModel<String>>() {
                        }.getType();
                        BaseResponseModel model = new Gson().fromJson(s, type);
                        if (model.getCode() == 0) {
                            //倒计时读秒
                            long waitTime = 1000 * 60;
                            long Countdown = 1000;
                            countDownTimer = new CountDownTimer(waitTime, Countdown) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    Register_verifyCode_tv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.txt_208));
                                    Register_verifyCode_tv.setTextColor(Color.GRAY);
                                    Register_verifyCode_tv.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    Register_verifyCode_tv.setText(getResources().getString(R.string.txt_12));
                                    Register_verifyCode_tv.setTextColor(Color.parseColor("#FF6320"));
                                    Register_verifyCode_tv.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        } else {
                            ToastUtils.showShort(model.getMsg());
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
        EventBus.getDefault().unregister(this);
        // Null when no SMS request has succeeded, so the cancel is skipped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Delivered on the main thread so the TextView can be updated directly; the event's code
     * replaces the prefix and the label shows name and code, e.g. "Name 44".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode code) {
        this.code = code.getCode();
        tv_area_code.setText(code.getName() + " " + this.code);
    }
}
