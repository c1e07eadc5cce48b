/*
 * Edits a user profile: initView fills the form from a PersonalInfo passed in the launching
 * intent, and one click listener routes taps to the sex popup, the address picker, the birthday
 * picker, the avatar chooser or the save request. Saving reads the text back from the views,
 * strips spaces and posts only non-empty fields; a decoded response with code 0 finishes the
 * screen with result 305. A gallery avatar is uploaded at once, while a default avatar from
 * DefaultHeadActivity is only redrawn. The isAmend flag records accepted changes and goes back
 * with result 100 when the user leaves by the back arrow or back key.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.MyRequestOptions;
import com.telvenix.shuoshuosousou.utils.OptionPickerUtils;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressWarnings("AlibabaUndefineMagicConstant")
public class MyDataActivity extends BaseActivity {
    @BindView(R.id.myData_back_iv)
    ImageView myData_back_iv;
    @BindView(R.id.myData_main_ll)
    LinearLayout myData_main_ll;
    @BindView(R.id.myData_complete_tv)
    TextView myData_complete_tv;
    @BindView(R.id.myData_head_iv)
    ImageView myData_head_iv;
    @BindView(R.id.myData_name_et)
    EditText myData_name_et;
    @BindView(R.id.myData_signature_et)
    EditText myData_signature_et;
    @BindView(R.id.myData_school_et)
    EditText myData_school_et;
    @BindView(R.id.myData_company_et)
    EditText myData_company_et;
    @BindView(R.id.rl_address)
    RelativeLayout rl_address;
    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    /**
     * Profile from the intent extra "userData"; read in initView and again by the birthday picker,
     * which seeds its selection from this stored birthday rather than from the edited text.
     */
    private PersonalInfo mUserData;
    /**
     * Becomes true when the server accepts a profile or avatar change, or when a default avatar is
     * picked; sent as the "isAmend" extra with result 100 on leaving.
     */
    private boolean isAmend;
    /**
     * Avatar-source chooser, built on first use and then reused; mInitPopWindow records that the
     * one-time build has happened.
     */
    private PopupWindow mPopupWindow;
    private boolean mInitPopWindow;
    /**
     * Sex chooser; showPopListView builds a new one on each tap, and this field holds the latest
     * so its item listeners can dismiss it.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Address picker helper; its option data is loaded once in initView, before any showPickerView
     * call.
     */
    private OptionPickerUtils mOptionPickerUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata);
        initBase(this);
        // Must follow setContentView, since the bindings look views up in that layout, and precede
        // initView, which writes into them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Precondition: the launching intent carries a PersonalInfo under "userData"; the getters
        // below dereference it directly.
        mUserData = (PersonalInfo) getIntent().getSerializableExtra("userData");
        myData_name_et.setText(mUserData.getNickName());
        myData_signature_et.setText(mUserData.getSign());
        myData_school_et.setText(mUserData.getSchool());
        myData_company_et.setText(mUserData.getCompany());
        tv_address.setText(mUserData.getAddress());
        tv_birthday.setText(mUserData.getBirthday());
        // Maps the stored code to its label: 1 Male, 2 Female, 3 Secret; any other code leaves
        // tv_sex as laid out. requestUpdata maps the label back to the code.
        switch (mUserData.getGender()) {
            case 1:
                tv_sex.setText(getResources().getString(R.string.Male));
                break;
            case 2:
                tv_sex.setText(getResources().getString(R.string.Female));
                break;
            case 3:
                tv_sex.setText(getResources().getString(R.string.Secret));
                break;
        }
        Glide.with(this)
                .load(mUserData.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(myData_head_iv);
        myData_back_iv.setOnClickListener(mOnClickListener);
        myData_complete_tv.setOnClickListener(mOnClickListener);
        myData_head_iv.setOnClickListener(mOnClickListener);
        rl_address.setOnClickListener(mOnClickListener);
        rl_sex.setOnClickListener(mOnClickListener);
        rl_time.setOnClickListener(mOnClickListener);


        // Loads the address options now so the picker has data by the time rl_address is tapped.
        mOptionPickerUtils = new OptionPickerUtils();
        mOptionPickerUtils.getOptionData(this);
    }

    /**
     * Builds a fresh bottom popup of three sex options on every call, dims the background to 0.7
     * alpha and closes on outside touch.
     */
    private void showPopListView() {
        //获取Popwindow 布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sex, null, false);
        // Runs before mCustomPopWindow is assigned; this works because the listeners read the
        // field only when clicked.
        handleLogic(contentView);
        //创建并设置
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .enableOutsideTouchableDissmiss(true)//true为点击Popwindow以外的地方会关闭
                .enableBackgroundDark(true)//背景变暗
                .setBgDarkAlpha(0.7f)// 控制亮度
                .create();
        //显示PopupWindow
        mCustomPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each option writes its localized label into tv_sex and closes the popup if it is still
     * showing. Only the label is kept; the numeric code is derived at save time.
     */
    private void handleLogic(View contentView) {

        TextView manView = contentView.findViewById(R.id.tv_man);
        TextView WomanView = contentView.findViewById(R.id.tv_woman);
        TextView ConfidentialityView = contentView.findViewById(R.id.tv_confidentiality);

        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText(getResources().getString(R.string.Male));
                if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        WomanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText(getResources().getString(R.string.Female));
                if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        ConfidentialityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText(getResources().getString(R.string.Secret));
                if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
    }

    /**
     * Shared listener for the form's tappable views; each case either opens a chooser that writes
     * back into a view or acts on the whole form.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myData_back_iv:
                    // Back arrow returns result 100 with the isAmend flag, then finishes.
                    Intent intent = new Intent();
                    intent.putExtra("isAmend", isAmend);
                    setResult(100, intent);
                    MyDataActivity.this.finish();
                    break;
                case R.id.myData_complete_tv:
                    // Values come from the views, not from mUserData, and every space is removed,
                    // inner ones too: a nickname "Ann Lee" is sent as "AnnLee". The sex value is
                    // the shown label, turned into a code in requestUpdata.
                    String nickName = myData_name_et.getText().toString().replaceAll(" ", "");
                    String sign = myData_signature_et.getText().toString().replaceAll(" ", "");
                    String school = myData_school_et.getText().toString().replaceAll(" ", "");
                    String company = myData_company_et.getText().toString().replaceAll(" ", "");
                    String gender = tv_sex.getText().toString().replaceAll(" ", "");
                    String address = tv_address.getText().toString().replaceAll(" ", "");
                    String birthday = tv_birthday.getText().toString().replaceAll(" ", "");

                    requestUpdata(nickName, sign, school, company, gender, address, birthday);
                    break;
                case R.id.myData_head_iv:
                    showPopupWindow();
                    break;
                case R.id.rl_address:
                    // The picker is shown before setGetData registers the callback; the callback
                    // is replaced on every tap and puts the chosen address text into tv_address.
                    mOptionPickerUtils.showPickerView(MyDataActivity.this);
                    mOptionPickerUtils.setGetData(new OptionPickerUtils.getData() {
                        @Override
                        public void data(String data) {
                            tv_address.setText(data);
                        }
                    });
                    break;
                case R.id.rl_sex:
                    showPopListView();
                    break;
                case R.id.rl_time:
                    // Today's date becomes the picker's upper bound, so a future birthday cannot
                    // be chosen; Calendar.MONTH is zero-based, as setRangDate expects.
                    Calendar calendar = Calendar.getInstance();
                    int selYear = calendar.get(Calendar.YEAR);
                    int selMonth = calendar.get(Calendar.MONTH);//西方习惯默认从0开始。
                    int selDay = calendar.get(Calendar.DAY_OF_MONTH);

                    Calendar selectedDate = Calendar.getInstance();
                    String birthday1 = mUserData.getBirthday();//需要传后台格式  2019-01-11  下面同
                    //规定被选中的时间
                    if (!"".equals(birthday1) && birthday1 != null) {
                        String[] date = birthday1.split("-");
                        if (date.length > 0) {
                            selectedDate.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                        }
                    }

                    // 开始时间
                    Calendar startDate = Calendar.getInstance();
                    // Earliest selectable date is 1 January 1900 (month 0 is January).
                    startDate.set(1900, 0, 1);
                    // 结束时间
                    Calendar endDate = Calendar.getInstance();
                    endDate.set(selYear, selMonth, selDay);

                    // The chosen date is formatted as yyyy-MM-dd, the same form as the stored
                    // birthday, and only shown in tv_birthday; nothing is sent until save.
                    TimePickerView interacePickerView = new TimePickerBuilder(MyDataActivity.this, new OnTimeSelectListener() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String birthday = simpleDateFormat.format(date);
                            tv_birthday.setText(birthday);
                        }
                    })
                            .setRangDate(startDate, endDate)
                            .setDate(selectedDate)
                            .build();
                    interacePickerView.show();
                    break;
            }
        }
    };

    /**
     * Posts the profile update. Empty strings are left out of the request, so a field cleared in
     * the form is simply not sent. The body is decrypted with Base64Encrypt before Gson parses it
     * as BaseResponseModel.
     */
    private void requestUpdata(String nickName, String sign, String school, String company, String gender, String address, String birthday) {
        PostRequest<String> request = OkGo.post("https://api.sample-backend.example/user/updateUserInfo");

        if (!nickName.equals("")) request.params("nickName", nickName);//昵称
        if (!sign.equals("")) request.params("sign", sign);//签名
        if (!school.equals("")) request.params("school", school);//学校
        if (!company.equals("")) request.params("company", company);//公司
        if (!address.equals("")) request.params("address", address);//地址
        if (!birthday.equals("")) request.params("birthday", birthday);//生日
        // Gender is sent as a code by matching the label against the localized strings: Male gives
        // 1, Female 2, any other non-empty label 3.
        if (!gender.equals("")) {//性别 1：男 2：女 3：保密
            if (getResources().getString(R.string.Male).equals(gender)) {
                request.params("gender", 1);
            } else if (getResources().getString(R.string.Female).equals(gender)) {
                request.params("gender", 2);
            } else {
                request.params("gender", 3);
            }
        }
        // The callback gets this activity and true; super.onSuccess runs before the body is
        // handled here.
        request.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Type entityType = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                Gson gson = new Gson();
                String a = Base64Encrypt.decrypt(response.body());
                BaseResponseModel<Object> b = gson.fromJson(a, entityType);
                // Code 0 finishes with result 305 and no data intent, so no isAmend extra is
                // delivered on this path; any other code shows the failure text followed by the
                // server's msg.
                if (b.getCode() == 0) {
                    isAmend = true;
                    ToastUtils.showShort(MyDataActivity.this.getResources().getString(R.string.txt_244));
                    MyDataActivity.this.setResult(305);
                    MyDataActivity.this.finish();
                } else {
                    ToastUtils.showShort(MyDataActivity.this.getResources().getString(R.string.txt_245) + b.getMsg());
                }
            }
        });
    }

    /**
     * Hardware back sets result 100 with isAmend, like the back arrow; returning super's value
     * lets the default back handling go on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("isAmend", isAmend);
                setResult(100, intent);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: only the first item is used (maxSelectNum is 1), and an empty selection
        // returns with no change. The image is shown before the upload in requestPicture
        // completes.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;
            }
            LocalMedia media = selectList.get(0);
            // Utils.pickedPath gives the file path used both for display and for the upload.
            String path = Utils.pickedPath(media);
            Log.e("picturePath", path);
            Glide.with(this)
                    .load(path)
                    .apply(new MyRequestOptions().getRequestOptions(this))
                    .into(myData_head_iv);
            requestPicture(path);
        }
        // Default-avatar result needs both request and result code 204. The avatar comes in the
        // "avatar" extra; it is only displayed and isAmend set, with no upload here.
        if (requestCode == 204 && resultCode == 204) {
            Bundle extras = data.getExtras();
            String avatar = extras.getString("avatar");
            Glide.with(this)
                    .load(avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(myData_head_iv);
            isAmend = true;
        }
    }

    /**
     * 用户修改头像
     *
     * @param file 传入本地地址
     */
    private void requestPicture(String file) {
        // Uploads the picked file as the "file" parameter.
        PostRequest<String> request = OkGo.post("https://api.sample-backend.example/user/updateAvatar");
        request.params("file", new File(file));
        request.execute(new StringDialogCallback(this, true) {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Only a body with code 0 counts as a change.
                Type entityType = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                // Decrypted with Base64Encrypt before parsing, as in requestUpdata; a non-zero
                // code leaves isAmend unchanged and this handler shows no message.
                BaseResponseModel<Object> b = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), entityType);
                if (b.getCode() == 0) {
                    isAmend = true;
                }
            }
        });
    }

    /**
     * The popup and its listeners are built once and reused. The window is dimmed to 0.4 before
     * showing, and the dismiss listener restores 1.0, so any path that closes the popup undoes the
     * dimming.
     */
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View mPoPupView = LayoutInflater.from(this).inflate(R.layout.layout_select_headiv, null);
            mPoPupView.findViewById(R.id.layout_cancel_rl).setOnClickListener(mPoPupClickListener);
            mPoPupView.findViewById(R.id.photo_rl).setOnClickListener(mPoPupClickListener);
            mPoPupView.findViewById(R.id.basics_rl).setOnClickListener(mPoPupClickListener);

            mPopupWindow = new PopupWindow(mPoPupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置setOnDismissListener
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
            mInitPopWindow = true;
        }
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(myData_main_ll, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dims or restores the whole activity window through its alpha; 1.0 is fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Handles the three avatar-chooser rows; each dismisses the popup, which also restores window
     * alpha via the dismiss listener.
     */
    private View.OnClickListener mPoPupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the gallery for one image; the result comes back to onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                case R.id.photo_rl://从相册选择
                    // 进入相册
                    PictureSelector.create(MyDataActivity.this)
                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .theme(R.style.picture_Sina_style)// 主题样式设置
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                            .maxSelectNum(1)// 最大图片选择数量
                            .isAndroidQTransform(true).forResult(PictureConfig.CHOOSE_REQUEST);
                    mPopupWindow.dismiss();
                    break;
                case R.id.layout_cancel_rl://取消
                    mPopupWindow.dismiss();
                    break;
                case R.id.basics_rl://选择默认头像
                    // Request code 204 matches the check in onActivityResult, which also requires
                    // result code 204.
                    Intent intent = new Intent(MyDataActivity.this, DefaultHeadActivity.class);
                    startActivityForResult(intent, 204);
                    mPopupWindow.dismiss();
                    break;
            }
        }
    };
}
