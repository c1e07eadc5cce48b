/*
 * Runs the sign-in screen: a user name and password, or a WeChat or QQ third-party login. Clicks
 * on all five controls go through one shared listener. The password path runs verify, then
 * requestLogin. The QQ path chains three asynchronous SDK callbacks (login, union id lookup, user
 * profile) before doLoginQQ posts to the server. Both server replies go through
 * Base64Encrypt.decrypt before Gson parses them as BaseResponseModel<LoginInfo>. onActivityResult
 * hands QQ results back to the shared QQ listener and copies a returned phone number into the user
 * name field.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipProtocolActivity;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.LoginInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.UserUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import me.alexrs.prefs.lib.Prefs;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_LL)
    LinearLayout login_LL;
    @BindView(R.id.login_forget_tv)
    TextView login_forget_tv;
    @BindView(R.id.login_register_tv)
    TextView login_register_tv;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.iv_qq)
    ImageView iv_qq;
    @BindView(R.id.login_userName_et)
    EditText login_userName_et;
    @BindView(R.id.login_password_et)
    EditText login_password_et;
    @BindView(R.id.text_view)
    TextView text_view;
    /**
     * Created anew on each QQ icon click; the QQ listener chain later stores the openid and access
     * token on this instance and reads its token back.
     */
    private Tencent mTencent;
    /**
     * Written by the union id callback, then read by the nested user-info callback when it calls
     * doLoginQQ.
     */
    private String mUnionid;//qq 登錄後的unionid
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initBase(this);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        String userName = Prefs.with(this).getString("userName", "");
        String password = Prefs.with(this).getString("password", "");
        login_LL.setOnClickListener(onClickListener);
        login_forget_tv.setOnClickListener(onClickListener);
        login_register_tv.setOnClickListener(onClickListener);
        iv_wx.setOnClickListener(onClickListener);
        iv_qq.setOnClickListener(onClickListener);
        // The four strings are joined in order, and the clickable ranges below are computed from
        // their lengths, so the resource order and the offsets must stay in step.
        String content = getResources().getString(R.string.login_conent);
        String content_a = getResources().getString(R.string.login_conent_a);
        String content_b = getResources().getString(R.string.login_conent_b);
        String content_c = getResources().getString(R.string.login_conent_c);
        SpannableStringBuilder style = new SpannableStringBuilder();
        String content_all = content + content_a + content_b + content_c;
        style.append(content_all);
        // Covers exactly content_a: if content has 10 chars and content_a has 4, the span is [10,
        // 14) and tapping it opens the user agreement.
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6320"));
            }

            @Override
            public void onClick(View widget) {
                agreement();
            }
        }, content.length(), content.length() + content_a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers exactly content_c, skipping content_b: with lengths 10, 4, 3 and 5 the span is
        // [17, 22) and tapping it opens the privacy policy.
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6320"));
            }

            @Override
            public void onClick(View widget) {
                privacy();
            }
        }, content.length() + content_a.length() + content_b.length(), content.length() + content_a.length() + content_b.length() + content_c.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans,
        // so the links would be coloured but inert.
        text_view.setMovementMethod(LinkMovementMethod.getInstance());
        text_view.setText(style, TextView.BufferType.SPANNABLE);
    }

    /**
     * Reuses VipProtocolActivity as a text viewer, passing the body under the "string" extra and
     * the heading under "title".
     */
    private void privacy() {
        startActivity(new Intent(this, VipProtocolActivity.class).putExtra("string", getResources().getString(R.string.privacy_policy)).putExtra("title", getResources().getString(R.string.Privacy_Policy)));
    }

    private void agreement() {
        startActivity(new Intent(this, VipProtocolActivity.class).putExtra("string", getResources().getString(R.string.user_protocol)).putExtra("title", getResources().getString(R.string.User_Agreement)));

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The request is only sent when verify accepts both fields.
                case R.id.login_LL://登录
                    if (verify()) {
                        requestLogin();
                    }
                    break;
                case R.id.login_forget_tv://忘记密码
                    // Request code 2; note that onActivityResult switches on the result code, not
                    // on this request code.
                    startActivityForResult(new Intent(LoginActivity.this, ForgetPasswordActivity.class), 2);
                    break;
                case R.id.login_register_tv://注册
                    startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 1);
                    break;
                case R.id.iv_wx://登錄微信
                    // Registers the app id with the WeChat API, then sends a SendAuth request with
                    // the snsapi_userinfo scope; nothing in this activity handles the
                    // authorization reply.
                    IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    api.sendReq(req);
                    break;
                case R.id.iv_qq:
                    // Login with scope "all" reports back through the shared listener, which
                    // receives the result via Tencent.onActivityResultData in onActivityResult.
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginActivity.this);
                    mTencent.login(LoginActivity.this, "all", listener);
                    break;
            }
        }
    };

    IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(final Object response) {
            try {
                // A ret of 0 means the QQ login succeeded; any other ret does nothing. A failed
                // cast or a missing key is swallowed by the catch below with no message shown.
                JSONObject jsonResponse = (JSONObject) response;
                int ret = jsonResponse.getInt("ret");
                if (ret == 0) {
                    final String openID = jsonResponse.getString("openid");
                    String accessToken = jsonResponse.getString("access_token");
                    String expires = jsonResponse.getString("expires_in");

                    // The openid and token must be stored on mTencent before getQQToken, so the
                    // UnionInfo and UserInfo requests below carry them.
                    mTencent.setOpenId(openID);
                    mTencent.setAccessToken(accessToken, expires);
                    QQToken qqToken = mTencent.getQQToken();
                    UnionInfo unionInfo = new UnionInfo(LoginActivity.this, qqToken);
                    unionInfo.getUnionId(new IUiListener() {
                        @Override
                        public void onComplete(Object response) {

                            if (response != null) {
                                JSONObject json = (JSONObject) response;
                                try {
                                    // A reply without "unionid" throws a JSONException, which the
                                    // catch turns into the "no unionid" toast, and the login stops
                                    // there.
                                    mUnionid = json.getString("unionid");
                                    Log.d("unionid", "onComplete: " + mUnionid);

                                    UserInfo info = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                                    info.getUserInfo(new IUiListener() {
                                        @Override
                                        public void onComplete(Object response) {
                                            if (response == null) {
                                                return;
                                            }
                                            try {
                                                JSONObject jo = (JSONObject) response;
                                                int ret = jo.getInt("ret");
                                                System.out.println("json=" + jo);

                                                String nickName = jo.getString("nickname");
                                                // The figureurl_qq field is passed on as the avatar
                                                // URL.
                                                String headimgurl = jo.getString("figureurl_qq");
                                                // openID comes from the outer login reply, captured
                                                // as a final local; mUnionid comes from the union id
                                                // step.
                                                doLoginQQ(openID, nickName, headimgurl, LoginActivity.this.mUnionid);

                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onError(UiError uiError) {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onWarning(int i) {

                                        }
                                    });

                                } catch (Exception e) {
                                    Toast.makeText(LoginActivity.this, "no unionid", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, "no unionid", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onWarning(int i) {

                        }
                    });

                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    };


    /**
     * Returns the MD5 digest as 64-bit-safe lowercase hex, always 32 characters, because each byte
     * is padded to two digits: 0x0a becomes "0a" and not "a". The checked encoding and algorithm
     * exceptions are rethrown unchecked.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        // replaceAll removes every plain space, interior ones included ("ab c" becomes "abc");
        // tabs and other whitespace stay.
        final String userName = login_userName_et.getText().toString().replaceAll(" ", "");
        final String password = login_password_et.getText().toString().replaceAll(" ", "");
        Log.d("registrationId", "requestLogin: " + MyApplication.mRegistrationID);
        // The tag ties the request to this activity so OkGo can cancel it by tag. The push
        // registration id goes along with the credentials.
        PostRequest postRequest = OkGo.post("https://api.example/auth/login").tag(this)
                .params("userName", userName)
                .params("password", password)
                .params("registrationId", MyApplication.mRegistrationID);
        postRequest.execute(new StringDialogCallback(LoginActivity.this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Type jsonType1 = new TypeToken<BaseResponseModel<LoginInfo>>() {
                }.getType();
                // The response body is decrypted first and only then parsed as JSON.
                BaseResponseModel<LoginInfo> model2 = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), jsonType1);
                // Code 0 is success; any other code shows the server's message and keeps the
                // screen open.
                if (model2.getCode() == 0) {
                    LoginInfo loginInfo = model2.getData();
                    // Only the user name is remembered for the next visit; the stored password is
                    // overwritten with an empty string.
                    Prefs.with(LoginActivity.this).save("userName", userName);
                    Prefs.with(LoginActivity.this).save("password", "");
                    // Merchant flag, token, user id and merchant id all go to the default SPUtils
                    // store under these keys, for other screens to read.
                    SPUtils.getInstance().put("is_merchant", loginInfo.getMerchant());
                    final String token = loginInfo.getToken();
                    SPUtils.getInstance().put("token", token);
                    SPUtils.getInstance().put("userid", loginInfo.getUserId());
                    SPUtils.getInstance().put("merchant_Id", loginInfo.getMerchantId());
                    UserBean userBean = new UserBean();
                    userBean.token = token;
                    UserUtils.saveUser(userBean);
                    // 初始化okgo
                    MyApplication.initOkgo(loginInfo.getToken());
                    startActivity(new Intent(LoginActivity.this, EmotionSelectActivity.class));
                    // RESULT_OK is set before finish so a caller that started this screen for a
                    // result sees the success.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showShort(model2.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 校验
     */
    private boolean verify() {
        // Only an exactly empty field is rejected; a name of only spaces passes here and is sent
        // as an empty string after requestLogin strips the spaces.
        if (login_userName_et.getText().toString().equals("")) {
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.txt_7), Toast.LENGTH_SHORT).show();
            return false;
        }
        //截取所有的空格
        String userName = login_userName_et.getText().toString().trim().replaceAll(" ", "");
        if (login_password_et.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_10));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Tencent helper with the shared listener; this
        // is how a QQ login started from iv_qq reaches onComplete.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);

        // Result codes 1 and 2 are both expected to carry a "phone" extra; data and its extras
        // must be non-null in those cases. Other result codes only do the Tencent forwarding
        // above.
        switch (resultCode) {
            case 1:
                String userNum = data.getExtras().getString("phone");
                login_userName_et.setText(userNum);
                break;
            case 2:
                String userNum2 = data.getExtras().getString("phone");
                login_userName_et.setText(userNum2);
                break;
        }
    }

    /**
     * Only openId and unionid identify the account to the server; nickName and headimgurl are used
     * only if the server asks for account binding.
     */
    private void doLoginQQ(String openId, String nickName, String headimgurl, String unionid) {
        PostRequest postRequest = OkGo.<String>post("https://api.example/auth/qqLogin")
                .params("openId", openId)
                .params("unionid", unionid)
                .params("registrationId", MyApplication.mRegistrationID);
        postRequest.execute(new StringDialogCallback(LoginActivity.this, true) {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(getResources().getString(R.string.txt_15));
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Even inside onSuccess, any HTTP status other than 200 is treated as a failed QQ
                // login.
                if (response.code() != 200) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_15));
                    return;
                }
                Type jsonType1 = new TypeToken<BaseResponseModel<LoginInfo>>() {
                }.getType();
                BaseResponseModel<LoginInfo> model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), jsonType1);
                if (model.getCode() == 0) {
                    LoginInfo loginInfo = model.getData();
                    // isBind 1 opens BindAccountActivity with account type 3 and the union id as
                    // account id; 0 completes the login through Utils.doLogin; any other value
                    // does nothing.
                    int isBind = loginInfo.getIsBind();
                    if (isBind == 1) {
                        Intent intent = new Intent(LoginActivity.this, BindAccountActivity.class);
                        intent.putExtra("nickName", nickName);
                        intent.putExtra("avatar", headimgurl);
                        intent.putExtra("accountType", 3);
                        intent.putExtra("accountId", unionid);
                        startActivity(intent);
                    } else if (isBind == 0) {
                        Utils.doLogin(response, model, LoginActivity.this);
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.txt_15));
                }
            }
        });
    }
}
