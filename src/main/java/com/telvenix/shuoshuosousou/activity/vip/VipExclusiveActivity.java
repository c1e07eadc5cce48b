/*
 * Collects an applicant's phone number with area code, email, address, a chosen coordinate and
 * three picked images, checks them, then hands them as extras to ManagerPayActivity with
 * manageType 2 and closes. One shared click listener dispatches on view id. Image taps record a
 * slot in isProsAndCons before opening the picker, and onActivityResult reads that slot to pick
 * which path field and preview to fill. Coordinates are fetched over the network into mList on the
 * first selector tap, then shown in a lazily built popup that later taps reuse. The area code
 * arrives as an EventBus event, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.ManagerPayActivity;
import com.telvenix.shuoshuosousou.activity.login.AreaCodeActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.AudioCoordinateInfo;
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.utils.GlideEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipExclusiveActivity extends BaseTitleActivity {

    private VipExclusiveActivity mContext;

    @BindView(R.id.credentialsFront_iv)
    ImageView credentialsFront_iv;
    @BindView(R.id.credentialsReverse_iv)
    ImageView credentialsReverse_iv;
    @BindView(R.id.license_iv)
    ImageView license_iv;
    @BindView(R.id.upgradeConfirm_ll)
    LinearLayout upgradeConfirm_ll;
    @BindView(R.id.main_sv)
    ScrollView main_sv;
    @BindView(R.id.coordinate_tv)
    TextView coordinate_tv;
    @BindView(R.id.selectCoordinate_rl)
    RelativeLayout selectCoordinate_rl;
    @BindView(R.id.phoneNumber_et)
    EditText phoneNumber_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.address_et)
    EditText address_et;
    /**
     * All three image taps share one picker request code, so this field is the only record of
     * which slot the result belongs to; while it is still 0, onActivityResult fills nothing.
     */
    private int isProsAndCons;// 1正面 2反面 3营业执照
    /**
     * Each path stays null until its image is picked; verify refuses to continue while any of the
     * three is null.
     */
    private String mPathFront, mPathReverse, mPathLicense;
    /**
     * initView overwrites this with the int markerId extra as text, so with no extra it becomes
     * "0" rather than empty.
     */
    private String mCoordinateId = "";
    private String mCoordinateName = "";
    /**
     * Filled on the confirm tap, just before verify, so verify and requestUpgrade both see the
     * same cleaned number.
     */
    private String phone;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    /**
     * Becomes true once showPopupWindow has built the popup; until then a selector tap fetches
     * coordinates instead of showing the popup.
     */
    private boolean mInitPopWindow;
    private Context context = this;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The slot must be recorded before the picker opens, because the result comes back
            // later in onActivityResult.
            if (view.getId() == R.id.credentialsFront_iv) {
                isProsAndCons = 1;
            } else if (view.getId() == R.id.credentialsReverse_iv) {
                isProsAndCons = 2;
            } else if (view.getId() == R.id.license_iv) {
                isProsAndCons = 3;
            }
            switch (view.getId()) {
                case R.id.credentialsFront_iv:
                case R.id.credentialsReverse_iv:
                case R.id.license_iv:
                    // Limits the pick to one image, because onActivityResult uses only the first
                    // result.
                    PictureSelector.create(mContext)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1).isAndroidQTransform(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.selectCoordinate_rl:
                    // If the last fetch returned an empty list, the popup was never built, so the
                    // next tap fetches again.
                    if (mInitPopWindow) showPopupWindow();
                    else requestCoordinate();
                    break;
                case R.id.upgradeConfirm_ll:
                    // Removes edge whitespace and all inner spaces, e.g. " 138 0013 8000 " becomes
                    // "13800138000", 11 characters, which passes the 6 to 15 length check.
                    phone = phoneNumber_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) requestUpgrade();
                    break;
            }
        }
    };

    /**
     * Each row shows only the coordinate's name; the id is read back on click from the adapter's
     * data.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, AudioCoordinateInfo item) {
            helper.setText(R.id.tvCoordinate, item.getName());
        }
    };

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the adapter data, which is the mList handed over in
            // showPopupWindow.
            AudioCoordinateInfo info = (AudioCoordinateInfo) mQuickAdapter.getData().get(position);
            mCoordinateId = info.getId();
            mCoordinateName = info.getName();
            // Dismissing fires the popup's dismiss listener, which restores full window opacity.
            mPopupWindow.dismiss();
            coordinate_tv.setText(mCoordinateName);
        }
    };
    /**
     * Filled by the coordinate request and given to the adapter when the popup is first built;
     * each show refreshes the adapter from it.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(R.layout.activity_vipexclusive);
        mContext = this;
        setTitleName(mContext, getResources().getString(R.string.txt_77));
        // Binding must come before initView, which sets listeners on the bound views.
        ButterKnife.bind(mContext);
        // Registration lets areaCode receive the code chosen in AreaCodeActivity.
        EventBus.getDefault().register(this);
        initView();
    }

    @OnClick(R.id.tv_area_code)
    public void area() {
        // The chosen code comes back through the EventBus handler areaCode, not through an
        // activity result.
        startActivity(new Intent(context, AreaCodeActivity.class));
    }

    private void initView() {
        credentialsFront_iv.setOnClickListener(mOnClickListener);
        credentialsReverse_iv.setOnClickListener(mOnClickListener);
        license_iv.setOnClickListener(mOnClickListener);
        upgradeConfirm_ll.setOnClickListener(mOnClickListener);
        selectCoordinate_rl.setOnClickListener(mOnClickListener);

        // getIntExtra falls back to 0 when the caller passes no markerId.
        mCoordinateId = String.valueOf(getIntent().getIntExtra("markerId", 0));
        mCoordinateName = getIntent().getStringExtra("markerName");
        coordinate_tv.setText(mCoordinateName);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast. For example,
     * phone "12345" has length 5, so it fails the length check and the email is never looked at.
     */
    private boolean verify() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        }
        // Accepts lengths 6 to 15 inclusive.
        if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        }
        // The blank check comes before the format check so that an empty email gets its own
        // message.
        if (email_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_78));
            return false;
        }
        if (!RegexUtils.isEmail(email_et.getText().toString().trim())) {
            ToastUtils.showShort(R.string.please_input_correct_email);
            return false;
        }
        if (address_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_79));
            return false;
        }
        if (mCoordinateId.equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_33));
            return false;
        }
        // A missing front or back image shows the same message.
        if (mPathFront == null || mPathReverse == null) {
            ToastUtils.showShort(getResources().getString(R.string.txt_80));
            return false;
        }
        if (mPathLicense == null) {
            ToastUtils.showShort(getResources().getString(R.string.txt_81));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // An empty result keeps whatever path the slot already had.
            if (medias.size() == 0) return;
            LocalMedia localMedia = medias.get(0);
            if (isProsAndCons == 1) {
                // The picked file is stored, and it is later passed on as a path extra.
                mPathFront = Utils.pickedPath(localMedia);
                // Previews the picked image in the same view that was tapped.
                Glide.with(mContext).load(mPathFront)
                        .into(credentialsFront_iv);
            } else if (isProsAndCons == 2) {
                mPathReverse = Utils.pickedPath(localMedia);
                Glide.with(mContext).load(mPathReverse)
                        .into(credentialsReverse_iv);
            } else if (isProsAndCons == 3) {
                mPathLicense = Utils.pickedPath(localMedia);
                Glide.with(mContext).load(mPathLicense)
                        .into(license_iv);
            }
        }
    }

    /**
     * Builds the popup only on its first call; later calls only dim the window, show the popup and
     * refresh the list.
     */
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_coordinate, null);
            view.findViewById(R.id.layout_cancel_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mRecyclerView = view.findViewById(R.id.coordinate_rv);
            // The adapter gets mList itself, so later changes made by requestCoordinate show after
            // notifyDataSetChanged.
            mQuickAdapter.setNewData(mList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, RecyclerView.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener);
            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);

            // The last argument makes the popup focusable.
            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Every way the popup closes, including the cancel row and an item click, ends here
            // and brings the opacity back to 1.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f); //透明度恢复
                }
            });
            mInitPopWindow = true;
        }
        // Dims the window to 0.4 while the popup is shown at the bottom of main_sv.
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(main_sv, Gravity.BOTTOM, 0, 0);
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the saved latitude and longitude strings from SPUtils with page 0, page size 50 and
     * isPublicWelfare 1.
     */
    private void requestCoordinate() {
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        OkGo.<String>post("https://app.example/marker/contentMark")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", 1)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 response is dropped with no message.
                        if (response.code() != 200) {
                            return;
                        }
                        // The body is decrypted once for the log and again for parsing.
                        Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // Code 0 is success. An empty list shows a toast and clears mList without
                        // building the popup. A non-empty list replaces mList and opens the popup.
                        if (baseResponseModel.getCode() == 0) {
                            if (baseResponseModel.getData().size() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_35));
                                mList.clear();
                                return;
                            } else {
                                mList.clear();
                                mList.addAll(baseResponseModel.getData());
                                showPopupWindow();
                            }
                        } else {
                            // On any other code the server's message is shown.
                            ToastUtils.showShort(baseResponseModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // The window alpha runs from 0 to 1, so 0.4 dims the whole screen and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//透明度
        getWindow().setAttributes(lp);
    }

    /**
     * Uploads nothing here; it passes the image paths and form values on as extras, then finishes
     * so this screen leaves the back stack.
     */
    private void requestUpgrade() {
        Intent intent = new Intent(this, ManagerPayActivity.class);
        // Joins area code and number with a hyphen, e.g. 86 and "13800138000" give
        // "86-13800138000".
        intent.putExtra("phone", code + "-" + phone);
        intent.putExtra("email", email_et.getText().toString().trim());
        intent.putExtra("reallyAddress", address_et.getText().toString().trim());
        intent.putExtra("markerId", mCoordinateId);
        intent.putExtra("idCardPositiveFile", mPathFront);
        intent.putExtra("idCardNegativeFile", mPathReverse);
        intent.putExtra("businessLicenseFile", mPathLicense);
        intent.putExtra("manageType", 2);
        startActivity(intent);
        finish();
    }

    /**
     * Starts at 86 and is replaced each time an area code event arrives.
     */
    private int code = 86;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the label can be updated directly; it shows the area name,
     * a space, then the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode areaCode) {
        code = areaCode.getCode();
        tv_area_code.setText(areaCode.getName() + " " + this.code);
    }
}
