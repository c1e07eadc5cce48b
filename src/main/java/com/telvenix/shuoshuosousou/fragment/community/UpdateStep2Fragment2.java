/*
 * Lets the user edit the contact details and ID-card images of an existing marker management
 * application, then sends the edited application to the server. initView fills the form from the
 * UpdateCreateCommunityBean held by the host UpdateCreateCommunityActivity. Tapping a card image
 * opens a single-image gallery picker, and onActivityResult stores the picked path for the front
 * or back side. Confirm requires the agreement box to be ticked and verify to pass; it then writes
 * the form back into the shared bean, and requestUpgrade posts that bean as form fields, attaching
 * new image files only for sides that were picked again. The calling code arrives by EventBus from
 * AreaCodeActivity, so this fragment is registered from onCreateView until onDestroy.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.UpdateCreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.login.AreaCodeActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipProtocolActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AudioCoordinateInfo;
import com.telvenix.shuoshuosousou.bean.UpdateCreateCommunityBean;
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.utils.GlideEngine;
import com.velratix.ryim.utils.GlideUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateStep2Fragment2 extends BaseLazyFragment {

    /**
     * Inflated layout kept for the fragment's lifetime, so a recreated view reuses the same tree
     * and the text already typed into it instead of inflating a new one.
     */
    private View mRootView;
    /**
     * True only when onCreateView inflated a fresh layout; onViewCreated then runs initView, so a
     * reused tree keeps the user's edits instead of being refilled from the bean.
     */
    protected boolean isFirstLoadView = true;
    private Unbinder mUnbinder;

    @BindView(R.id.credentialsFront_iv)
    ImageView credentialsFront_iv;
    @BindView(R.id.credentialsReverse_iv)
    ImageView credentialsReverse_iv;
    @BindView(R.id.upgradeConfirm_ll)
    LinearLayout upgradeConfirm_ll;
    @BindView(R.id.main_sv)
    ScrollView main_sv;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.traitBody_et)
    EditText traitBody_et;
    @BindView(R.id.tv_own_leader)
    TextView tv_own_leader;
    @BindView(R.id.protocol_tv)
    TextView protocol_tv;
    @BindView(R.id.protocol_check)
    ImageView protocol_check;
    @BindView(R.id.phoneNumber_et)
    EditText phoneNumber_et;
    @BindView(R.id.layout_manage_type)
    LinearLayout layout_manage_type;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;

    private FragmentActivity mContext;

    /**
     * Card side the next gallery result belongs to: 1 is front, 2 is back, and 0 until the first
     * card tap; it is set on click before the picker opens and read in onActivityResult.
     */
    private int isProsAndCons;//1.正面，2.反面
    /**
     * Local path of a newly picked front image; while it is empty, the bean's stored front image
     * value is kept and sent.
     */
    private String mPathFront;//正面
    private String mPathReverse;//反面
    /**
     * Set once the coordinate popup has been built, so later calls to showPopupWindow only show it
     * again.
     */
    private boolean mInitPopWindow;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    //定位点Id
    private String mCoordinateId = "";
    //定位点名称
    private String mCoordinateName = "";
    /**
     * Number typed by the user, trimmed and with every space removed; it is set on confirm just
     * before verify reads it.
     */
    private String phone;
    /**
     * Bean owned by the host activity; this fragment fills the form from it, changes it on confirm
     * and hands it back with setCreateCommunityBean.
     */
    private UpdateCreateCommunityBean createCommunityBean;
    /**
     * Country calling code, 86 until the stored phone's prefix or an EventAreaCode replaces it. It
     * becomes the prefix of the submitted phone, "code-phone".
     */
    private int code = 86;

    public static UpdateStep2Fragment2 newInstance() {
        return new UpdateStep2Fragment2();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout; later calls reuse mRootView and only detach it from
        // its old parent, because a view with a parent cannot be added to another container.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.layout_create_community_step_2_2, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every call so that the @BindView fields and the area-code click point
        // into the tree being returned.
        mUnbinder = ButterKnife.bind(this, mRootView);
        // the view can be created again for the same fragment instance
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only for a freshly inflated layout, but lazyLoadData is called on every
        // view creation.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * Receives the chosen calling code on the main thread, stores it as the prefix for the
     * submitted phone and shows the name followed by the code, unlike the "+code" label set in
     * initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode eventAreaCode) {
        code = eventAreaCode.getCode();
        tv_area_code.setText(eventAreaCode.getName() + " " + code);
    }

    @OnClick(R.id.tv_area_code)
    public void area() {
        // The chosen code comes back through the areaCode subscriber, not through
        // onActivityResult.
        startActivity(new Intent(mContext, AreaCodeActivity.class));
    }

    private void initView() {
        // The manage type is not chosen on this screen: its row is hidden and confirm always sets
        // it to 1.
        layout_manage_type.setVisibility(View.GONE);
        credentialsFront_iv.setOnClickListener(mOnClickListener);//正面
        credentialsReverse_iv.setOnClickListener(mOnClickListener);//反面
        upgradeConfirm_ll.setOnClickListener(mOnClickListener);
        traitBody_et.setOnClickListener(mOnClickListener);
        tv_own_leader.setOnClickListener(mOnClickListener);
        protocol_tv.setOnClickListener(mOnClickListener);
        protocol_check.setOnClickListener(mOnClickListener);
        // The host must be an UpdateCreateCommunityActivity, and its bean must have a non-null
        // phone, because indexOf is called on that phone below.
        createCommunityBean = ((UpdateCreateCommunityActivity) mContext).getCreateCommunityBean();
        // The stored phone has the form "code-number", and only the part after the first '-' fills
        // the field: "86-13800000000" gives "13800000000". With no '-', indexOf returns -1, so the
        // whole string is used. code takes the part before the '-' when it is a number.
        int dashIndex = createCommunityBean.getPhone().indexOf("-");
        phoneNumber_et.setText(createCommunityBean.getPhone().substring(dashIndex + 1));
        // A dash at index 0, as in "-123", or a prefix that is not a number, as in "ab-123",
        // leaves code and its label as they were.
        if (dashIndex > 0) {
            try {
                code = Integer.parseInt(createCommunityBean.getPhone().substring(0, dashIndex).trim());
                tv_area_code.setText("+" + code);
            } catch (NumberFormatException ignored) {
            }
        }
        email_et.setText(createCommunityBean.getEmail());
        traitBody_et.setText(createCommunityBean.getCreativeField());
        // Only the stored image values are shown; mPathFront and mPathReverse stay unset, so
        // requestUpgrade resends these stored values unless the user picks a side again.
        GlideUtil.displayImage(credentialsFront_iv, createCommunityBean.getIdCardPositive());
        GlideUtil.displayImage(credentialsReverse_iv, createCommunityBean.getIdCardNegative());
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The side is recorded before the switch so that onActivityResult knows which image
            // view and path to fill; other clicks leave the value as it was.
            if (v.getId() == R.id.credentialsFront_iv) {
                isProsAndCons = 1;
            } else if (v.getId() == R.id.credentialsReverse_iv) {
                isProsAndCons = 2;
            }
            switch (v.getId()) {
                case R.id.credentialsFront_iv:
                case R.id.credentialsReverse_iv:
                    // Only one image can be picked; the CHOOSE_REQUEST code ties the result to the
                    // check in onActivityResult.
                    PictureSelector.create(UpdateStep2Fragment2.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1).isAndroidQTransform(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.upgradeConfirm_ll:
                    // The agreement must be ticked before any field is read or checked.
                    if (!protocol_check.isSelected()) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_76));
                        return;
                    }
                    // Spaces inside the number are dropped, so "138 0000 0000" becomes
                    // "13800000000" before its length is checked.
                    phone = phoneNumber_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) {
                        UpdateCreateCommunityActivity activity = (UpdateCreateCommunityActivity) mContext;
                        // The bean changes only after verify passes. A card path replaces the
                        // stored image value only when a new image was picked. The bean is handed
                        // back to the activity before requestUpgrade reads it.
                        createCommunityBean.setManageType(1);
                        createCommunityBean.setPhone(code + "-" + phone);
                        createCommunityBean.setEmail(email_et.getText().toString().trim());
                        createCommunityBean.setCreativeField(traitBody_et.getText().toString().trim());
                        if (!StringUtils.isEmpty(mPathReverse))
                            createCommunityBean.setIdCardNegative(mPathReverse);
                        if (!StringUtils.isEmpty(mPathFront))
                            createCommunityBean.setIdCardPositive(mPathFront);
                        activity.setCreateCommunityBean(createCommunityBean);
                        requestUpgrade();
                    }
                    break;
                case R.id.protocol_check:
                    // The selected state of protocol_check is the agreement flag, toggled on each
                    // tap and read on confirm.
                    protocol_check.setSelected(!protocol_check.isSelected());
                    break;
                case R.id.protocol_tv:
                    startActivity(new Intent(getActivity(), VipProtocolActivity.class)
                            .putExtra("string", getResources().getString(R.string.vip_protocol))
                            .putExtra("title", getResources().getString(R.string.vip_title)));
                    break;
                case R.id.tv_own_leader:
                    ((CreateCommunityActivity) mContext).showFragment(1);
                    break;
            }
        }
    };

    /**
     * Checks the fields in order and stops at the first failure with a toast. The phone must be
     * non-empty and 6 to 15 characters long once spaces are removed, so "12345" fails. The email
     * must be non-empty and accepted by RegexUtils.isEmail, and the creative field must be
     * non-empty. It needs phone to be set first.
     */
    private boolean verify() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        } else if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        } else if (email_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_78));
            return false;
        } else if (!RegexUtils.isEmail(email_et.getText().toString().trim())) {
            ToastUtils.showShort(R.string.please_input_correct_email);
            return false;
        } else if (traitBody_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_84));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled; an empty result list leaves both sides unchanged.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images.size() == 0) return;
            // With at most one selectable image, only the first entry matters.
            LocalMedia localMedia = images.get(0);
            if (isProsAndCons == 1) {//正面
                // The same path is shown now and later uploaded as a File by requestUpgrade.
                mPathFront = Utils.pickedPath(localMedia);
                Glide.with(mContext).load(mPathFront).into(credentialsFront_iv);
            } else if (isProsAndCons == 2) {//反面
                mPathReverse = Utils.pickedPath(localMedia);
                Glide.with(mContext).load(mPathReverse).into(credentialsReverse_iv);
            }
        }
    }

    /**
     * Coordinates from the last successful requestCoordinate; the popup adapter is given this list
     * once, when the popup is first built, and notifyDataSetChanged refreshes the shown rows after
     * it is refilled.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();

    /**
     * 获取定位点
     */
    private void requestCoordinate() {
        // Location comes from the strings saved under these SPUtils keys; the request asks for the
        // first page of 50 with isPublicWelfare set to 1.
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        OkGo.<String>post("https://api.app.example/marker/contentMark")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", 1)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Responses with an HTTP status other than 200 are dropped without a
                        // message; the body is decoded with Base64Encrypt before Gson parses it.
                        if (response.code() != 200) return;
                        Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // An app code of 0 means success; an empty list shows a toast and clears
                        // mList without opening the popup.
                        if (model.getCode() == 0) {
                            if (model.getData().size() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_35));
                                mList.clear();
                                return;
                            }
                            mList.clear();
                            mList.addAll(model.getData());
                            showPopupWindow();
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

    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {
        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, AudioCoordinateInfo audioCoordinateInfo) {
            // Each row shows only the coordinate's name.
            baseViewHolder.setText(R.id.tvCoordinate, audioCoordinateInfo.getName());
        }
    };

    /**
     * 弹窗
     */
    private void showPopupWindow() {
        // The popup, its list and its listeners are built on the first call only.
        if (!mInitPopWindow) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_coordinate, null);
            view.findViewById(R.id.layout_cancel_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mRecyclerView = view.findViewById(R.id.coordinate_rv);
            mQuickAdapter.setNewData(mList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener);
            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            // The popup fills the width, takes focus and ignores outside touches, so it closes
            // through the cancel button or a row tap.
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Each dismiss, from cancel or a row tap, restores full window opacity to undo the 0.4
            // dimming applied when the popup is shown.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
            mInitPopWindow = true;
        }
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(main_sv, Gravity.BOTTOM, 0, 0);
        mQuickAdapter.notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The row is read from the adapter's data at the tapped position, and its id and name
            // become the selected coordinate.
            AudioCoordinateInfo audioCoordinateInfo = (AudioCoordinateInfo) mQuickAdapter.getData().get(position);
            mCoordinateId = audioCoordinateInfo.getId();
            mCoordinateName = audioCoordinateInfo.getName();
            mPopupWindow.dismiss();
        }
    };

    /**
     * Sets the host window's alpha: 1.0 is fully opaque, and 0.4 is used while the popup is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 升级
     */
    private void requestUpgrade() {
        // Every field is read from the bean, so the confirm handler must update it first; applyId
        // takes the bean's id and id takes its marker id.
        PostRequest<String> request = OkGo.<String>post("https://api.app.example/markerManageApply/updateMarkerAndApplyInfo")
                .params("applyId", createCommunityBean.getId())
                .params("id", createCommunityBean.getMarkerId())
                .params("name", createCommunityBean.getMarkName())
                .params("colorId", createCommunityBean.getColorId())
                .params("typeId", createCommunityBean.getTypeId())
                .params("latitude", createCommunityBean.getLatitude())
                .params("longitude", createCommunityBean.getLongitude())
                .params("manageType", createCommunityBean.getManageType())
                .params("phone", createCommunityBean.getPhone())
                .params("email", createCommunityBean.getEmail())
                .params("creativeField", createCommunityBean.getCreativeField())
                .params("reallyAddress", createCommunityBean.getReallyAddress());
        // For each card side, either the stored value or the newly picked file is sent, under
        // different parameter names, never both.
        if (StringUtils.isEmpty(mPathFront))
            request.params("idCardPositive", createCommunityBean.getIdCardPositive());
        else
            request.params("idCardPositiveFile", new File(mPathFront));
        if (StringUtils.isEmpty(mPathReverse))
            request.params("idCardNegative", createCommunityBean.getIdCardNegative());
        else
            request.params("idCardNegativeFile", new File(mPathReverse));
        request.execute(new StringDialogCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A non-200 HTTP status is dropped. App code 0 shows a toast and finishes the host
                // activity, which ends the edit flow, and any other code shows the server's
                // message.
                if (response.code() != 200) return;
                Log.d("addMarkerManageApply", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel<Object> model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (model.getCode() == 0) {
                    ToastUtils.showLong(getResources().getString(R.string.txt_82));
                    mContext.finish();
                } else {
                    ToastUtils.showShort(model.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so the subscription lasts for the whole
        // fragment lifetime, across view recreations.
        EventBus.getDefault().unregister(this);
    }
}
