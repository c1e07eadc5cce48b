/*
 * Resets an account password using a phone verification code. Tapping the send-code view strips
 * spaces from the phone and checks its length. It then posts the phone as area code, hyphen,
 * number, and on a success code starts a 60-second countdown that keeps the view disabled. Confirm
 * runs verify() and then posts the phone, the new password and the code; on success it returns
 * result 2 with the phone and finishes. The area code starts at 86 and changes whenever an
 * EventAreaCode event reaches areaCode, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.telvenix.shuoshuosousou.activity.login;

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
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：找回密码
 */

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * The views below are filled in by ButterKnife.bind in onCreate through the generated binding
     * class, and that class sets them back to null on unbind.
     */
    @BindView(R.id.retrieve_verifyCode_tv)
    TextView retrieve_verifyCode_tv;
    @BindView(R.id.retrieve_phone_et)
    EditText retrieve_phone_et;
    @BindView(R.id.retrieve_password_et)
    EditText retrieve_password_et;
    @BindView(R.id.retrieve_confirm_LL)
    LinearLayout retrieve_confirm_LL;
    @BindView(R.id.retrieve_phoneCode_et)
    EditText retrieve_phoneCode_et;
    @BindView(R.id.retrieve_goToLogin_tv)
    TextView retrieve_goToLogin_tv;
    /**
     * Phone with every space removed, read again from the input on each confirm or send-code click
     * before it is checked or sent.
     */
    private String phone;
    private Context context = this;
    /**
     * Area code joined to the phone in both requests, e.g. 86 and 123456 are sent as "86-123456".
     */
    private int code = 86;
    /**
     * Set only after a successful send-code response, so it is null until then; onDestroy cancels
     * it.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initBase(this);
        // Binding needs the layout set just above, and initView uses the bound views, so this call
        // must sit between them.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, areaCode can change the
        // prefix.
        EventBus.getDefault().register(this);
        initView();
    }

    @OnClick(R.id.tv_area_code)
    public void area() {
        // No result is requested here; code changes only when an EventAreaCode event reaches
        // areaCode.
        startActivity(new Intent(context, AreaCodeActivity.class));
    }

    private void initView() {
        // These three views share one listener that switches on the view id, while the area label
        // gets its click through @OnClick in the binding class.
        retrieve_verifyCode_tv.setOnClickListener(mOnClickListener);
        retrieve_confirm_LL.setOnClickListener(mOnClickListener);
        retrieve_goToLogin_tv.setOnClickListener(mOnClickListener);
    }



    /**
     * 事件监听区域
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.retrieve_confirm_LL:
                    // Trims, then removes every inner space, e.g. " 12 34 56 " becomes "123456".
                    phone = retrieve_phone_et.getText().toString().trim().replaceAll(" ", "");
                    boolean veify = verify();
                    if (veify) {
                        requestRetrieve();
                    }
                    break;
                case R.id.retrieve_verifyCode_tv:
                    phone = retrieve_phone_et.getText().toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uses the same inclusive 6 to 15 bound as verify, so a 5-character or
                    // 16-character phone is stopped before any request is made.
                    if (phone.length() < 6 || (phone.length() > 15)) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_8));
                        return;
                    }
                    senPhoneCode(phone);
                    break;
                case R.id.retrieve_goToLogin_tv:
                    // Closes without calling setResult, unlike a successful reset.
                    ForgetPasswordActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * 找回密码请求
     */
    private void requestRetrieve() {
        // The password and code have spaces removed but are otherwise sent as typed; the phone
        // carries the current area code prefix.
        PostRequest<String> request = OkGo.<String>post("https://www.api.example/auth/forgetPassword")
                .params("phone", code + "-" + phone)
                .params("password", retrieve_password_et.getText().toString().replaceAll(" ", ""))
                .params("code", retrieve_phoneCode_et.getText().toString().replaceAll(" ", "")
                );
        request.execute(new StringDialogCallback(this, true) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Type jsonType = new TypeToken<BaseResponseModel<String>>() {
                }.getType();
                // The body is first passed through Base64Encrypt.decrypt, and only the result is
                // parsed by Gson as BaseResponseModel<String>.
                BaseResponseModel<String> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), jsonType);
                // Code 0 is the only success: the caller receives result code 2 with the phone
                // under the "phone" extra. Any other code shows the server message and keeps the
                // screen open.
                if (responseModel.getCode() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", retrieve_phone_et.getText().toString().replaceAll(" ", ""));
                    setResult(2, intent);
                    finish();
                } else {
                    ToastUtils.showShort(responseModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure, which shows its own toast. Phone must be
     * 6 to 15 characters and password 6 to 16 characters, both inclusive. The password length is
     * measured after spaces are removed, on the text that is sent.
     */
    private boolean verify() {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone.length() < 6 || (phone.length() > 15)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        }
        if (retrieve_phoneCode_et.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_9));
            return false;
        }
        // For example, "abc 123" becomes "abc123", counts as 6 characters and passes the length
        // check.
        String password = retrieve_password_et.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_10));
            return false;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showShort(getResources().getString(R.string.txt_11));
            return false;
        }
        return true;
    }

    /*发送手机验证码*/
    private void senPhoneCode(String phone) {
        // Uses the same code-phone form as requestRetrieve, plus a fixed usage value.
        PostRequest<String> request = OkGo.<String>post("https://www.api.example/message/sendPhoneCode")
                .params("phone", code + "-" + phone)
                .params("usage", "forgetpassword");
        request.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String responseSuc = Base64Encrypt.decrypt(response.body());
                Type jsonType = new TypeToken<BaseResponseModel<String>>() {
                }.getType();
                BaseResponseModel<String> responseModel = new Gson().fromJson(responseSuc, jsonType);
                // The countdown starts only on code 0, so a failed send leaves the view enabled
                // for another try.
                if (responseModel.getCode() == 0) {
                    // Runs 60000 ms in 1000 ms ticks; integer division turns e.g. 59999 ms into
                    // 59, shown before the txt_208 text.
                    countDownTimer = new CountDownTimer(60000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            retrieve_verifyCode_tv.setText(millisUntilFinished / 1000 + getResources().getString(R.string.txt_208));
                            retrieve_verifyCode_tv.setTextColor(Color.GRAY);
                            retrieve_verifyCode_tv.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            // Restores the txt_12 label and orange colour and enables the view
                            // again so a new code can be requested.
                            retrieve_verifyCode_tv.setText(getResources().getString(R.string.txt_12));
                            retrieve_verifyCode_tv.setTextColor(Color.parseColor("#FF6320"));
                            retrieve_verifyCode_tv.setEnabled(true);
                        }
                    }.start();
                } else {
                    ToastUtils.showShort(responseModel.getMsg());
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
        // Null when no code was ever sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode eventAreaCode) {
        // Later requests use the new prefix; the label shows the name, a space, then the code,
        // e.g. "Name 86".
        code = eventAreaCode.getCode();
        tv_area_code.setText(eventAreaCode.getName() + " " + code);
    }
}
