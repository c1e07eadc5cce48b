/*
 * A Fragment for the second step of a community-creation flow, hosted by CreateCommunityActivity.
 * It collects a phone number with an area code, an email, an address, three picked images (ID
 * front, ID back, license) and a protocol agreement. On the first view creation it
 * reverse-geocodes the latitude and longitude in the activity's shared CreateCommunityBean to
 * prefill the address. The confirm click validates through verify(), writes the fields into that
 * bean and calls showFragment(3); the share-leader click calls showFragment(2). The area code
 * arrives as an EventBus event, and isProsAndCons links each gallery launch to its image result.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.annotation.SuppressLint;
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.login.AreaCodeActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipProtocolActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AudioCoordinateInfo;
import com.telvenix.shuoshuosousou.bean.CreateCommunityBean;
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建圈子
 */
public class Step2Fragment extends BaseLazyFragment implements OnGetGeoCoderResultListener {

    /**
     * Anchor view for showAtLocation when the coordinate popup is shown.
     */
    @BindView(R.id.main_sv)
    ScrollView main_sv;
    /**
     * Its selected state is the agreement flag: each click toggles it, and confirm is refused
     * while it is unselected.
     */
    @BindView(R.id.protocol_check)
    ImageView protocol_check;
    @BindView(R.id.license_iv)
    ImageView license_iv;
    @BindView(R.id.credentialsFront_iv)
    ImageView credentialsFront_iv;
    @BindView(R.id.credentialsReverse_iv)
    ImageView credentialsReverse_iv;
    @BindView(R.id.upgradeConfirm_ll)
    LinearLayout upgradeConfirm_ll;
    @BindView(R.id.phoneNumber_et)
    EditText phoneNumber_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.address_et)
    EditText address_et;
    /**
     * Click opens AreaCodeActivity; the label is rewritten by the areaCode event handler as "name
     * code".
     */
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;
    @BindView(R.id.protocol_tv)
    TextView protocol_tv;
    @BindView(R.id.tv_share_leader)
    TextView tv_share_leader;

    /**
     * Takes no arguments; all input data is read later from the host activity's
     * CreateCommunityBean.
     */
    public static Step2Fragment newInstance() {
        return new Step2Fragment();
    }

    /**
     * Local paths from Utils.pickedPath for the ID front, ID back and license images; each stays
     * null until its image is picked, and verify() rejects the form while any of them is null.
     */
    private String mPathFront;
    private String mPathReverse;
    private String mPathLicense;
    /**
     * Filled on confirm with the trimmed, space-free phone text, before verify() reads it.
     */
    private String phone;
    /**
     * Which image view opened the gallery: 1 front, 2 reverse, 3 license. Other clicks leave the
     * last value in place, and onActivityResult reads it to choose the target field.
     */
    private int isProsAndCons;
    private PopupWindow mPopupWindow;
    /**
     * Guards showPopupWindow so the popup view, adapter wiring and PopupWindow are built only
     * once.
     */
    private boolean mInitPopWindow;
    /**
     * Empty until a row is chosen in the popup; the id is sent as markerId by requestUpgrade.
     */
    private String mCoordinateId = "";
    private String mCoordinateName = "";
    private RecyclerView mRecyclerView;
    /**
     * Set only on the first view load; later code casts it to CreateCommunityActivity, so the host
     * must be that activity.
     */
    private FragmentActivity mContext;
    // 首次加载视图
    protected boolean isFirstLoadView = true;
    private Unbinder mUnbinder;
    /**
     * Dialing code prefixed to the phone, for example 86 and 13800138000 give "86-13800138000";
     * replaced when an EventAreaCode arrives.
     */
    private int code = 86;
    /**
     * Created in initView and released in onDestroy.
     */
    private GeoCoder mSearch = null; // 搜索模块

    /**
     * Root view kept across view recreation, so entered text, picked images and listeners survive
     * when the fragment is shown again.
     */
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout. Later calls reuse the cached root and first detach
        // it from its old parent, because a View with a parent cannot be added to a new container.
        if (mRootView == null) {
            // 首次加载视图
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.layout_create_community_step_2, container, false);
        } else {
            // 非首次加载视图
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Rebinds each time; because the root is reused, the same view instances are bound again.
        mUnbinder = ButterKnife.bind(this, mRootView);
        // onCreateView can run several times for one fragment, and EventBus throws on a second
        // registration, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first load wires the listeners and starts the geocoder; on a reused root these
        // are already in place.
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
     * The chosen code comes back through the areaCode EventBus subscriber, not through
     * onActivityResult.
     */
    @OnClick(R.id.tv_area_code)
    public void area() {
        startActivity(new Intent(mContext, AreaCodeActivity.class));
    }

    /**
     * Precondition: the bean's latitude and longitude strings must parse as doubles, because
     * Double.parseDouble throws on null or non-numeric text. The geocode result arrives
     * asynchronously in onGetReverseGeoCodeResult.
     */
    private void initView() {
        credentialsFront_iv.setOnClickListener(mOnClickListener);
        credentialsReverse_iv.setOnClickListener(mOnClickListener);
        license_iv.setOnClickListener(mOnClickListener);
        upgradeConfirm_ll.setOnClickListener(mOnClickListener);
        tv_share_leader.setOnClickListener(mOnClickListener);
        protocol_tv.setOnClickListener(mOnClickListener);
        protocol_check.setOnClickListener(mOnClickListener);
        // 创建 GeoCoder 实例对象
        mSearch = GeoCoder.newInstance();
        // 设置反地理编码检索结果监听器
        mSearch.setOnGetGeoCodeResultListener(this);
        CreateCommunityActivity cca = (CreateCommunityActivity) mContext;
        CreateCommunityBean mCreateCommunityBean = cca.getCreateCommunityBean();
        LatLng latLng = new LatLng(Double.parseDouble(mCreateCommunityBean.getLatitude()), Double.parseDouble(mCreateCommunityBean.getLongitude()));
        // 反地理编码
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Runs in two stages: the if-chain first records which image view was tapped, then the switch
     * dispatches the action. The same picker branch can therefore serve all three images.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Example: tapping credentialsReverse_iv sets 2, so the picked image lands in
            // mPathReverse and credentialsReverse_iv.
            if (v.getId() == R.id.credentialsFront_iv) {
                isProsAndCons = 1;
            } else if (v.getId() == R.id.credentialsReverse_iv) {
                isProsAndCons = 2;
            } else if (v.getId() == R.id.license_iv) {
                isProsAndCons = 3;
            }
            switch (v.getId()) {
                case R.id.protocol_check:
                    protocol_check.setSelected(!protocol_check.isSelected());
                    break;
                // Launched from the fragment with CHOOSE_REQUEST and a single image allowed, so
                // the result is delivered to this fragment's onActivityResult.
                case R.id.credentialsFront_iv:
                case R.id.credentialsReverse_iv:
                case R.id.license_iv:
                    // 进入相册选择一张图片
                    PictureSelector.create(Step2Fragment.this)
                            .openGallery(PictureMimeType.ofImage())// 只选图片
                            .theme(R.style.picture_Sina_style)// 主题样式
                            .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                            .maxSelectNum(1).isAndroidQTransform(true)// 最大图片选择数量
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                    break;
                case R.id.protocol_tv:
                    startActivity(new Intent(getActivity(), VipProtocolActivity.class)
                            .putExtra("string", getResources().getString(R.string.vip_protocol))
                            .putExtra("title", getResources().getString(R.string.vip_title)));
                    break;
                // The checks run in this order: agreement first, then phone normalization, then
                // verify(). Nothing is written to the bean unless all of them pass.
                case R.id.upgradeConfirm_ll:
                    if (!protocol_check.isSelected()) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_76));
                        return;
                    }
                    // Trims the ends and removes inner spaces, for example " 138 0013 8000 "
                    // becomes "13800138000".
                    phone = phoneNumber_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) {
                        // showFragment(3) runs before the bean fields are written, but both steps
                        // complete within this click handler.
                        CreateCommunityActivity cca = (CreateCommunityActivity) mContext;
                        cca.showFragment(3);
                        CreateCommunityBean mCreateCommunityBean = cca.getCreateCommunityBean();
                        mCreateCommunityBean.setManageType(2);
                        // Stored as "code-phone", the same format requestUpgrade sends.
                        mCreateCommunityBean.setPhone(code + "-" + phone);
                        mCreateCommunityBean.setEmail(email_et.getText().toString().trim());
                        mCreateCommunityBean.setReallyAddress(address_et.getText().toString().trim());
                        // Stores local file paths, not uploaded URLs.
                        mCreateCommunityBean.setBusinessLicense(mPathLicense);
                        mCreateCommunityBean.setIdCardNegative(mPathReverse);
                        mCreateCommunityBean.setIdCardPositive(mPathFront);
                        cca.setCreateCommunityBean(mCreateCommunityBean);
                    }
                    break;
                // Switches to step 2 without validating or saving anything.
                case R.id.tv_share_leader:
                    CreateCommunityActivity cca = (CreateCommunityActivity) mContext;
                    cca.showFragment(2);
                    break;
            }
        }
    };

    /**
     * Binds each coordinate's name into its row; rows come from mList through showPopupWindow.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, AudioCoordinateInfo item) {
            helper.setText(R.id.tvCoordinate, item.getName());
        }
    };

    /**
     * Stores the tapped row's id and name and closes the popup. The list is only visible inside
     * the popup, so mPopupWindow is set by the time this runs.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ArrayList<AudioCoordinateInfo> data = (ArrayList<AudioCoordinateInfo>) mQuickAdapter.getData();
            AudioCoordinateInfo markerBean = data.get(position);
            mCoordinateId = markerBean.getId();
            mCoordinateName = markerBean.getName();
            mPopupWindow.dismiss();
        }
    };

    /**
     * 验证
     */
    private boolean verify() {
        // Checks run in a fixed order, and the first failure shows its own toast and returns
        // false. The phone must be non-empty and 6 to 15 characters long after spaces are removed;
        // the email must be non-blank and pass RegexUtils.isEmail; the address must be non-blank;
        // and all three image paths must be set.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        }
        // Example: "12345" (5 characters) is rejected and "123456" is accepted; the 15-character
        // limit is inclusive.
        if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        }
        if (email_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_78));
            return false;
        }
        // The blank check comes first, so an empty field gets its own message instead of the
        // format message.
        if (!RegexUtils.isEmail(email_et.getText().toString().trim())) {
            ToastUtils.showShort(R.string.please_input_correct_email);
            return false;
        }
        if (address_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_79));
            return false;
        }
        // Both ID sides are checked together and share one message.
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Other request codes are passed to the superclass only.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(resultData);
            // An empty selection returns early and keeps any previously picked path.
            if (selectList.size() == 0) {
                return;
            }
            // Only the first item is used, since the picker allows one image.
            LocalMedia localMedia = selectList.get(0);
            // isProsAndCons holds one value, so at most one branch applies; while it is still 0,
            // no field is updated.
            if (isProsAndCons == 1) {
                mPathFront = Utils.pickedPath(localMedia);
                Glide.with(mContext).load(mPathFront).into(credentialsFront_iv);
            }
            if (isProsAndCons == 2) {
                mPathReverse = Utils.pickedPath(localMedia);
                Glide.with(mContext).load(mPathReverse).into(credentialsReverse_iv);
            }
            if (isProsAndCons == 3) {
                mPathLicense = Utils.pickedPath(localMedia);
                Glide.with(mContext).load(mPathLicense).into(license_iv);
            }
        }
    }

    /**
     * The first call builds the view, adapter wiring and PopupWindow, and later calls reuse them.
     * Each call dims the window to 0.4, shows the popup at the bottom over main_sv and refreshes
     * the rows.
     */
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View mPopupWindowView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_coordinate, null);
            mPopupWindowView.findViewById(R.id.layout_cancel_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mRecyclerView = mPopupWindowView.findViewById(R.id.coordinate_rv);
            mQuickAdapter.setNewData(mList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener);
            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            // Focusable, so touches go to the popup while it is open.
            mPopupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Every dismissal, whether from the cancel view, a row click or the system, restores
            // full opacity after the 0.4 dimming.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 设置背景透明度，0.0f为透明，1.0f为完全不透明
                    backgroundAlpha(1f);
                }
            });
            mInitPopWindow = true;
        }
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(main_sv, Gravity.BOTTOM, 0, 0);
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Shared between requestCoordinate, which refills it, and the adapter, which displays it.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();

    /**
     * Posts the coordinates stored under the SPUtils keys "getLatitude" and "getLongitude", asking
     * for page 0 with up to 50 items and isPublicWelfare 1. A non-200 status returns silently.
     * Code 0 with data refills mList and shows the popup, code 0 with no data clears mList and
     * shows a toast, and any other code toasts the server message.
     */
    private void requestCoordinate() {
        String getLatitude = SPUtils.getInstance().getString("getLatitude");
        String getLongitude = SPUtils.getInstance().getString("getLongitude");
        OkGo.<String>post("https://www.app-server.example/marker/contentMark")
                .params("longitude", getLongitude)
                .params("latitude", getLatitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", 1)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        // A TypeToken keeps the generic type, so Gson can build an ArrayList of
                        // AudioCoordinateInfo inside the response model.
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();
                        // The body goes through Base64Encrypt.decrypt before JSON parsing.
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> responeModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (responeModel.getCode() == 0) {
                            if (responeModel.getData().size() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_35));
                                mList.clear();
                                return;
                            }
                            mList.clear();
                            mList.addAll(responeModel.getData());
                            showPopupWindow();
                        } else {
                            ToastUtils.showShort(responeModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha float类型 表示背景的透明度，取值范围0.0f-1.0f.值越小越透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the host activity window's alpha; it relies on mContext, which is set on the
        // first view load.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 升级
     */
    private void requestUpgrade() {
        // Sends the three picked images as File parameters together with the same contact fields
        // saved on confirm. All three paths must be non-null, since new File(null) throws. Code 0
        // shows a long toast and finishes the host activity; any other code toasts the server
        // message.
        OkGo.<String>post("https://www.app-server.example/markerManageApply/add")
                .params("idCardPositiveFile", new File(mPathFront))
                .params("idCardNegativeFile", new File(mPathReverse))
                .params("businessLicenseFile", new File(mPathLicense))
                .params("phone", code + "-" + phone)
                .params("email", email_et.getText().toString().trim())
                .params("reallyAddress", address_et.getText().toString().trim())
                .params("manageType", 2)
                .params("markerId", mCoordinateId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        Log.d("addMarkerManageApply", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> responeModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (responeModel.getCode() == 0) {
                            ToastUtils.showLong(getResources().getString(R.string.txt_82));
                            mContext.finish();
                        } else {
                            ToastUtils.showShort(responeModel.getMsg());
                        }
                    }
                });
    }

    /**
     * The EventBus registration from onCreateView lasts beyond view destruction, because the root
     * view is cached, so it is released here with the fragment. The geocoder is destroyed and its
     * field cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解绑eventBus
        EventBus.getDefault().unregister(this);
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    /**
     * Delivered on the main thread. Example: an event named "China" with code 86 sets code to 86
     * and shows "China 86".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode code) {
        this.code = code.getCode();
        tv_area_code.setText(code.getName() + " " + this.code);
    }

    /**
     * initView requests only reverse geocoding, so forward results need no handling here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Only a successful result fills the address. Because the result is asynchronous, it
        // replaces any text already typed when it arrives.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            address_et.setText(reverseGeoCodeResult.getAddress());
        }
    }
}
