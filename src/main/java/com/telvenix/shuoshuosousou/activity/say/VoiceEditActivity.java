/*
 * Loads an already recorded voice entry by its id, fills an edit form with its title, tag, cover,
 * price, location and public-welfare flag, and sends the edited form back to the same add endpoint
 * either as a saved draft or as a publish. getVoiceData first fills the shared fields, such as
 * pricing mode, price range, tag bean and coordinate, and only then calls initView to attach most
 * click listeners. The click handler, the picker results in onActivityResult and the two request
 * builders all read those fields later. Location choices come from requestCoordinate, which
 * refills mList for either a bottom popup or a public-welfare dialog. isDeploy is set just before
 * each request and tells the shared response callback which outcome to show, and leaving with
 * unsaved edits goes through a confirm dialog.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AudioCoordinateInfo;
import com.telvenix.shuoshuosousou.bean.ContentTagsBean;
import com.telvenix.shuoshuosousou.bean.VoiceDetailsInfo;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.InputFilterPoint;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑录音 页面
 */

public class VoiceEditActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call runs.
     */
    @BindView(R.id.newVoice_check_LL)
    LinearLayout newVoice_check_LL;
    @BindView(R.id.setting_signature_rl)
    RelativeLayout setting_signature_rl;
    @BindView(R.id.newVoice_label_rl)
    RelativeLayout newVoice_label_rl;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.ed_money)
    EditText ed_money;
    @BindView(R.id.login_ll)
    LinearLayout login_ll;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.notifierCount_tv)
    TextView notifierCount_tv;
    @BindView(R.id.newVoice_main_ll)
    LinearLayout newVoice_main_ll;
    @BindView(R.id.loading_pb)
    ProgressBar loading_pb;
    @BindView(R.id.coordinate_tv)
    TextView coordinate_tv;
    @BindView(R.id.select_coordinate_rl)
    RelativeLayout select_coordinate_rl;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.save_tv)
    TextView save_tv;
    /**
     * Public-welfare location dialog, built on first use by showPublicBenefit and guarded by
     * mInitDialog.
     */
    private AlertDialog mCustomizeDialogBenefit;
    /**
     * Discard-changes dialog, built on first use by showDeleteAudio and guarded by isShowDialog.
     */
    private AlertDialog mCustomizeDialog;
    /**
     * True when the loaded entry already has a cover, so publishing does not require picking a new
     * one.
     */
    private boolean mIsSaveCover; //封面
    private String mVoicePath;  //文件路径
    private String mVoiceId;  //文件id
    private String mCoverPath;  // 封面路径
    private long mLength; //语音时长
    /**
     * Fixed price written into the price field when mIsOffical is 0: 0 for managers or
     * public-welfare entries, 0.1 otherwise.
     */
    private double mOfficialPrice;  //收益
    private boolean isShowDialog; //关闭弹窗 是否已初始化
    /**
     * 0 when the server pricingType is 1 (fixed price, field locked), 1 otherwise (user price
     * checked against mMinprice..mMaxprice); mapped back to pricingType on every request.
     */
    private int mIsOffical; //是否是官方认定
    /**
     * String form of Constant.userIds, rebuilt by StringUtils.listToString in each onResume and
     * sent as userIds.
     */
    private String mUserIds = "";
    /**
     * 1 when the server marks the user as manager; decides between 0 and 0.1 when public welfare
     * is switched off under fixed pricing.
     */
    private int isMine; // 是否是管理员

    private int mTagId; //默认显示 标签
    private String mTagName; // 默认显示 标签 名字
    /**
     * 0 means public welfare; any other value is treated as not, and that gates both the price
     * range check and the location requirement.
     */
    private int publicWelfare = 1;  //0 为公益，默认非公益
    private RecyclerView mRecyclerView;
    /**
     * Empty until a location is chosen or loaded; publishing a non-public-welfare entry is refused
     * while it is empty.
     */
    private String mCoordinateId = ""; //筛选 位置id 公益筛选坐标
    private PopupWindow mPopupWindow;// 筛选位置的弹窗
    /**
     * Allowed user price range, set from the manager flag on load and then from the chosen
     * location's hasAuth: 0–2 with auth, 0.5–2 without.
     */
    private double mMaxprice;
    private double mMinprice;
    private boolean mInitDialog;
    private boolean mInitPopWindow;
    private String mCoordinateName = "";
    /**
     * Tag sent on save and publish; built from the loaded entry, then replaced by the bean
     * returned from the tag picker.
     */
    private ContentTagsBean.DataBean mTagBean;   //标签数据
    /**
     * Entry as loaded from the server; isChangeData compares the form against it, and it stays
     * null until loading succeeds.
     */
    private VoiceDetailsInfo data;
    private String mLanguage = "";
    /**
     * Tag id handed to the tag picker so it can mark the current choice; -1 until one is picked
     * there.
     */
    private int tag = -1;           //标签id
    private String tagName = "";    //标签名字


    /**
     * Shared click handler for every form control, keyed on the view id, so a view only reacts
     * once its listener is set: the public-welfare toggle in onCreate, the rest in initView.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_signature_rl://通知人
                    startActivity(new Intent(VoiceEditActivity.this, InformantActivity.class));
                    break;
                case R.id.newVoice_label_rl://标签
                    // Request code 101 is matched in onActivityResult, which also expects result
                    // code 101 before reading the picked tag.
                    startActivityForResult(new Intent(VoiceEditActivity.this, SelectLabelActivity.class).putExtra("tag", tag).putExtra("tagNmae", tagName).putExtra("lang", mLanguage), 101);
                    break;
                case R.id.login_ll://发布
                    // Copies the current tag bean into the fields requestPublish sends; without
                    // this a tag picked after loading would not reach the request.
                    if (mTagBean != null) {
                        mTagId = mTagBean.getTagId();
                        mTagName = mTagBean.getTitle();
                    }
                    String title = et_title.getText().toString().trim();// 标题
                    String mage = ed_money.getText().toString().trim(); // 金额
                    // Publish checks run in this order and stop at the first failure: price
                    // present, price range, title, tag, location, cover.
                    if ("".equals(mage)) {
                        ToastUtils.showLong(getResources().getString(R.string.txt_29));
                        return;
                    }
                    // Range check applies only to non-public-welfare entries with user pricing;
                    // e.g. with mMinprice 0.5 and mMaxprice 2, entering 0.3 shows the range toast
                    // and stops.
                    if (publicWelfare != 0 && mIsOffical == 1) { // 非公益 非官方认证 检测金额是否在范围内
                        if (Double.parseDouble(mage) < mMinprice || Double.parseDouble(mage) > mMaxprice) {
                            ToastUtils.showLong(getResources().getString(R.string.txt_30) + (mMinprice) + getResources().getString(R.string.txt_30_1) + (mMaxprice) + getResources().getString(R.string.txt_26));
                            return;
                        }
                    }

                    if ("".equals(title)) {
                        ToastUtils.showLong(getResources().getString(R.string.txt_31));
                        return;
                    }
                    if (tv_tag.getText().toString().equals("")) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_32));
                        return;
                    }
                    // Public-welfare entries need no location; others must have one, either from
                    // the popup or from the loaded entry.
                    if (publicWelfare != 0 && mCoordinateId.equals("")) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_33));
                        return;
                    }
                    // A cover is demanded only when the loaded entry had none and no new one was
                    // picked in this session.
                    if (!mIsSaveCover && (mCoverPath == null || "".equals(mCoverPath))) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_34));
                        return;
                    }
                    // isDeploy 1 marks a publish, so the shared callback shows the earnings hint
                    // instead of the save toast.
                    isDeploy = 1;
                    requestPublish();
                    break;
                case R.id.iv_cover://封面
                    // Opens the gallery for a single compressed image; the result comes back in
                    // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(VoiceEditActivity.this).openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())//自定义的图片加载引擎
                            .compress(true)
                            .minimumCompressSize(200).isAndroidQTransform(true)
                            .maxSelectNum(1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.select_coordinate_rl://选择公益坐标
                    // true: once the locations load, show the popup or the public-welfare dialog,
                    // depending on publicWelfare.
                    requestCoordinate(true);
                    break;
                case R.id.back_iv://关闭
                    showDeleteAudio();
                    break;
                case R.id.save_tv://保存
                    // Save skips the publish checks here; requestSave does its own lighter
                    // validation.
                    isDeploy = 2;
                    requestSave();
                    break;
                case R.id.newVoice_check_LL://点击公益
                    // Selected means public welfare is on. Turning it off restores the last chosen
                    // location name and resets the price: locked at 0 for managers or 0.1 for
                    // others under fixed pricing, cleared and editable under user pricing.
                    if (newVoice_check_LL.isSelected()) {
                        newVoice_check_LL.setSelected(false);
                        publicWelfare = 1;
                        coordinate_tv.setText(mCoordinateName);
                        if (mIsOffical == 0) {  //官方定价 不可自定义价格
                            if (isMine == 1) {
                                ed_money.setText("0");
                            } else {
                                ed_money.setText("0.1");
                            }

                            ed_money.setEnabled(false);
                        } else {
                            ed_money.setText("");
                            ed_money.setEnabled(true);
                        }

                    } else {
                        // Turning it on forces price 0, locks the field, shows the placeholder
                        // location text and preloads public-welfare locations without opening any
                        // picker.
                        newVoice_check_LL.setSelected(true);
                        publicWelfare = 0;
                        ed_money.setText("0");
                        ed_money.setEnabled(false);
                        coordinate_tv.setText(getResources().getString(R.string.txt_28));
                        requestCoordinate(false);
                    }
                    break;
            }
        }
    };
    /**
     * 1 for publish, 2 for save; set right before the request and read by the shared response
     * callback.
     */
    private int isDeploy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voice);
        initBase(this);
        ButterKnife.bind(this);
        // The voiceId extra identifies the entry to load and is sent back as id on save and
        // publish.
        Bundle extras = getIntent().getExtras();
        mVoiceId = extras.getString("voiceId");
        title_tv.setText(getResources().getString(R.string.txt_53));
        loading_pb.setVisibility(View.VISIBLE);
        // Only the toggle gets its listener here, because getVoiceData may call performClick on it
        // before initView attaches the other listeners.
        newVoice_check_LL.setOnClickListener(mOnClickListener);
        getVoiceData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so changes made to the shared Constant.userIds while another
        // screen was on top show up in the count and in the next request.
        mUserIds = StringUtils.listToString(Constant.userIds);
        if (Constant.userIds.size() > 0) {
            notifierCount_tv.setText(getResources().getString(R.string.txt_23) + Constant.userIds.size() + getResources().getString(R.string.txt_23_1));
        } else {
            notifierCount_tv.setText(getResources().getString(R.string.txt_27));
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        ed_money.setFilters(new InputFilter[]{new InputFilterPoint().setDigits(2), new InputFilter.LengthFilter(7)});//两位小数 最多7个字符
        // Runs after getVoiceData has set mIsOffical. Fixed pricing replaces any loaded price with
        // mOfficialPrice and locks the field; user pricing shows the range as a hint, e.g.
        // "0.5-2.0" followed by the unit string.
        if (mIsOffical == 0) {  //官方定价 不可自定义价格
            ed_money.setText(mOfficialPrice + "");
            ed_money.setEnabled(false);
        } else {
            ed_money.setHint(mMinprice + "-" + mMaxprice + getResources().getString(R.string.txt_26));
        }
        // Listeners are attached only now, so until the entry loads these controls do nothing.
        setting_signature_rl.setOnClickListener(mOnClickListener);
        newVoice_label_rl.setOnClickListener(mOnClickListener);
        login_ll.setOnClickListener(mOnClickListener);
        iv_cover.setOnClickListener(mOnClickListener);
        select_coordinate_rl.setOnClickListener(mOnClickListener);
        back_iv.setOnClickListener(mOnClickListener);
        save_tv.setOnClickListener(mOnClickListener);
    }


    /**
     * 手动选择 公益 坐标
     */
    private void showPublicBenefit() {
        // The dialog is built once; later calls only show it again and refresh its list.
        if (!mInitDialog) {
            mCustomizeDialogBenefit = new AlertDialog.Builder(this).create();
            mCustomizeDialogBenefit.setCancelable(false);
            mCustomizeDialogBenefit.setCanceledOnTouchOutside(true);
            View simpleCustomizeDialog;
            LayoutInflater inflater = LayoutInflater.from(this);
            simpleCustomizeDialog = inflater.inflate(R.layout.dialog_public_benefit, null);
            RecyclerView dialog_rv = simpleCustomizeDialog.findViewById(R.id.dialog_rv);
            mPublicBenefitQuickAdapter.setNewData(mList);
            dialog_rv.addItemDecoration(new RecycleViewDivider(
                    this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            dialog_rv.setAdapter(mPublicBenefitQuickAdapter);
            dialog_rv.setNestedScrollingEnabled(false);
            simpleCustomizeDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
                mCustomizeDialogBenefit.dismiss();
            });
            // Confirm reuses the publish button's click path, so all publish checks still run.
            simpleCustomizeDialog.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
                mCustomizeDialogBenefit.dismiss();
                login_ll.performClick();
            });
            mCustomizeDialogBenefit.setView(simpleCustomizeDialog);
            mInitDialog = true;
        }
        mCustomizeDialogBenefit.show();
        // Refreshes after showing so the rows match the current mList.
        mPublicBenefitQuickAdapter.notifyDataSetChanged();
    }

    /**
     * 获取公益坐标筛选
     *
     * @param b true 需要弹出筛选窗、
     */
    private void requestCoordinate(boolean b) {
        // Coordinates are read as strings from SPUtils storage under these keys and sent as they
        // are.
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        // Fetches the first page of up to 50 locations, filtered by the current publicWelfare
        // value.
        OkGo.<String>post("https://api.example/marker/contentMark")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", publicWelfare)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        int code1 = response.code();
                        // Non-200 responses are dropped without any message.
                        if (code1 != 200) return;
                        Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        // The body goes through Base64Encrypt.decrypt before Gson parses it into a
                        // list of locations.
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> responseModelMy = new Gson()
                                .fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (responseModelMy.getCode() == 0) {
                            // An empty result clears the list and shows a toast without opening
                            // any picker.
                            if (responseModelMy.getData().size() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_35));
                                mList.clear();
                                return;
                            }
                            // The list is refilled in place; whichever picker is shown next calls
                            // notifyDataSetChanged on its adapter.
                            mList.clear();
                            mList.addAll(responseModelMy.getData());

                            // With b false the call only preloads the list, which is how the
                            // toggle uses it.
                            if (b)
                                if (publicWelfare != 0) {//非公益 弹出位置选择弹窗，公益 弹出公益提示框
                                    showPopupWindow();
                                } else {
                                    showPublicBenefit();
                                }
                        } else {
                            ToastUtils.showShort(responseModelMy.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    //坐标数据adpater
    private BaseQuickAdapter mPublicBenefitQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_public_benefit) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, AudioCoordinateInfo item) {
            // Prefixing an empty string turns a missing name into the text "null" instead of
            // passing null.
            helper.setText(R.id.tvName, "" + item.getName());
        }
    };


    /**
     * 选择坐标弹窗
     */
    private void showPopupWindow() {
        // The popup is built once; its view, adapter and dismiss listener are reused on later
        // calls.
        if (!mInitPopWindow) {
            View main = LayoutInflater.from(this).inflate(R.layout.layout_select_coordinate, null);
            main.findViewById(R.id.layout_cancel_rl).setOnClickListener((View v) -> {
                mPopupWindow.dismiss();
            });
            main.findViewById(R.id.root).setOnClickListener((View v) -> {
                mPopupWindow.dismiss();
            });

            mRecyclerView = main.findViewById(R.id.coordinate_rv);
            mQuickAdapter.setNewData(mList);
            mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener);
            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            // Focusable, full-width popup; with outside touch enabled and a background drawable
            // set, tapping outside dismisses it.
            mPopupWindow = new PopupWindow(main,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Any dismissal restores the window alpha that was dimmed before showing.
            mPopupWindow.setOnDismissListener(() -> {
                backgroundAlpha(1f);
            });
            mInitPopWindow = true;
        }
        // Dims the activity window to 40% while the popup is open.
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(newVoice_main_ll, Gravity.BOTTOM, 0, 0);
        mQuickAdapter.notifyDataSetChanged();
    }


    /**
     * 地址筛选结果
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the row from the adapter's own data at the tapped position.
            AudioCoordinateInfo info = (AudioCoordinateInfo) mQuickAdapter.getData().get(position);
            mCoordinateId = info.getId();    //筛选坐标 id
            mCoordinateName = info.getName();  //筛选坐标名字
            mPopupWindow.dismiss();

            // Locations with auth allow prices from 0, others from 0.5; e.g. hasAuth 0 gives the
            // hint "0.5-2.0" plus the unit string. A price already typed is not rechecked here;
            // publish and save do that.
            if (info.getHasAuth() == 1) {

                mMinprice = 0;
                mMaxprice = 2;

            } else {
                mMinprice = 0.5;
                mMaxprice = 2;
            }

            ed_money.setHint(mMinprice + "-" + mMaxprice + getResources().getString(R.string.txt_26));

            coordinate_tv.setText(mCoordinateName);
        }
    };

    /**
     * 位置选择 数据adpater
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, AudioCoordinateInfo item) {
            helper.setText(R.id.tvCoordinate, item.getName());
        }
    };

    /**
     * Location rows shared by both pickers; requestCoordinate replaces their contents.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();   //坐标数据


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101://选择标签
                // Result code 101 from the tag picker carries the tag id, the tag bean and its
                // language; any other result code leaves the current tag as it was.
                if (resultCode == 101) {
                    tag = data.getIntExtra("tag", 0);
                    mTagBean = data.getParcelableExtra("data");
                    mLanguage = data.getStringExtra("language");
                    // tagName is passed back to the picker the next time it opens.
                    tagName = mTagBean.getTitle();
                    tv_tag.setText(tagName);

                }
                break;
            case PictureConfig.CHOOSE_REQUEST://选择完封面
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // An empty selection leaves the previous cover unchanged.
                if (medias.size() == 0) {
                    return;
                }
                LocalMedia localMedia = medias.get(0);
                // The compressed file is what gets uploaded as coverFile; the preview loads
                // getAndroidQToPath instead, or getPath before Android Q.
                mCoverPath = localMedia.getCompressPath();
                Glide.with(this).load(Utils.pickedPath(localMedia)).into(iv_cover);
                break;
        }
    }


    /**
     * Sets the alpha of the whole activity window; the popup passes 0.4 to dim and 1 to restore.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * 关闭 页面
     */
    private void showDeleteAudio() {
        // Leaves at once when nothing differs from the loaded entry, including while loading has
        // not finished and data is still null.
        if (!isChangeData()) {
            finish();
            return;
        }
        // The dialog is built on first use only; isShowDialog keeps later calls from inflating it
        // again.
        if (!isShowDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            mCustomizeDialog = builder.create();
            mCustomizeDialog.setCancelable(false);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_audio, null);
            TextView tv_con = dialogView.findViewById(R.id.tv_con);
            TextView tv_title = dialogView.findViewById(R.id.tv_title);
            tv_con.setText(getResources().getString(R.string.txt_36));
            tv_title.setText(getResources().getString(R.string.txt_37));
            mCustomizeDialog.setView(dialogView);
            dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
                mCustomizeDialog.dismiss();
            });
            dialogView.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
                // Discarding empties the shared Constant.userIds, just as a successful save or
                // publish does.
                Constant.userIds.clear();
                mCustomizeDialog.dismiss();
                finish();
            });

            isShowDialog = true;//弹窗已初始化
        }
        mCustomizeDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through the discard check and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDeleteAudio();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存音频 接口
     */
    private void requestSave() {
        // Save posts to the same endpoint as publish and is told apart by isDeploy 2. Only title
        // and tag are required; every other field is sent only when present.
        PostRequest<String> post = OkGo.<String>post("https://api.example/contentVoice/add");
        String title = et_title.getText().toString().trim(); //标题

        String mage = ed_money.getText().toString().trim(); // 金额
        if ("".equals(title)) {
            ToastUtils.showLong(getResources().getString(R.string.txt_31));
            return;
        }

        if (tv_tag.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_32));
            return;
        }
        // An empty price is allowed and simply left out; a non-empty one is range-checked under
        // user pricing and then sent as typed.
        if (!"".equals(mage)) {
            if (mIsOffical == 1) {  //非官方
                if (Double.parseDouble(mage) < mMinprice || Double.parseDouble(mage) > mMaxprice) {
                    ToastUtils.showLong(getResources().getString(R.string.txt_30) + (mMinprice) + getResources().getString(R.string.txt_30_1) + (mMaxprice) + getResources().getString(R.string.txt_26));
                    return;
                }
                post.params("price", ed_money.getText().toString().trim());
            } else {
                post.params("price", ed_money.getText().toString().trim());

            }

        }

        // mTagBean is set once loading succeeds, so tagId and tagName are normally sent.
        if (mTagBean != null) {
            mTagId = mTagBean.getTagId();
            mTagName = mTagBean.getTitle();
            post.params("tagId", mTagId).params("tagName", mTagName);
        }

        if (!"".equals(title)) {
            post.params("title", et_title.getText().toString().trim());
        }
        // A location is sent only for non-public-welfare entries that have one.
        if (publicWelfare != 0 && !mCoordinateId.equals("")) {
            post.params("coordinateId", mCoordinateId);
        }

        // A cover file is uploaded only when one was picked in this session.
        if (mCoverPath != null && !"".equals(mCoverPath)) {
            File file1 = new File(mCoverPath);
            post.params("coverFile", file1);
        }

        // pricingType maps mIsOffical back to the server value: 0 becomes 1 and 1 becomes 2,
        // matching how getVoiceData derived it.
        post.params("id", mVoiceId)  //音频ID
                .params("userIds", mUserIds)//找人
                .params("publicWelfare", publicWelfare) //是否公益
                .params("pricingType", mIsOffical == 0 ? 1 : 2) //计价类型
                .params("isDeploy", isDeploy)
                .params("language",mLanguage)
                .execute(callback());
    }

    /**
     * 发布音频，文件已上传 ，只需 将id 进行修改为发布状态
     */
    private void requestPublish() {
        // Called only after the publish checks in the click handler, so it sends every field
        // without rechecking; mTagId and mTagName were copied from mTagBean just before.
        PostRequest<String> post = OkGo.<String>post("https://api.example/contentVoice/add")
                .params("title", et_title.getText().toString().trim())
                .params("tagId", mTagId)
                .params("tagName", mTagName);
        if (mCoverPath != null && !"".equals(mCoverPath)) {
            File file1 = new File(mCoverPath);
            post.params("coverFile", file1);
        }
        // Public-welfare entries send no coordinateId, even when one was loaded.
        if (publicWelfare != 0) {
            post.params("coordinateId", mCoordinateId);
        }
        Log.e("hehe", " mUserIds " + mUserIds);
        post.params("id", mVoiceId)
                .params("userIds", mUserIds)//找人
                .params("publicWelfare", publicWelfare) //是否公益
                .params("price", ed_money.getText().toString().trim())
                .params("pricingType", mIsOffical == 0 ? 1 : 2) //计价类型
                .params("isDeploy", isDeploy)
                .params("language",mLanguage).
                execute(callback());
    }

    /**
     * Shared response handler for save and publish; isDeploy, set before the request, picks the
     * outcome.
     */
    private StringDialogCallback callback() {
        return new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The body is decrypted with Base64Encrypt and read as JSON with code, msg and
                // data fields.
                String body = Base64Encrypt.decrypt(response.body());
                Log.d("addContentAudio", "onSuccess: " + body);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("code") == 0) {
                        // Save: shows the saved toast, returns result 401 to the caller, clears
                        // the shared people list and closes.
                        if (isDeploy == 2) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_39));
                            setResult(401);
                            Constant.userIds.clear();
                            finish();
                        } else {
                            // Publish of a non-public-welfare entry: data holds a number shown by
                            // AppTools.showGoldHint; if it is missing or not numeric, a fallback
                            // toast is shown and the screen still closes.
                            if (publicWelfare != 0) {
                                try {
                                    double num = jsonObject.getDouble("data"); //非公益 给余额
                                    AppTools.showGoldHint(VoiceEditActivity.this, 0, num);
                                } catch (JSONException e) {
                                    ToastUtils.showShort(getResources().getString(R.string.txt_40));
                                    e.printStackTrace();
                                }
                            } else { //公益 不给余额
                                ToastUtils.showShort(getResources().getString(R.string.txt_41));
                            }
                            setResult(401);
                            Constant.userIds.clear();
                            finish();
                        }
                    } else {
                        // A non-zero code keeps the screen open and shows the server message.
                        ToastUtils.showLong(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the screen stays open.
                    e.printStackTrace();
                }

            }
        };
    }


    /**
     * 获取音频编辑页面 初始化数据
     */
    private void getVoiceData() {
        // Loads the entry by voiceId; the progress bar shown in onCreate is hidden only on a
        // code-0 response.
        OkGo.<String>get("https://api.example/contentVoice/saveVoiceInfo/" + mVoiceId).execute(new StringDialogCallback(
                this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                int code1 = response.code();
                if (code1 != 200) return;
                Log.e("saveVoiceInfo", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<VoiceDetailsInfo>>() {
                }.getType();
                BaseResponseModel<VoiceDetailsInfo> responseModel = new Gson()
                        .fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (responseModel.getCode() == 0) {
                    loading_pb.setVisibility(View.GONE);
                    data = responseModel.getData();
                    // Fields are applied in order: text and tag, location, public-welfare flag,
                    // cover, pricing, price, and finally initView.
                    mLanguage = data.getLanguage();
                    et_title.setText(data.getTitle());
                    //标签
                    mTagBean = new ContentTagsBean.DataBean();
                    mTagBean.setTagId(data.getTagId());
                    mTagBean.setTitle(data.getTagName());
                    tv_tag.setText(data.getTagName());
                    tagName=data.getTagName();

                    //地址id
                    if (data.getCoordinateId() != 0) {
                        //给公益 id
                        mCoordinateId = data.getCoordinateId() + "";
                        //设置地址内容
                        mCoordinateName = data.getAddress();
                        coordinate_tv.setText(mCoordinateName);
                    }

                    //是否是公益
                    if (data.getPublicWelfare() == 0) {
                        publicWelfare = 0;
                        // The view starts unselected, so performClick runs the toggle's turn-on
                        // branch: it selects the view, sets price 0, locks the field, shows the
                        // placeholder location and preloads public-welfare locations.
                        newVoice_check_LL.performClick();
                    } else {
                        publicWelfare = 1;
                    }

                    // A non-empty cover URL counts as an existing cover, so publishing does not
                    // demand a new one.
                    if (data.getCover().equals("")) {//没有封面
                        mIsSaveCover = false;
                    } else {
                        mIsSaveCover = true; // 封面 默认显示
                        //设置封面
                        Glide.with(VoiceEditActivity.this).load(data.getCover()).into(iv_cover);
                    }
                    // Server pricingType 1 means fixed pricing (mIsOffical 0); any other value
                    // means user pricing within a range.
                    mIsOffical = data.getPricingType() == 1 ? 0 : 1;

                    // Fixed price is 0 for managers; for others it is 0 under public welfare and
                    // 0.1 otherwise. User pricing range is 0–2 for managers and 0.5–2 for others,
                    // and a location chosen later resets it by hasAuth.
                    if (mIsOffical == 0) { //是官方
                        if (data.getIsManager() == 1) {
                            isMine = 1;
                            mOfficialPrice = 0;
                        } else {
                            if (publicWelfare == 0)
                                mOfficialPrice = 0;
                            else
                                mOfficialPrice = 0.1;
                            isMine = 0;
                        }

                    } else {
                        if (data.getIsManager() == 1) {
                            mMinprice = 0;
                            mMaxprice = 2;
                        } else {
                            mMinprice = 0.5;
                            mMaxprice = 2;
                        }
                    }
                    // The loaded price fills the field, but under fixed pricing initView then
                    // replaces it with mOfficialPrice.
                    String price = data.getPrice();
                    if (price != null) {
                        ed_money.setText(price);
                    }
                    // Listeners are attached last, only after all fields are set.
                    initView();
                }


            }
        });
    }


    /**
     * 判断 当前用户 是否有修改
     */
    private boolean isChangeData() {
        // Returns true if any tracked value differs from the loaded entry, and false while data is
        // still null.
        boolean b = false;
        if (data != null) {
            String trim = ed_money.getText().toString().trim();
            String trim1 = et_title.getText().toString().trim();
            String trim2 = tv_tag.getText().toString().trim();
            // Switching the public-welfare flag counts as a change.
            if (data.getPublicWelfare() != publicWelfare) b = true;
            // Price and location are compared only when the loaded entry was not public welfare.
            // Prices compare as numbers, so "1" and "1.00" match, and an empty value counts as 0.
            if (data.getPublicWelfare() != 0) {

                double dPrice = TextUtils.isEmpty(data.getPrice()) ? 0 : Double.parseDouble(data.getPrice());
                double tmpDouble = TextUtils.isEmpty(trim) ? 0 : Double.parseDouble(trim);

                if (dPrice != tmpDouble) {
                    b = true;
                }
                // The location check compares the loaded address with the label text, so showing
                // the public-welfare placeholder also counts as a change.
                if (!data.getAddress().equals(coordinate_tv.getText().toString())) {
                    b = true;
                }
            } else {
                Log.e("hehe","  当前为公益 不能修改价格和说点  ");
            }


            if (!data.getTitle().equals(trim1)) b = true;
            if (!data.getTagName().equals(trim2)) b = true;
            if (!data.getLanguage().equals(mLanguage)) b = true;
            // Any cover picked in this session counts as a change, even if it is the same image.
            if (!TextUtils.isEmpty(mCoverPath)) b = true;//本次修改了封面

        }
        Log.e("hehe","  isChange  "+b);
        return b;
    }

}
