/*
 * Lets a merchant fill in a coupon and post it to the server. mOnClickListener opens child screens
 * for scene and type. Their results arrive in onActivityResult, which sets mSceneId, typeId and
 * which input rows are visible. Each date row rebuilds and shows a year-month-day picker that
 * writes into the start or end label. Saving runs verify first and calls requestSave only if it
 * passes, and requestSave picks its fields from the same scene and type values. Recipients come
 * from the static Constant.userIds list, which is read in onResume and cleared in onDestroy.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.app.Activity;
import android.content.Intent;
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.say.InformantActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.utils.StringUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Coupon state lives partly in fields and partly in label text. verify compares couponAdd_type_tv
 * and the date labels against string resources, so those labels must stay in step with the texts
 * set in onActivityResult and by the picker.
 */
public class CouponAddActivity extends BaseTitleActivity {

    @BindView(R.id.couponAdd_startTime_tv)
    TextView couponAdd_startTime_tv;
    @BindView(R.id.couponAdd_scene_tv)
    TextView couponAdd_scene_tv;
    @BindView(R.id.couponAdd_type_tv)
    TextView couponAdd_type_tv;

    @BindView(R.id.couponAdd_subtract_et)
    EditText couponAdd_subtract_et;
    @BindView(R.id.couponAdd_count_et)
    EditText couponAdd_count_et;
    @BindView(R.id.couponAdd_discount_et)
    EditText couponAdd_discount_et;
    @BindView(R.id.couponAdd_full_et)
    EditText couponAdd_full_et;
    @BindView(R.id.couponAdd_endTime_tv)
    TextView couponAdd_endTime_tv;

    @BindView(R.id.couponAdd_startTime_ll)
    LinearLayout couponAdd_startTime_ll;
    @BindView(R.id.couponAdd_endTime_ll)
    LinearLayout couponAdd_endTime_ll;
    @BindView(R.id.activity_couponAdd_save_LL)
    LinearLayout activity_couponAdd_save_LL;
    @BindView(R.id.couponAdd_discount_ll)
    LinearLayout couponAdd_discount_ll;
    @BindView(R.id.couponAdd_fullReduction_ll)
    LinearLayout couponAdd_fullReduction_ll;

    @BindView(R.id.et_discount_max)
    EditText et_discount_max;      //折扣范围 max
    @BindView(R.id.et_discount_min)
    EditText et_discount_min;      //折扣范围 min
    @BindView(R.id.et_discount_average)
    EditText et_discount_average;  //折扣平均值

    @BindView(R.id.couponAdd_push_iv)    //消息推送
    ImageView couponAdd_push_iv;
    @BindView(R.id.couponAdd_receiptor_rl)  //收信人
    RelativeLayout couponAdd_receiptor_rl;
    @BindView(R.id.view_couponAdd_receiptor)  //收信人视图
    View view_couponAdd_receiptor;
    @BindView(R.id.rl_message_push)  //消息推送
    RelativeLayout rl_message_push;

    @BindView(R.id.couponAdd_type_rl)
    RelativeLayout couponAdd_type_rl;
    @BindView(R.id.rl_scene)
    RelativeLayout rl_scene;
    @BindView(R.id.couponAdd_money_view)
    View couponAdd_money_view;

    @BindView(R.id.view_discount_mean)
    View view_discount_mean;
    @BindView(R.id.view_discount_section)
    View view_discount_section;
    @BindView(R.id.ll_discount_mean)
    LinearLayout ll_discount_mean;
    @BindView(R.id.ll_discount_section)
    LinearLayout ll_discount_section;

    @BindView(R.id.tv_linkman)
    TextView tv_linkman;

    /**
     * Recipient ids joined by StringUtils.listToString from Constant.userIds on each resume. An
     * empty or null value fails verify unless the scene is 2.
     */
    private String mUserIds;
    private Activity mContext;
    /**
     * Calendar of the last picked start date, set only by the start picker and used as the lower
     * bound of the end-date picker.
     */
    private Calendar mStartDate;
    /**
     * Coupon type sent as the type field: 0 until a type is set, 1 for the full-reduction inputs
     * and 2 for the discount inputs, as set in onActivityResult.
     */
    private int typeId;
    /**
     * Scene chosen through the request-203 screen. It is 0 until picked, which verify rejects, and
     * 1 or 2 after that; scene 2 also forces typeId to 2.
     */
    private int mSceneId;
    /**
     * Tells the shared picker callback which date to write, 1 for start and 2 for end. It is read
     * when a date is confirmed, not when the picker is built.
     */
    private int isPickerTime;
    private int mMerchantId;
    private TimePickerView pvTime;
    private boolean mIs_couponAdd_type_intercept;  //是否拦截点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Reused for both child screens. The request code passed with it, 201 or 203, is what
        // onActivityResult matches on.
        private Intent mIntent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_couponAdd_save_LL://保存
                    if (verify()) {
                        requestSave();
                    }
                    break;
                case R.id.couponAdd_receiptor_rl:
                    // No request code is used here. This screen picks up recipients from
                    // Constant.userIds in onResume instead of onActivityResult.
                    startActivity(new Intent(mContext, InformantActivity.class).putExtra("title",getResources().getString(R.string.txt_24)));
                    break;
                case R.id.couponAdd_push_iv:
                    // The selected state is the push flag itself; requestSave reads it directly at
                    // save time.
                    if (couponAdd_push_iv.isSelected()) {
                        couponAdd_push_iv.setSelected(false);
                    } else {
                        couponAdd_push_iv.setSelected(true);
                    }
                    break;
                case R.id.rl_scene: //优惠券场景
                    // The scene screen gets type 2 and request code 203. onActivityResult reacts
                    // only when the result code is also 203.
                    mIntent = new Intent(mContext, CouponTypeActivity.class).putExtra("type", 2);
                    startActivityForResult(mIntent, 203);
                    break;
                case R.id.couponAdd_type_rl:       //优惠券类型
                    // While scene 2 is chosen the type is locked to discount, so this click is
                    // ignored.
                    if (mIs_couponAdd_type_intercept) {  //是否拦截
                        return;
                    }
                    mIntent = new Intent(mContext, CouponTypeActivity.class).putExtra("type", 1);
                    startActivityForResult(mIntent, 201);
                    break;
                case R.id.couponAdd_startTime_ll:   //有效开始时间
                    // Must be set before initTimePicker, which reads it to decide whether to apply
                    // the end-date range.
                    isPickerTime = 1;
                    initTimePicker();
                    pvTime.show();
                    break;
                case R.id.couponAdd_endTime_ll:      //有效结束时间
                    isPickerTime = 2;
                    // The picker is rebuilt for the end date so its range begins at the chosen
                    // start date. The start-time click rebuilds it without that limit.
                    initTimePicker();
                    pvTime.show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_add);
        setTitleName(this, getResources().getString(R.string.Add_New_Coupon));
        ButterKnife.bind(this);
        mContext = this;
        // Defaults to 0 when the caller passes no merchantId; the value goes to the server as is.
        mMerchantId = getIntent().getIntExtra("merchantId", 0);
        initView();
    }

    private void initView() {
        couponAdd_push_iv.setOnClickListener(mOnClickListener);
        couponAdd_type_rl.setOnClickListener(mOnClickListener);
        couponAdd_receiptor_rl.setOnClickListener(mOnClickListener);
        couponAdd_startTime_ll.setOnClickListener(mOnClickListener);
        couponAdd_endTime_ll.setOnClickListener(mOnClickListener);
        activity_couponAdd_save_LL.setOnClickListener(mOnClickListener);
        rl_scene.setOnClickListener(mOnClickListener);

        // Push starts selected, which requestSave sends as isPush 0.
        couponAdd_push_iv.setSelected(true);
        // Builds a picker up front so pvTime is set; each date-row click rebuilds it anyway.
        initTimePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a change to the shared list made while another screen was on
        // top updates both the stored ids and the label.
        mUserIds = StringUtils.listToString(Constant.userIds);
        if (Constant.userIds.size() > 0) {
            // The label puts the count between two resource strings, so three ids give the prefix,
            // then 3, then the suffix.
            tv_linkman.setText(getResources().getString(R.string.txt_23) + Constant.userIds.size() + getResources().getString(R.string.txt_23_1));
        } else {
            tv_linkman.setText("");
        }
    }

    //添加优惠券
    private void requestSave() {
        // Fields are added in steps to one request: type every time, value fields by scene and
        // type, then the common fields below.
        final PostRequest<String> retryRequest = OkGo.<String>post("https://www.coupon-host.example/coupon/add")
                .params("type", typeId);
        // Scene 1 with type 1 sends the full and reduce amounts, and scene 1 with type 2 sends one
        // discount value. Scene 1 with typeId 0 would add neither, but verify stops that case
        // because the type label still shows the Choose text.
        if (mSceneId == 1 && typeId == 1) {
            retryRequest.params("couponValue", getTextToString(couponAdd_subtract_et));
            retryRequest.params("fullValue", getTextToString(couponAdd_full_et));
        } else if (mSceneId == 1 && typeId == 2) {
            retryRequest.params("discountValue", getTextToString(couponAdd_discount_et));
        }

        // Scene 2 sends the range and average as trimmed text. verify has already parsed them as
        // ints and checked that min ≤ average ≤ max.
        if (mSceneId == 2) {
            String discountMax = et_discount_max.getText().toString().trim();
            String discountMin = et_discount_min.getText().toString().trim();
            String discountAverage = et_discount_average.getText().toString().trim();
            retryRequest.params("discountMax", discountMax);
            retryRequest.params("discountMin", discountMin);
            retryRequest.params("discountAverage", discountAverage);
        }

        // Dates go as the yyyy-MM-dd label text. isPush is 0 when the push icon is selected and 1
        // when it is not.
        retryRequest.params("startDate", couponAdd_startTime_tv.getText().toString())
                .params("endDate", couponAdd_endTime_tv.getText().toString())
                .params("couponCount", getTextToString(couponAdd_count_et))
                .params("userIds", mUserIds)
                .params("scenes", mSceneId)
                .params("merchantId", mMerchantId)
                .params("isPush", couponAdd_push_iv.isSelected() ? 0 : 1)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Only HTTP 200 is handled here. The body is decoded with
                        // Base64Encrypt.decrypt before Gson reads it as a BaseResponseModel.
                        if (response.code() == 200) {
                            Log.e("addCoupon", Base64Encrypt.decrypt(response.body()));
                            Type type1 = new TypeToken<BaseResponseModel<Object>>() {
                            }.getType();
                            BaseResponseModel baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type1);
                            // Server code 0 means success: RESULT_OK is returned to the caller and
                            // the screen closes. Any other code shows the server's message
                            // instead.
                            if (baseResponseModel.getCode() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_209));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showShort(baseResponseModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Removes every space, not only those at the ends, so "1 000" becomes "1000". Used for the
     * amounts and the count.
     */
    private String getTextToString(TextView textView) {
        String trim = textView.getText().toString().replaceAll(" ", "");
        return trim;
    }

    /**
     * Checks run in screen order and stop at the first failure, each with its own toast. True
     * means requestSave may run.
     */
    private boolean verify() {
        // The count is only checked for being empty; its value is not checked here.
        if (couponAdd_count_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_210));
            return false;
        }
        if (mSceneId == 0) {
            ToastUtils.showShort(getResources().getString(R.string.txt_211));
            return false;
        }
        if (mSceneId == 2) { //优惠券场景 是游戏优惠券
            String discountMax = et_discount_max.getText().toString().trim();
            String discountMin = et_discount_min.getText().toString().trim();
            String discountAverage = et_discount_average.getText().toString().trim();
            if ("".equals(discountMax)) {
                ToastUtils.showShort(getResources().getString(R.string.txt_212));
                return false;
            }
            if ("".equals(discountMin)) {
                ToastUtils.showShort(getResources().getString(R.string.txt_213));
                return false;
            }
            // The zero checks compare text, so "0" is refused but "00" goes on to parsing.
            if ("0".equals(discountMin)) {
                ToastUtils.showShort(getResources().getString(R.string.txt_214));
                return false;
            }
            if ("0".equals(discountMax)) {
                ToastUtils.showShort(getResources().getString(R.string.txt_215));
                return false;
            }
            if ("".equals(discountAverage)) {
                ToastUtils.showShort(getResources().getString(R.string.txt_216));
                return false;
            }
            // Example: max 9, min 5 and average 7 pass. Average 4 fails the range check, and max 3
            // with min 5 fails the order check.
            int i_discountMax = Integer.parseInt(discountMax);
            int i_discountMin = Integer.parseInt(discountMin);
            int i_discountAverage = Integer.parseInt(discountAverage);
            if (i_discountMax < i_discountMin) {
                ToastUtils.showShort(getResources().getString(R.string.txt_217));
                return false;
            }
            if (i_discountAverage > i_discountMax || i_discountAverage < i_discountMin) {
                ToastUtils.showShort(getResources().getString(R.string.txt_218));
                return false;
            }

        }
        // The type is read from its label. The Choose text means no type has been picked, and the
        // txt_140 and txt_142 texts are the ones onActivityResult sets.
        if (couponAdd_type_tv.getText().toString().trim().equals(getResources().getString(R.string.Choose))) {
            ToastUtils.showShort(getResources().getString(R.string.txt_219));
            return false;
        }
        if (couponAdd_type_tv.getText().toString().equals(getResources().getString(R.string.txt_140))) {
            if (couponAdd_full_et.getText().toString().equals("") || couponAdd_subtract_et.getText().toString().equals("")) {
                ToastUtils.showShort(getResources().getString(R.string.txt_220));
                return false;
            }
        } else if (couponAdd_type_tv.getText().toString().equals(getResources().getString(R.string.txt_142))) {
            // In scene 2 the discount comes from the range fields checked above, so the single
            // discount box is skipped.
            if (mSceneId == 2) {
            } else {
                if (couponAdd_discount_et.getText().toString().equals("")) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_221));
                    return false;
                }
                // Only the exact texts "0" and "10" are refused; any other text passes as typed.
                if (couponAdd_discount_et.getText().toString().equals("0")) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_222));
                    return false;
                }
                if (couponAdd_discount_et.getText().toString().equals("10")) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_223));
                    return false;
                }
            }
        }

        // Scene 2 hides the recipient row, so only other scenes need recipients.
        if (mSceneId == 2) {

        } else {
            if ((mUserIds == null || mUserIds.equals(""))) {
                ToastUtils.showShort(getResources().getString(R.string.txt_224));
                return false;
            }
        }


        // getTimeLong turns both dates into the last millisecond of their day. A start of today
        // therefore passes, and an end on the same day as the start is allowed.
        long currentTimeMillis = System.currentTimeMillis();
        String startT = couponAdd_startTime_tv.getText().toString();
        if (startT.equals(getResources().getString(R.string.Choose))) {
            ToastUtils.showShort(getResources().getString(R.string.txt_225));
            return false;
        }
        if (getTimeLong(startT) < currentTimeMillis) {
            ToastUtils.showShort(getResources().getString(R.string.txt_226));
            return false;
        }
        String endT = couponAdd_endTime_tv.getText().toString();
        if (endT.equals(getResources().getString(R.string.Choose))) {
            ToastUtils.showShort(getResources().getString(R.string.txt_225));
            return false;
        }
        if (getTimeLong(endT) < getTimeLong(startT)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_227));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes must both be 201. Picked id 1 shows the full-reduction inputs,
        // and id 2 shows the discount input.
        if (requestCode == 201 && resultCode == 201) {
            couponAdd_money_view.setVisibility(View.VISIBLE);
            int id = data.getExtras().getInt("id");
            switch (id) {
                case 1:
                    typeId = 1;
                    couponAdd_type_tv.setText(getResources().getString(R.string.txt_140));
                    couponAdd_fullReduction_ll.setVisibility(View.VISIBLE);
                    couponAdd_discount_ll.setVisibility(View.GONE);
                    break;
                case 2:
                    typeId = 2;
                    couponAdd_type_tv.setText(getResources().getString(R.string.txt_142));
                    couponAdd_fullReduction_ll.setVisibility(View.GONE);
                    couponAdd_discount_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Scene 1 resets the type to unset and unlocks the type row. Scene 2 locks the type to
        // discount, shows the range and average rows, and hides recipients and push.
        if (requestCode == 203 && resultCode == 203) {
            int id = data.getExtras().getInt("id");
            switch (id) {
                case 1:
                    mSceneId = id;
                    mIs_couponAdd_type_intercept = false;
                    typeId = 0;
                    couponAdd_type_tv.setText(getResources().getString(R.string.Choose));
                    couponAdd_fullReduction_ll.setVisibility(View.VISIBLE);
                    couponAdd_discount_ll.setVisibility(View.GONE);
                    couponAdd_scene_tv.setText(getResources().getString(R.string.txt_228));
                    ll_discount_section.setVisibility(View.GONE);
                    ll_discount_mean.setVisibility(View.GONE);
                    view_discount_section.setVisibility(View.GONE);
                    view_discount_mean.setVisibility(View.GONE);
                    couponAdd_receiptor_rl.setVisibility(View.VISIBLE);
                    rl_message_push.setVisibility(View.VISIBLE);
                    view_couponAdd_receiptor.setVisibility(View.VISIBLE);
                    break;
                case 2:  //游戏优惠券
                    mSceneId = id;
                    mIs_couponAdd_type_intercept = true;
                    typeId = 2;
                    couponAdd_type_tv.setText(getResources().getString(R.string.txt_142));
                    couponAdd_fullReduction_ll.setVisibility(View.GONE);
                    couponAdd_discount_ll.setVisibility(View.GONE);
                    couponAdd_scene_tv.setText(getResources().getString(R.string.Coupon_for_games));
                    ll_discount_section.setVisibility(View.VISIBLE);
                    ll_discount_mean.setVisibility(View.VISIBLE);
                    view_discount_section.setVisibility(View.VISIBLE);
                    view_discount_mean.setVisibility(View.VISIBLE);
                    couponAdd_receiptor_rl.setVisibility(View.GONE);
                    rl_message_push.setVisibility(View.GONE);
                    view_couponAdd_receiptor.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private void initTimePicker() {
        // Upper bound for the end-date range. Calendar months start at 0, so month 1 is February.
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 1, 1);
        // When a date is confirmed, the callback checks isPickerTime. A start date is stored both
        // as label text and in mStartDate, while an end date is stored only as text.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mContext, (date, v) -> {
            switch (isPickerTime) {
                case 1:
                    mStartDate = Calendar.getInstance();
                    couponAdd_startTime_tv.setText(getTime(date));
                    mStartDate.setTime(date);
                    break;
                case 2:
                    couponAdd_endTime_tv.setText(getTime(date));
                    break;
                default:
                    break;
            }
        });
        // Only the end picker is limited, to the span from mStartDate to endDate.
        if (isPickerTime == 2) {
            timePickerBuilder.setRangDate(mStartDate, endDate);
        }
        pvTime = timePickerBuilder
                .setContentTextSize(15)
                .setLineSpacingMultiplier(2.0f)
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(false)
                .build();
        // Together with setOutSideCancelable(false), neither an outside touch nor the back key
        // closes the dialog, so a date must be confirmed or cancelled in the picker.
        pvTime.setKeyBackCancelable(false);
    }


    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Same pattern that getTimeLong parses, so labels written here convert back for verify.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Returns local midnight of the parsed day plus 86,400,000 − 1 ms, which is the day's last
     * millisecond. If parsing fails, the current time is used as the base instead.
     */
    private Long getTimeLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            Log.e("hehe", " 时间转换失败 ");
            e.printStackTrace();
        }
        long ts = date.getTime();
        return ts + 24 * 60 * 60 * 1000L - 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared recipient list so the next coupon screen starts with no recipients.
        Constant.userIds.clear();
    }
}
