/*
 * Collects the details for a recorded audio clip and uploads them with the clip as one multipart
 * POST, either published (isDeploy 1) or kept as a draft (isDeploy 2). The details are title,
 * price, tag, cover image, coordinate point and a public-welfare flag. onCreate reads the clip
 * path, length, certification flag, price limits and starting marker from the intent, then
 * initView wires every clickable view to a single listener and fetches the coordinate list. The
 * tag and cover come back through onActivityResult, while the coordinate is picked from a popup or
 * dialog backed by the shared mList. Both upload paths end in callback(), which reads isDeploy to
 * choose its messages. The global Constant.userIds list is read in onResume and cleared whenever
 * the screen finishes through save, publish or the discard dialog.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.event.EventFinish;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVoiceActivity extends BaseActivity {

    @BindView(R.id.newVoice_label_rl)
    RelativeLayout newVoice_label_rl;

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.newVoice_check_LL)
    LinearLayout newVoice_check_LL;
    @BindView(R.id.login_ll)
    LinearLayout login_ll;
    @BindView(R.id.ed_money)
    EditText ed_money;

    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.coordinate_tv)
    TextView coordinate_tv;
    @BindView(R.id.setting_signature_rl)
    RelativeLayout setting_signature_rl;
    @BindView(R.id.select_coordinate_rl)
    RelativeLayout select_coordinate_rl;

    @BindView(R.id.notifierCount_tv)
    TextView notifierCount_tv;

    @BindView(R.id.save_tv)
    TextView save_tv;


    /**
     * Set once from the "path" intent extra and wrapped in a File by both requests; the publish
     * handler stops silently when it is null or empty.
     */
    private String mVoicePath;//音频文件本地路径
    /**
     * Holds only the compressed path from the picker; publishing requires it, a draft sends it
     * only when present.
     */
    private String mCoverPath;//封面路径
    /**
     * Built lazily by showPopupWindow and reused; the item click listener dismisses it, so it must
     * exist before any item can be chosen.
     */
    private PopupWindow mPopupWindow;
    private boolean mInitPopWindow;
    /**
     * Guards showDeleteAudio so its dialog is built once and only re-shown afterwards.
     */
    private boolean isShowDialog;
    private AlertDialog mCustomizeDialog;
    /**
     * Guards showPublicBenefit in the same way for mCustomizeDialogBenefit.
     */
    private boolean mInitDialog;
    /**
     * Rebuilt from Constant.userIds in every onResume and sent as the userIds parameter.
     */
    private String mUserIds = "";

    /**
     * Copied from mTagBean only at publish or save time, so it stays 0 until a tag has been
     * chosen.
     */
    private int mTagId;//标签Id
    /**
     * 0 marks a public-welfare work and 1 a paid one; this flag decides whether a coordinate is
     * required, whether the price range is checked, what requestCoordinate sends and whether the
     * popup or the dialog shows the list.
     */
    private int publicWelfare = 1;//公益作品标记 0:公益作品，默认1
    @BindView(R.id.newVoice_main_ll)
    LinearLayout newVoice_main_ll;
    /**
     * Starts as the "markerId" int extra turned into a string; a missing extra gives 0, so the
     * field holds "0", not "".
     */
    private String mCoordinateId = "";//公益作品坐标点Id
    private String mCoordinateName = "";//公益作品坐标点名字
    private RecyclerView mRecyclerView;
    /**
     * Returned by SelectLabelActivity and passed back to it as "lang" the next time the label
     * picker opens.
     */
    private String mLanguage = "";//录音语言
    private ContentTagsBean.DataBean mTagBean;
    private String mTagName;//声音标签名称
    /**
     * 0 locks the price field to mOfficialPrice; the min/max range is only checked when this is 1.
     */
    private int mIsOffical;//是否认证 1 已认证，0未认证
    private double mMinprice;//最小金额
    private double mMaxprice;//最大金额
    private double mOfficialPrice;//非认证最大收费
    /**
     * From the "length" extra (0 when absent), sent as the duration parameter.
     */
    private long mLength;//音频文件时长
    /**
     * Set just before a request runs; callback() reads it when the response arrives to pick the
     * draft or publish flow.
     */
    private int isDeploy;//1：发布 2：草稿
    /**
     * Stays -1 until a label comes back from SelectLabelActivity, then goes back to that activity
     * as the "tag" extra together with tagName under the key "tagNmae".
     */
    private int tag = -1;//标签位置
    private String tagName = "";//标签name
    /**
     * Handles every clickable view by id; the benefit dialog's confirm button also calls it
     * directly with login_ll to reuse the publish checks.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.newVoice_label_rl:
                    // Request code 101 is used for both the request and the expected result code
                    // in onActivityResult.
                    startActivityForResult(new Intent(NewVoiceActivity.this, SelectLabelActivity.class)
                            .putExtra("tag", tag)
                            .putExtra("tagNmae", tagName)
                            .putExtra("lang", mLanguage), 101);
                    break;
                case R.id.iv_cover:
                    // Picks a single compressed image; the result arrives in onActivityResult
                    // under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(NewVoiceActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)//是否压缩
                            .minimumCompressSize(200).isAndroidQTransform(true)
                            .maxSelectNum(1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case R.id.select_coordinate_rl:
                    // Passing true makes the response handler open the popup (paid) or the benefit
                    // dialog (public welfare) once the list is loaded.
                    requestCoordinate(true);
                    break;

                case R.id.newVoice_check_LL:
                    // Selected means public welfare. Leaving it restores the coordinate name and
                    // the paid price rule: a non-certified user gets the fixed official price, for
                    // example "1.0", while a certified user gets an empty field to fill in.
                    if (newVoice_check_LL.isSelected()) {
                        newVoice_check_LL.setSelected(false);
                        publicWelfare = 1;
                        coordinate_tv.setText(mCoordinateName);
                        select_coordinate_rl.setEnabled(true);
                        if (mIsOffical == 0) {
                            ed_money.setText(mOfficialPrice + "");
                            ed_money.setEnabled(false);
                        } else {
                            ed_money.setText("");
                            ed_money.setEnabled(true);
                        }
                    } else {
                        // Entering public welfare forces the price to "0", locks the field, and
                        // replaces the coordinate text with txt_28 while keeping mCoordinateName
                        // for a later switch back.
                        newVoice_check_LL.setSelected(true);
                        publicWelfare = 0;
                        ed_money.setText("0");
                        ed_money.setEnabled(false);
                        coordinate_tv.setText(getResources().getString(R.string.txt_28));
                        if (publicWelfare != 0) {
                            showPopupWindow();
                        }
                    }
                    break;
                case R.id.setting_signature_rl:
                    startActivity(new Intent(NewVoiceActivity.this, InformantActivity.class));
                    break;
                case R.id.save_tv:
                    // isDeploy must be set before requestSave runs because callback() reads it
                    // when the response comes back.
                    isDeploy = 2;
                    requestSave();
                    break;
                case R.id.back_iv:
                    // Same discard confirmation as the hardware back key in onKeyDown.
                    showDeleteAudio();
                    break;
                case R.id.login_ll://发布按钮

                    // Checks run in a fixed order: price, price range, title, tag, coordinate,
                    // cover, then clip path. Each failing check shows a toast and returns before
                    // any request, except a missing clip path, which returns silently.
                    if (mTagBean != null) {
                        mTagId = mTagBean.getTagId();
                        mTagName = mTagBean.getTitle();
                    }

                    String title = et_title.getText().toString().trim();
                    String price = ed_money.getText().toString().trim();
                    if ("".equals(price)) {
                        ToastUtils.showLong(getResources().getString(R.string.txt_29));
                        return;
                    }
                    if (publicWelfare != 0 && mIsOffical == 1) {
                        // Example: with a range of 0.5 to 2, an entry of "2.5" fails and the toast
                        // reads txt_30 + 0.5 + txt_30_1 + 2.0 + txt_26.
                        double money = Double.parseDouble(price);
                        if (money < mMinprice || money > mMaxprice) {
                            ToastUtils.showLong(getResources().getString(R.string.txt_30) + mMinprice + getResources().getString(R.string.txt_30_1) + mMaxprice + getResources().getString(R.string.txt_26));
                            return;
                        }

                    }
                    if ("".equals(title)) {
                        ToastUtils.showLong(getResources().getString(R.string.txt_31));
                        return;
                    }
                    //标签
                    if (tv_tag.getText().toString().equals("")) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_32));
                        return;
                    }
                    // A coordinate is required only for paid works; for public-welfare works it is
                    // neither checked nor sent.
                    if (publicWelfare != 0 && mCoordinateId.equals("")) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_33));
                        return;
                    }
                    if (TextUtils.isEmpty(mCoverPath)) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_34));
                        return;
                    }
                    if (mVoicePath == null || "".equals(mVoicePath)) {
                        return;
                    }


                    // Set only after every check passes, so a rejected attempt leaves isDeploy
                    // untouched.
                    isDeploy = 1;
                    if (publicWelfare != 0) {
                        requestPublish();
                    } else {
                        requestPublish();
                    }


                    break;
            }
        }
    };
    /**
     * Supplies the rows of the public-welfare dialog, each showing a coordinate name; it shares
     * mList with mQuickAdapter.
     */
    private BaseQuickAdapter mPublicBenefitQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_public_benefit) {

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AudioCoordinateInfo team) {
            baseViewHolder.setText(R.id.tvName, team.getName() + "");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // coordinate_tv or any other bound view is used.
        setContentView(R.layout.activity_new_voice);
        initBase(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mVoicePath = intent.getStringExtra("path");
        mIsOffical = intent.getIntExtra("isOffical", 0);
        mLength = intent.getLongExtra("length", 0);
        // A missing extra here reads as 0.0, which gives an empty range and a fixed price of 0.0.
        mMinprice = bundle.getDouble("minprice");
        mMaxprice = bundle.getDouble("maxprice");
        mOfficialPrice = bundle.getDouble("OfficialPrice");
        mCoordinateId = bundle.getInt("markerId") + "";
        mCoordinateName = bundle.getString("markerName");
        coordinate_tv.setText(mCoordinateName);
        initView();
    }

    /**
     * Sets up the price field, attaches the shared listener to every clickable view, and then
     * loads the coordinate list without showing it. That first load lets the response handler
     * preselect a coordinate by the stored user name.
     */
    private void initView() {
        SPUtils.getInstance().getInt("is_merchant");

        // LengthFilter caps the text at 7 characters, for example "1234.56".
        ed_money.setFilters(new InputFilter[]{new InputFilterPoint().setDigits(2), new InputFilter.LengthFilter(7)});
        if (mIsOffical == 0) {
            ed_money.setText(mOfficialPrice + "");
            ed_money.setEnabled(false);
        } else {
            // The hint shows the range as doubles, so limits of 0.5 and 2 read "0.5-2.0" followed
            // by txt_26.
            ed_money.setHint(mMinprice + "-" + mMaxprice + getResources().getString(R.string.txt_26));

        }
        newVoice_check_LL.setOnClickListener(mOnClickListener);
        setting_signature_rl.setOnClickListener(mOnClickListener);
        newVoice_label_rl.setOnClickListener(mOnClickListener);
        login_ll.setOnClickListener(mOnClickListener);
        iv_cover.setOnClickListener(mOnClickListener);
        select_coordinate_rl.setOnClickListener(mOnClickListener);
        back_iv.setOnClickListener(mOnClickListener);
        save_tv.setOnClickListener(mOnClickListener);
        requestCoordinate(false);
    }

    /**
     * Runs when a popup row is tapped. It stores the row's id and name and closes the popup, then
     * resets the range from the row's auth flag. hasAuth 1 gives 0 to 2 and shows "0.0-2.0", any
     * other value gives 0.5 to 2; only the hint changes, and the typed price is kept.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            AudioCoordinateInfo team = (AudioCoordinateInfo) mQuickAdapter.getData().get(i);
            mCoordinateId = team.getId();
            mCoordinateName = team.getName();
            mPopupWindow.dismiss();
            if (team.getHasAuth() == 1) {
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

    @Override
    protected void onResume() {
        super.onResume();
        mUserIds = StringUtils.listToString(Constant.userIds);
        if (Constant.userIds.size() > 0) {
            notifierCount_tv.setText(getResources().getString(R.string.txt_23) + Constant.userIds.size() + getResources().getString(R.string.txt_23_1));
        } else {
            notifierCount_tv.setText(getResources().getString(R.string.txt_27));
        }
    }

    private AlertDialog mCustomizeDialogBenefit;

    /**
     * Builds the public-welfare dialog once and then only re-shows it. notifyDataSetChanged
     * refreshes the rows because requestCoordinate refills mList in place. The back key cannot
     * cancel the dialog, but a touch outside it can.
     */
    private void showPublicBenefit() {
        if (!mInitDialog) {
            mCustomizeDialogBenefit = new AlertDialog.Builder(this).create();
            mCustomizeDialogBenefit.setCancelable(false);
            mCustomizeDialogBenefit.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_public_benefit, null);
            RecyclerView recyclerView = view.findViewById(R.id.dialog_rv);
            mPublicBenefitQuickAdapter.setNewData(mList);
            recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0,
                    getResources().getColor(R.color.transparent)));
            recyclerView.setAdapter(mPublicBenefitQuickAdapter);
            recyclerView.setNestedScrollingEnabled(false);
            view.findViewById(R.id.dialog_cancel).setOnClickListener(view1 -> {
                mCustomizeDialogBenefit.dismiss();

            });
            view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
                mCustomizeDialogBenefit.dismiss();
                // Confirm goes through the same checks and publish path as the publish button.
                mOnClickListener.onClick(login_ll);
            });
            mCustomizeDialogBenefit.setView(view);
            mInitDialog = true;
        }
        mCustomizeDialogBenefit.show();
        mPublicBenefitQuickAdapter.notifyDataSetChanged();

    }

    /**
     * Posts the latitude and longitude stored in SPUtils, page 0 of up to 50 entries, and the
     * current publicWelfare flag. isShow is false on the first load from initView and true when
     * the coordinate row is tapped.
     */
    private void requestCoordinate(boolean isShow) {
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        PostRequest request = OkGo.post("https://app.example/marker/contentMark")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", publicWelfare);
        request.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Any HTTP status other than 200 is ignored, with no toast and no list change.
                if (response.code() != 200) return;
                // The body goes through Base64Encrypt.decrypt before Gson parses it, both here and
                // in the log line.
                Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                }.getType();
                BaseResponseModel<ArrayList<AudioCoordinateInfo>> baseModel =
                        new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (baseModel.getCode() == 0) {
                    // An empty result clears mList and returns early, so no popup or dialog opens
                    // and the stale list is not shown.
                    if (baseModel.getData().size() == 0) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_35));
                        mList.clear();
                        return;
                    }
                    // mList is cleared and refilled in place so both adapters, which were given
                    // this list, see the new entries.
                    mList.clear();
                    mList.addAll(baseModel.getData());

                    String name = SPUtils.getInstance().getString("name");
                    if (publicWelfare != 0) {
                        for (AudioCoordinateInfo item : mList) {
                            // In paid mode the coordinate whose name equals the stored "name" is
                            // selected only while coordinate_tv is empty, so the first match wins
                            // and an existing choice is not overwritten.
                            if (TextUtils.isEmpty(coordinate_tv.getText().toString()) && name.equals(item.getName())) {
                                mCoordinateId = item.getId();
                                mCoordinateName = item.getName();
                                coordinate_tv.setText(mCoordinateName);

                            }
                            if (isShow) {
                                showPopupWindow();
                            }
                        }
                    } else {
                        if (isShow) {
                            showPublicBenefit();
                        }
                    }
                } else {
                    // A non-zero code shows the server's msg text.
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 重新选择坐标
     */
    private void showPopupWindow() {
        // Built once: the layout, adapter, divider and dismiss handlers are reused on later calls.
        // Tapping the root view or the cancel row dismisses the popup.
        if (!mInitPopWindow) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_select_coordinate, null);
            view.findViewById(R.id.layout_cancel_rl).setOnClickListener(view1 -> mPopupWindow.dismiss());
            view.findViewById(R.id.root).setOnClickListener(view1 -> mPopupWindow.dismiss());
            mRecyclerView = view.findViewById(R.id.coordinate_rv);
            mQuickAdapter.setNewData(mList);
            mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0,
                    getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener);
            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Restores full window opacity whenever the popup closes, including after a row is
            // chosen.
            mPopupWindow.setOnDismissListener(() -> {
                backgroundAlpha(1.0f);
            });
            mInitPopWindow = true;
        }
        // Dims the window to 40% before each showing; the dismiss listener undoes it.
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(newVoice_main_ll, Gravity.BOTTOM, 0, 0);
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Supplies the popup's coordinate rows; mOnItemClickListener reads the tapped entry from this
     * adapter's data.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {
        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AudioCoordinateInfo team) {
            baseViewHolder.setText(R.id.tvCoordinate, team.getName());
        }
    };
    /**
     * Shared backing list for both coordinate adapters, refilled by requestCoordinate.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // The label result is accepted only with result code 101. The tag position
                // defaults to 0 if absent, and the parcelable "data" is the tag bean whose title
                // fills tv_tag.
                if (resultCode == 101) {
                    tag = data.getIntExtra("tag", 0);
                    mTagBean = (ContentTagsBean.DataBean) data.getParcelableExtra("data");
                    mLanguage = data.getStringExtra("language");
                    tagName = mTagBean.getTitle();
                    tv_tag.setText(tagName);
                }
                break;

            case PictureConfig.CHOOSE_REQUEST:
                // This local list shadows the mList field; only its first item is used since the
                // picker allows one image.
                List<LocalMedia> mList = PictureSelector.obtainMultipleResult(data);
                // An empty selection leaves the previous cover untouched.
                if (mList.size() == 0) return;
                LocalMedia localMedia = mList.get(0);
                // The compressed file is what gets uploaded. The preview loads the Android Q path
                // instead, or the plain path before Android Q.
                mCoverPath = localMedia.getCompressPath();
                Glide.with(this).load(Utils.pickedPath(localMedia)).into(iv_cover);
                break;
        }
    }

    /**
     * Changes the whole window's alpha through its layout params; showPopupWindow uses 0.4 and the
     * popup's dismiss listener uses 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Confirming clears Constant.userIds and closes the screen without uploading; cancelling only
     * closes the dialog. The back key cannot cancel the dialog.
     */
    private void showDeleteAudio() {
        if (!isShowDialog) {
            mCustomizeDialog = new AlertDialog.Builder(this).create();
            mCustomizeDialog.setCancelable(false);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_audio, null);
            TextView tvCon = view.findViewById(R.id.tv_con);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvCon.setText(getResources().getString(R.string.txt_36));
            tvTitle.setText(getResources().getString(R.string.txt_37));
            mCustomizeDialog.setView(view);
            view.findViewById(R.id.dialog_cancel).setOnClickListener(view1 -> {
                mCustomizeDialog.dismiss();
            });
            view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
                Constant.userIds.clear();
                mCustomizeDialog.dismiss();
                finish();
            });
            isShowDialog = true;
        }
        mCustomizeDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击的是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDeleteAudio();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 保存到草稿接口
     */
    private void requestSave() {
        PostRequest request = OkGo.post("https://app.example/contentVoice/add");
        String radio_title = et_title.getText().toString().trim();
        String radio_money = ed_money.getText().toString().trim();

        if ("".equals(radio_title)) {
            ToastUtils.showLong(getResources().getString(R.string.txt_31));
            return;
        }
        //标签
        if (tv_tag.getText().toString().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_32));
            return;
        }

        // A non-certified user's price is sent without any range check.
        if (!"".equals(radio_money)) {
            if (mIsOffical == 1) {
                double money = Double.parseDouble(radio_money);
                if (publicWelfare != 0 && (money < mMinprice || money > mMaxprice)) {
                    ToastUtils.showLong(getResources().getString(R.string.txt_30) + mMinprice + getResources().getString(R.string.txt_30_1) + mMaxprice + getResources().getString(R.string.txt_26));
                    return;
                }
                request.params("price", ed_money.getText().toString().trim());
            } else {
                request.params("price", ed_money.getText().toString().trim());
            }
        }

        if (mTagBean != null) {
            mTagId = mTagBean.getTagId();
            mTagName = mTagBean.getTitle();
            request.params("tagId", mTagId)
                    .params("tagName", mTagName);
        }

        if (!"".equals(radio_title)) {
            request.params("title", et_title.getText().toString().trim());
        }

        if (publicWelfare != 0) {
            // The coordinate id is sent only for paid works and only when not empty.
            if (!mCoordinateId.equals("")) {
                request.params("coordinateId", mCoordinateId);
            }

        }
        if (mCoverPath != null && !"".equals(mCoverPath)) {
            request.params("coverFile", new File(mCoverPath));
        }

        request.params("audioFile", new File(mVoicePath))
                .params("userIds", mUserIds)
                .params("publicWelfare", publicWelfare)
                .params("pricingType", mIsOffical == 0 ? 1 : 2)
                .params("duration", mLength)
                .params("isDeploy", isDeploy)
                .params("language", mLanguage)
                .execute(callback());
    }


    /**
     * 声音发布接口
     */
    private void requestPublish() {
        // Sends every field without checks of its own, so it relies on the publish handler having
        // validated them and copied mTagId and mTagName from mTagBean first.
        PostRequest request = OkGo.post("https://app.example/contentVoice/add");

        request.params("audioFile", new File(mVoicePath))
                .params("coverFile", new File(mCoverPath))//封面文件
                .params("title", et_title.getText().toString().trim())
                .params("tagId", mTagId)
                .params("tagName", mTagName);

        // Public-welfare works are uploaded without a coordinate id.
        if (publicWelfare != 0) {
            request.params("coordinateId", mCoordinateId);//坐标点Id
        }

        request.params("userIds", mUserIds)
                .params("publicWelfare", publicWelfare)
                .params("price", ed_money.getText().toString().trim())
                .params("pricingType", mIsOffical == 0 ? 1 : 2)
                .params("duration", mLength)
                .params("isDeploy", isDeploy)
                .params("language", mLanguage)
                .execute(callback());
    }

    /**
     * 接口回调
     */
    private StringDialogCallback callback() {
        return new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The body is run through Base64Encrypt.decrypt before org.json parses it.
                String responseData = Base64Encrypt.decrypt(response.body());
                Log.d("addContentAudio", "onSuccess: " + responseData);
                JSONObject data;
                try {
                    data = new JSONObject(responseData);
                    int code = data.getInt("code");
                    if (code == 0) {
                        if (isDeploy == 2) {//暂存操作
                            ToastUtils.showShort(getResources().getString(R.string.txt_39));
                            Constant.userIds.clear();
                            EventBus.getDefault().post(new EventFinish());
                            finish();
                        } else {
                            if (publicWelfare != 0) {
                                try {
                                    // For a paid publish the response's "data" is read as a number
                                    // and passed to AppTools.showGoldHint. If it is missing or not
                                    // numeric, the inner catch shows txt_40 and the success steps
                                    // that follow still run.
                                    double addContentDynamicProfit = data.getDouble("data");
                                    AppTools.showGoldHint(NewVoiceActivity.this, 0, addContentDynamicProfit);
                                } catch (JSONException e) {
                                    ToastUtils.showShort(getResources().getString(R.string.txt_40));
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort(getResources().getString(R.string.txt_41));
                            }
                            Constant.userIds.clear();
                            EventBus.getDefault().post(new EventFinish());
                            EventBus.getDefault().post(new EventMessageSearch(0, ""));
                            finish();
                        }
                    } else {
                        // getString throws when "msg" is absent, which falls to the outer catch.
                        // An empty msg is replaced by txt_42 for a publish or txt_43 for a draft.
                        String msg = data.getString("msg");
                        if ("".equals(msg)) {
                            msg = isDeploy == 1 ? getResources().getString(R.string.txt_42) : getResources().getString(R.string.txt_43);
                        }
                        ToastUtils.showLong(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(isDeploy == 1 ? getResources().getString(R.string.txt_42) : getResources().getString(R.string.txt_43));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(getResources().getString(R.string.txt_42));
            }

        };
    }
}
