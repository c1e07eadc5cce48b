/*
 * Settings screen for the signed-in user. It fills its rows from values saved in SPUtils and from
 * extras in the launching Intent, then routes most taps through one shared click listener. The
 * background-music and privacy switches each send a request as soon as they change. Every response
 * body is passed through Base64Encrypt.decrypt before it is logged or parsed with Gson. Avatar,
 * signature, default-head and login screens are started for a result, and onActivityResult matches
 * their request codes to update the views or close screens. Leaving by the back icon or the back
 * key sets result code 305 for the caller.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionSelectActivity;
import com.telvenix.shuoshuosousou.activity.login.ChangePhoneActivity;
import com.telvenix.shuoshuosousou.activity.login.LoginActivity;
import com.telvenix.shuoshuosousou.activity.my.AboutUsActivity;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.VersionListBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.DataCleanManager;
import com.telvenix.shuoshuosousou.utils.MyRequestOptions;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.suke.widget.SwitchButton;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.activity_setting_head_iv)
    ImageView activity_setting_head_iv;
    @BindView(R.id.activity_setting_name_tv)
    TextView activity_setting_name_tv;
    @BindView(R.id.activity_setting_signature_rl)
    RelativeLayout activity_setting_signature_rl;
    @BindView(R.id.rl_change_phone)
    RelativeLayout rl_change_phone;
    @BindView(R.id.activity_setting_logout_rl)
    RelativeLayout activity_setting_logout_rl;
    @BindView(R.id.setting_clearCache_rl)
    RelativeLayout setting_clearCache_rl;
    @BindView(R.id.setting_invite_rl)
    RelativeLayout setting_invite_rl;
    @BindView(R.id.setting_feedback_rl)
    RelativeLayout setting_feedback_rl;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.AboutUs_rl)
    RelativeLayout AboutUs_rl;
    @BindView(R.id.manageType_iv)
    ImageView manageType_iv;
    @BindView(R.id.activity_setting_isPay_iv)
    ImageView activity_setting_isPay_iv;
    @BindView(R.id.activity_setting_music_iv)
    SwitchButton activity_setting_music_iv;
    @BindView(R.id.sb_publish)
    SwitchButton sbPublish;
    @BindView(R.id.tv_versions)
    TextView tv_versions;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_change_phone)
    TextView tv_change_phone;
    @BindView(R.id.setting_main_ll)
    ScrollView setting_main_ll;


    /**
     * Initial auto-pay flag from the Intent, where 1 means on. It only sets the icon's starting
     * selected state, and later taps change the icon without updating this field.
     */
    private int mAutoPay;

    /**
     * Initial background-music flag from the Intent, where 1 means on. Later requests send the
     * switch state, not this field.
     */
    private int mPlayBgm;

    /**
     * Initial privacy flag from the Intent. A value of 1 means private, so the publish switch
     * starts unchecked for 1 and checked for any other value.
     */
    private int isPrivate;

    /**
     * Current signature text. It is seeded from the Intent, passed to SignatureActivity, and
     * replaced when that screen returns with result 308.
     */
    private String mSign;

    /**
     * Avatar chooser sheet, created on first use by showPopupWindow and then reused.
     */
    private PopupWindow mPopupWindow;

    /**
     * Set once the popup has been built, so later taps on the head image reuse mPopupWindow
     * instead of inflating it again.
     */
    private boolean mInitPopWindow;

    private AlertDialog mCustomizeDialog;

    /**
     * Avatar location from the Intent, loaded with a circle crop into the head image.
     */
    private String mAvatar;

    /**
     * Nickname from the Intent. initView calls equals on it, so the launching Intent needs to
     * carry this extra.
     */
    private String mNickName;
    @BindView(R.id.rl_version)
    RelativeLayout rl_version;
    /**
     * Download path taken from each successful version-check reply that has code 0.
     */
    private String mVersionPath;

    /**
     * The order of steps matters. setContentView must come before ButterKnife.bind so the ids
     * resolve against the inflated layout, and initView runs last because it dereferences the
     * bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initBase(this);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Returns this app's own versionName, or an empty string if the package lookup throws. The
     * version check strips the dots from this value to compare numbers.
     */
    public String getVerName() {
        String verName = "";
        try {
            verName = getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    private void initView() {
        // Account name and phone come from local SPUtils storage, not from the Intent extras read
        // below.
        String userName = SPUtils.getInstance().getString("userName_info");
        String phone = SPUtils.getInstance().getString("phone_info");
        tv_account.setText(userName);
        tv_change_phone.setText(phone);
        // The label is the version string resource followed directly by versionName, with no
        // separator added here.
        tv_versions.setText(getResources().getString(R.string.version) + getVerName());
        Intent intent = getIntent();
        mAutoPay = intent.getIntExtra("autoPay", 0);
        mPlayBgm = intent.getIntExtra("playBgm", 0);
        isPrivate = intent.getIntExtra("isPrivate", 0);
        mAvatar = intent.getStringExtra("avatar");
        mNickName = intent.getStringExtra("nickName");
        mSign = intent.getStringExtra("sign");
        // manageType picks a badge: 1 and 2 show two different icons, and any other value hides
        // the badge. That includes 0, the default when the extra is missing.
        int manageType = intent.getIntExtra("manageType", 0);
        switch (manageType) {
            default:
                manageType_iv.setVisibility(View.GONE);
                break;
            case 1:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                break;
        }
        // An empty nickname shows a string resource instead. The same view receives the
        // editor-action listener below, so editing it and pressing done sends a rename.
        if (mNickName.equals("")) {
            activity_setting_name_tv.setText(getResources().getString(R.string.txt_144));
        } else {
            activity_setting_name_tv.setText(mNickName);
        }
        tv_signature.setText(mSign);
        // Each flag is compared with 1. For example, autoPay 1 selects the icon, while 0 or any
        // other value leaves it unselected.
        activity_setting_isPay_iv.setSelected(mAutoPay == 1 ? true : false);
        activity_setting_music_iv.setChecked(mPlayBgm == 1 ? true : false);
        // The publish switch is the inverse of privacy: isPrivate 1 gives an unchecked switch, and
        // 0 gives a checked one.
        sbPublish.setChecked(isPrivate == 1 ? false : true);
        Glide.with(this)
                .load(mAvatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(activity_setting_head_iv);
        // The switch listeners are attached after the initial setChecked calls above, so filling
        // the switches from the Intent does not send any requests.
        activity_setting_isPay_iv.setOnClickListener(mOnClickListener);
        // A music-switch change sends the new state in the URL path, 1 for on and 0 for off. The
        // reply is only logged, and a non-200 code ends the callback early.
        activity_setting_music_iv.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                int i = isChecked ? 1 : 0;
                OkGo.get("https://api.server.example/user/openBgm/" + i)
                        .execute(new StringDialogCallback(SettingActivity.this, true) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Log.d("openBgm", "onSuccess: ");
                                if (response.code() != 200) {
                                    return;
                                }
                                String decode = Base64Encrypt.decrypt(response.body());
                                Log.d("openBgm", "onSuccess: " + decode);
                            }
                        });
            }
        });

        // Privacy is posted as isPrivate, inverted from the switch: unchecked sends 1 and checked
        // sends 0. The reply is only logged.
        sbPublish.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                int private1 = 0;
                if (!isChecked) {
                    private1 = 1;
                }
                PostRequest requestOrder = (PostRequest) OkGo.post("https://api.server.example/user/updatePrivate")
                        .params("isPrivate", private1);
                requestOrder.execute(new StringDialogCallback(SettingActivity.this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.d("publish", "onSuccess: ");
                        if (response.code() != 200) {
                            return;
                        }
                        String decode = Base64Encrypt.decrypt(response.body());
                        Log.d("openBgm", "onSuccess: " + decode);
                    }
                });
            }
        });
        // The remaining rows share mOnClickListener, which dispatches on the clicked view's id.
        activity_setting_signature_rl.setOnClickListener(mOnClickListener);
        rl_change_phone.setOnClickListener(mOnClickListener);
        setting_invite_rl.setOnClickListener(mOnClickListener);
        setting_clearCache_rl.setOnClickListener(mOnClickListener);
        setting_feedback_rl.setOnClickListener(mOnClickListener);
        activity_setting_logout_rl.setOnClickListener(mOnClickListener);
        activity_setting_head_iv.setOnClickListener(mOnClickListener);
        activity_setting_name_tv.setOnEditorActionListener(mOnEditorActionListener);
        back_iv.setOnClickListener(mOnClickListener);
        AboutUs_rl.setOnClickListener(mOnClickListener);
        rl_version.setOnClickListener(mOnClickListener);

    }

    /**
     * 键盘点击完成 发送昵称到服务器
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_DONE triggers the update, and the trimmed text is sent as it is.
            // Returning false leaves the event to the default editor handling as well.
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    String nickName = activity_setting_name_tv.getText().toString().trim();
                    requestUpdata(nickName);
                    break;
            }
            return false;
        }
    };

    /**
     * 修改昵称
     */
    private void requestUpdata(String nickName) {
        // Sends the nickname as a form parameter of the updateUserInfo call. Nothing on screen
        // changes here, because the text view already shows what the user typed.
        PostRequest postRequest = OkGo.post("https://api.server.example/user/updateUserInfo");
        postRequest.params("nickName", nickName);
        postRequest.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The decrypted body is parsed as a BaseResponseModel with an untyped payload.
                // Code 0 shows a toast, and any other code ends silently.
                Type beanType = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                String s = Base64Encrypt.decrypt(response.body());
                BaseResponseModel baseResponseModel = new Gson().fromJson(s, beanType);
                if (baseResponseModel.getCode() == 0) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_244));
                }
            }
        });
    }

    /**
     * 得到应用程序版本编码（版本code）
     *
     * @return 如果获取失败则返回0
     */
    public int packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The integer versionCode is what the version check sends as versionImp. The dotted
            // versionName comes separately from getVerName.
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 退出登录
     */
    private void requestLogout() {
        // On code 0, the stored token is cleared and LoginActivity is opened with request code
        // 100, which onActivityResult watches. Any other code shows the server's message, and the
        // user stays signed in.
        OkGo.post("https://api.server.example/auth/logout")
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.e("logout", Base64Encrypt.decrypt(response.body()));

                        Type beanType = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel baseResponseModel = new Gson().
                                fromJson(Base64Encrypt.decrypt(response.body()), beanType);

                        int code = baseResponseModel.getCode();
                        if (code == 0) {
                            SPUtils.getInstance().put("token", "");
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 100);
                        } else {
                            ToastUtils.showShort(baseResponseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Each call builds a new dialog from dialog_clear_cache. Tapping outside cannot close it,
        // so only its two buttons dismiss it.
        AlertDialog customizeDialog = new AlertDialog.Builder(this).create();
        customizeDialog.setCancelable(false);//点击外部不能消失
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache, null);
        customizeDialog.setView(view);
        view.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customizeDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache is cleared only on confirm, and the dialog is then dismissed. No
                // result or size is shown here.
                DataCleanManager.clearAllCache(SettingActivity.this);
                customizeDialog.dismiss();
            }
        });
        customizeDialog.show();
    }

    private boolean isInitDialog;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. Ids without a case do nothing.
            switch (view.getId()) {
                case R.id.activity_setting_head_iv:
                    showPopupWindow();
                    break;
                case R.id.activity_setting_signature_rl:
                    // Signature editing uses request code 308 and passes the current text.
                    // onActivityResult accepts the new text only when the result code is also 308.
                    startActivityForResult(new Intent(SettingActivity.this, SignatureActivity.class)
                            .putExtra("is_signature", 0)
                            .putExtra("sign", mSign), 308);
                    break;
                case R.id.AboutUs_rl:
                    startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                    break;
                case R.id.setting_invite_rl:
                    startActivity(new Intent(SettingActivity.this, InviteFriendActivity.class));
                    break;
                case R.id.setting_clearCache_rl:
                    clearCache();
                    break;
                case R.id.setting_feedback_rl:
                    // FeedbackActivity receives is_signature 1, while the signature row passes 0
                    // to SignatureActivity.
                    startActivity(new Intent(SettingActivity.this, FeedbackActivity.class)
                            .putExtra("is_signature", 1));
                    break;
                case R.id.activity_setting_logout_rl:
                    requestLogout();
                    break;
                case R.id.rl_change_phone:
                    startActivity(new Intent(SettingActivity.this, ChangePhoneActivity.class));
                    break;
                case R.id.back_iv:
                    // Result 305 is set before finishing so the caller can tell that this screen
                    // closed. onKeyDown does the same for the hardware back key.
                    setResult(305);
                    finish();
                    break;
                case R.id.activity_setting_isPay_iv:
                    // The auto-pay icon only flips its selected state locally. No request is sent
                    // here.
                    if (activity_setting_isPay_iv.isSelected()) {
                        activity_setting_isPay_iv.setSelected(false);
                    } else {
                        activity_setting_isPay_iv.setSelected(true);
                    }
                    break;
                // Flips the music switch by hand and stores the new value, 0 or 1, in the status
                // field before putting it in the path. For example, turning it from on to off
                // requests openBgm/0.
                case R.id.activity_setting_music_iv:
                    //背景音乐
                    if (activity_setting_music_iv.isChecked()) {
                        activity_setting_music_iv.setChecked(false);
                        status = 0;
                    } else {
                        activity_setting_music_iv.setChecked(true);
                        status = 1;
                    }
                    OkGo.get("https://api.server.example/user/openBgm/" + status)
                            .execute(new StringDialogCallback(SettingActivity.this, true) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    Log.d("openBgm", "onSuccess: ");
                                    if (response.code() != 200) {
                                        return;
                                    }
                                    String decode = Base64Encrypt.decrypt(response.body());
                                    Log.d("openBgm", "onSuccess: " + decode);
                                }
                            });
                    break;

                // Flips the publish switch, then sends isPrivate as a GET parameter, inverted from
                // the new state: checked sends 0 and unchecked sends 1.
                case R.id.sb_publish:
                    if (sbPublish.isChecked()) {
                        sbPublish.setChecked(false);
                    } else {
                        sbPublish.setChecked(true);
                    }
                    GetRequest getRequest = (GetRequest) OkGo.get("https://api.server.example/user/updatePrivate")
                            .params("isPrivate", sbPublish.isChecked() ? 0 : 1);
                    getRequest.execute(new StringDialogCallback(SettingActivity.this, true) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            Log.d("publish", "onSuccess: ");
                            if (response.code() != 200) {
                                return;
                            }
                            String decode = Base64Encrypt.decrypt(response.body());
                            Log.d("openBgm", "onSuccess: " + decode);
                        }
                    });
                    break;
                case R.id.rl_version:
                    // The request sends the integer versionCode as versionImp, together with
                    // versionType 1.
                    int verCode = packageCode(SettingActivity.this);
                    PostRequest postRequest = (PostRequest) OkGo.post("https://api.server.example/version/newVersion")
                            .params("versionImp", verCode);
                    postRequest.params("versionType", 1);
                    postRequest.execute(new StringDialogCallback(SettingActivity.this, true) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            if (response.code() != 200) {
                                return;
                            }
                            String result = Base64Encrypt.decrypt(response.body());
                            Log.d("getMarkerManager", "onSuccess: " + result);
                            VersionListBean versionListBean = new Gson().fromJson(result, VersionListBean.class);
                            // Only a reply with code 0 and a non-empty versionImp is compared. In
                            // every other case nothing is shown.
                            if (versionListBean.getCode() == 0) {
                                VersionListBean.DataBean data = versionListBean.getData();
                                String versionImp = data.getVersionImp();
                                mVersionPath = data.getVersionPath();
                                if (versionImp != null && !"".equals(versionImp)) {
                                    // Both version strings lose their dots and are parsed as
                                    // integers. For example, local 1.2.3 becomes 123 and server
                                    // 1.2.4 becomes 124, and since 124 > 123 the update dialog
                                    // opens. An equal or lower server number shows a toast
                                    // instead.
                                    int native_ = Integer.parseInt(getVerName().replace(".", ""));
                                    int web = Integer.parseInt(versionImp.replace(".", ""));
                                    if (web > native_) {
                                        AppTools.showUpdateDialog(SettingActivity.this, data);
                                    } else {
                                        ToastUtils.showShort(getResources().getString(R.string.txt_246));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Last music state sent by the click handler, 0 or 1. The switch's own change listener uses a
     * local value instead.
     */
    int status = 0;

    /**
     * 打开PopupWindow
     */
    private void showPopupWindow() {
        // The popup and its three click handlers are built only on the first call. The
        // constructor's last argument makes the popup focusable.
        if (!mInitPopWindow) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_headiv, null);
            contentView.findViewById(R.id.layout_cancel_rl).setOnClickListener(mPoPupClickListener);
            contentView.findViewById(R.id.photo_rl).setOnClickListener(mPoPupClickListener);
            contentView.findViewById(R.id.basics_rl).setOnClickListener(mPoPupClickListener);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Every way of closing the popup ends in this listener, which restores full window
            // alpha and undoes the dimming applied below.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
            mInitPopWindow = true;
        }
        // The window is dimmed to 0.4 and the sheet is shown at the bottom of the window that
        // holds the scroll view.
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(setting_main_ll, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置窗口透明度
     */
    public void backgroundAlpha(float value) {
        // Changes alpha in the activity window's own layout params. A value of 1.0 is fully
        // opaque, and 0.4 is used while the popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = value;
        getWindow().setAttributes(lp);
    }

    /**
     * popupWindow监听（选择相册 / 选择默认头像 / 取消）
     */
    private View.OnClickListener mPoPupClickListener = new View.OnClickListener() {
        // Each option dismisses the popup after acting, which also brings the window alpha back to
        // 1.0 through the dismiss listener.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The gallery allows a single image and returns through onActivityResult with
                // PictureConfig.CHOOSE_REQUEST.
                case R.id.photo_rl:
                    //打开相册
                    PictureSelector.create(SettingActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)
                            .isAndroidQTransform(true).forResult(PictureConfig.CHOOSE_REQUEST);
                    mPopupWindow.dismiss();
                    break;
                case R.id.basics_rl:
                    // Default avatars come back on request code 204, and DefaultHeadActivity must
                    // also answer with result code 204 for the choice to be applied.
                    Intent intentDefaultHead = new Intent(SettingActivity.this, DefaultHeadActivity.class);
                    startActivityForResult(intentDefaultHead, 204);
                    mPopupWindow.dismiss();
                    break;
                case R.id.layout_cancel_rl:
                    mPopupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker branch is chosen by request code alone. An empty selection list returns
        // before any view or upload change is made.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;
            }
            LocalMedia localMedia = selectList.get(0);
            // The chosen image is shown at once and then uploaded, so the preview does not wait
            // for the upload's reply.
            String path = Utils.pickedPath(localMedia);
            Log.e("picturePath", path);
            Glide.with(this)
                    .load(path)
                    .apply(new MyRequestOptions().getRequestOptions(this))
                    .into(activity_setting_head_iv);
            requestPicture(path);
        }
        if (requestCode == 204 && resultCode == 204) {
            // The chosen default avatar is only displayed here; this method sends no request for
            // it.
            String avatar = data.getExtras().getString("avatar");
            Glide.with(this)
                    .load(avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(activity_setting_head_iv);
        }
        //改签名
        if (requestCode == 308 && resultCode == 308) {
            mSign = data.getExtras().getString("sign");
            tv_signature.setText(mSign);
        }
        // Request 100 is the login screen opened by requestLogout after a successful logout.
        if (requestCode == 100 && resultCode != RESULT_OK) {
            // 结束 EmotionSelectActivity 及其以上的所有页面
            ActivityUtils.finishToActivity(EmotionSelectActivity.class, true);
        }
    }

    /**
     * Uploads the image as a File parameter named file. The success handler only calls super, so
     * the server reply is not inspected here.
     */
    private void requestPicture(String imagePath) {
        PostRequest postRequest = (PostRequest) OkGo.post("https://api.server.example/user/updateAvatar")
                .params("file", new File(imagePath));
        postRequest.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 305, matching the back icon, before the event is passed on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(305);
        }
        return super.onKeyDown(keyCode, event);
    }
}
