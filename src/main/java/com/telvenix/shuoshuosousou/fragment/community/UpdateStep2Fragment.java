/*
 * Lets a user edit and resubmit an existing community manager application: phone with area code,
 * email, address, both sides of an ID card and a business licence. The host
 * UpdateCreateCommunityActivity supplies the stored bean; initView fills the form from it and
 * starts a Baidu reverse geocode whose callback fills the address. Each image tap records a slot
 * number in isProsAndCons before opening the picture selector, and onActivityResult uses that
 * number to pick which path and preview the chosen image replaces. The confirm tap validates the
 * form, writes the edits into the shared bean and the activity, then posts it, sending new images
 * as files and unchanged ones as their stored values. Area-code changes arrive over EventBus into
 * the code field.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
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
import com.telvenix.shuoshuosousou.bean.UpdateCreateCommunityBean;
import com.telvenix.shuoshuosousou.bean.eventbus.EventAreaCode;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.utils.GlideEngine;
import com.velratix.ryim.utils.GlideUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the geocoder listener itself, so the GeoCoder in mSearch reports straight back to
 * this fragment.
 */
public class UpdateStep2Fragment extends BaseLazyFragment implements OnGetGeoCoderResultListener {
    @BindView(R.id.layout_manage_type)
    LinearLayout layout_manage_type;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;

    @BindView(R.id.credentialsFront_iv)
    ImageView credentialsFront_iv;
    @BindView(R.id.credentialsReverse_iv)
    ImageView credentialsReverse_iv;
    @BindView(R.id.license_iv)
    ImageView license_iv;
    @BindView(R.id.phoneNumber_et)
    EditText phoneNumber_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.address_et)
    EditText address_et;
    @BindView(R.id.upgradeConfirm_ll)
    LinearLayout upgradeConfirm_ll;
    @BindView(R.id.tv_share_leader)
    TextView tv_share_leader;
    @BindView(R.id.protocol_check)
    ImageView protocol_check;
    @BindView(R.id.protocol_tv)
    TextView protocol_tv;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;
    @BindView(R.id.main_sv)
    ScrollView main_sv;
    /**
     * Space-stripped phone captured on confirm; verify reads this field, so it must be assigned
     * before verify is called.
     */
    private String phone;

    private FragmentActivity mContext;
    /**
     * Local paths of images picked in this session; each stays null until its slot gets a pick,
     * and while empty the stored value is resent unchanged.
     */
    private String mPathFront, mPathReverse, mPathLicense;
    /**
     * Slot the next gallery result fills: 1 ID front, 2 ID reverse, 3 licence; set on each image
     * tap and 0 before any tap.
     */
    private int isProsAndCons;

    /**
     * True only when onCreateView inflated a new root, so initView runs once per inflated view
     * rather than on every re-attach.
     */
    protected boolean isFirstLoadView = true;

    /**
     * Inflated layout kept across view recreations and handed back by onCreateView instead of
     * inflating again.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    private boolean mInitPopWindow;
    /**
     * Bean owned by the host activity; edits are made on it and handed back with
     * setCreateCommunityBean before submitting.
     */
    UpdateCreateCommunityBean createCommunityBean;
    private String mCoordinateId = "";
    private String mCoordinateName = "";

    public static UpdateStep2Fragment newInstance() {
        return new UpdateStep2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached root keeps user input across view recreation; it must first be
        // detached from its old parent, because Android refuses to add a view that already has
        // one.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.layout_create_community_step_2, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Bound again on every call so the Unbinder matches the current binding; the fields still
        // point into the same cached root.
        mUnbinder = ButterKnife.bind(this, mRootView);
        // Guarded because EventBus throws when the same subscriber registers twice, which each
        // re-created view would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    /**
     *  View创建完成
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Form filling and listener wiring happen only for a fresh inflation; a reused root
        // already holds them and any user edits.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        // Hands off to the base class's lazy loading; the loadData override here adds nothing to
        // it.
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @OnClick(R.id.tv_area_code)
    public void area() {
        // The chosen code comes back as an EventAreaCode event handled by areaCode, not through an
        // activity result.
        startActivity(new Intent(mContext, AreaCodeActivity.class));
    }

    private void initView() {

        // The manage-type chooser stays hidden because submit fixes manageType to 2.
        layout_manage_type.setVisibility(View.GONE);
        /*创建圈子监听器*/
        credentialsFront_iv.setOnClickListener(mOnClickListener);
        credentialsReverse_iv.setOnClickListener(mOnClickListener);
        license_iv.setOnClickListener(mOnClickListener);
        upgradeConfirm_ll.setOnClickListener(mOnClickListener);
        tv_share_leader.setOnClickListener(mOnClickListener);
        protocol_tv.setOnClickListener(mOnClickListener);
        protocol_check.setOnClickListener(mOnClickListener);
        // Reverse geocoding is asynchronous; onGetReverseGeoCodeResult fills the address once the
        // lookup of the stored coordinates completes.
        mSearch = GeoCoder.newInstance();//初始化逆解析
        mSearch.setOnGetGeoCodeResultListener(this);
        // Requires the host to be UpdateCreateCommunityActivity; the cast fails with any other
        // activity.
        createCommunityBean = (((UpdateCreateCommunityActivity) mContext)).getCreateCommunityBean();
        // Stored phone is split at the first dash: for "852-61234567" dash is 3, the field shows
        // "61234567" and code becomes 852 with label "+852". With no dash indexOf gives -1 and the
        // whole string is shown with code left at 86; a leading dash (index 0) shows the rest and
        // also keeps 86.
        int dash = createCommunityBean.getPhone().indexOf("-");
        phoneNumber_et.setText(createCommunityBean.getPhone().substring(dash + 1));
        if (dash > 0) {
            try {
                code = Integer.parseInt(createCommunityBean.getPhone().substring(0, dash).trim());
                tv_area_code.setText("+" + code);
            } catch (NumberFormatException ignored) {
            }
        }
        // A non-numeric prefix falls into the empty catch above, keeping the default code and
        // label.
        email_et.setText(createCommunityBean.getEmail());
        GlideUtil.displayImage(credentialsFront_iv, createCommunityBean.getIdCardPositive());
        GlideUtil.displayImage(credentialsReverse_iv, createCommunityBean.getIdCardNegative());
        GlideUtil.displayImage(license_iv, createCommunityBean.getBusinessLicense());
        // Latitude and longitude are stored as strings and must parse as doubles, or parseDouble
        // throws before the geocode starts.
        LatLng lastLatLng = new LatLng(Double.parseDouble(createCommunityBean.getLatitude()), Double.parseDouble(createCommunityBean.getLongitude()));
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(lastLatLng));
    }

    /*校验*/
    private boolean verify() {
        // Checks run in order and stop at the first failure with its own toast, so only one
        // message shows per attempt.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        }
        // Length must be 6 to 15 inclusive after spaces are removed: "12345" fails, "123456"
        // passes.
        if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        }

        if (email_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_78));
            return false;
        }
        // Format is checked with RegexUtils.isEmail on the trimmed text, the same text later
        // stored in the bean.
        if (!RegexUtils.isEmail(email_et.getText().toString().trim())) {
            ToastUtils.showShort(R.string.please_input_correct_email);
            return false;
        }

        // The address only has to be non-empty; it is usually prefilled by the reverse geocode.
        if (address_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_79));
            return false;
        }

        return true;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled; an empty selection returns without changing any
        // slot.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() == 0) {
                return;
            }
            // maxSelectNum(1) limits the pick to one image, so only the first item is used.
            LocalMedia media = selectList.get(0);
            /*正面图*/
            if (isProsAndCons ==1){
                // The slot from the last image tap decides which path and preview change; with
                // isProsAndCons at 0 all three stay untouched.
                mPathFront = Utils.pickedPath(media);
                Glide.with(mContext).load(mPathFront).into(credentialsFront_iv);
            }else if(isProsAndCons ==2){
                mPathReverse = Utils.pickedPath(media);
                Glide.with(mContext).load(mPathReverse).into(credentialsReverse_iv);
            }else if(isProsAndCons ==3){
                mPathLicense = Utils.pickedPath(media);
                Glide.with(mContext).load(mPathLicense).into(license_iv);
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the host activity's whole window, not just this fragment, e.g. 0.5f dims
        // everything to half and 1f restores it.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /*申请升级*/
    private void requestUpgrade() {
        // Every field is read from createCommunityBean, so it must already carry the confirmed
        // edits; the click handler updates it just before calling this.
        PostRequest<String> request = OkGo.<String>post("https://api.example/markerManageApply/updateMarkerAndApplyInfo")
                .params("applyId", createCommunityBean.getId(), new boolean[0])
                .params("id", createCommunityBean.getMarkerId(), new boolean[0])
                .params("name", createCommunityBean.getMarkName(), new boolean[0])
                .params("colorId", createCommunityBean.getColorId(), new boolean[0])
                .params("typeId", createCommunityBean.getTypeId(), new boolean[0])
                .params("latitude", createCommunityBean.getLatitude(), new boolean[0])
                .params("longitude", createCommunityBean.getLongitude(), new boolean[0])
                .params("manageType", createCommunityBean.getManageType(), new boolean[0])
                .params("phone", createCommunityBean.getPhone(), new boolean[0])
                .params("email", createCommunityBean.getEmail(), new boolean[0])
                .params("creativeField", createCommunityBean.getCreativeField(), new boolean[0])
                .params("reallyAddress", createCommunityBean.getReallyAddress(), new boolean[0]);
        /*图片处理*/
        if (StringUtils.isEmpty(mPathFront)) {
            // For each image a new local pick is uploaded as a file under the key ending in File;
            // otherwise the stored value is resent under the plain key. A picked slot always takes
            // the file branch, since its path is non-empty.
            request.params(("idCardPositive"), createCommunityBean.getIdCardPositive(), new boolean[0]);
        } else {
            request.params(("idCardPositiveFile"), new File(mPathFront));
        }
        if (StringUtils.isEmpty(mPathReverse)) {
            request.params(("idCardNegative"), createCommunityBean.getIdCardNegative(), new boolean[0]);
        } else {
            request.params(("idCardNegativeFile"), new File(mPathReverse));
        }
        if (StringUtils.isEmpty(mPathLicense)) {
            request.params(("businessLicense"), createCommunityBean.getBusinessLicense(), new boolean[0]);
        } else {
            request.params(("businessLicenseFile"), new File(mPathLicense));
        }

        request.execute(new StringDialogCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Only an HTTP 200 body is handled; it passes through Base64Encrypt.decrypt before
                // Gson parses it into a BaseResponseModel.
                if (response.code() == 200) {
                    Log.d("addMarkerManageApply", "onSuccess: "+Base64Encrypt.decrypt(response.body()));
                    Type type = new TypeToken<BaseResponseModel<Object>>() {
                    }.getType();
                    BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()),type);
                    // Server code 0 means accepted: a toast shows and the host activity finishes,
                    // closing the update flow; any other code shows the server message and leaves
                    // the form open.
                    if (baseResponseModel.getCode() == 0) {
                        ToastUtils.showLong(getResources().getString(R.string.txt_82));
                        mContext.finish();
                    } else {
                        ToastUtils.showShort(baseResponseModel.getMsg());
                    }
                }
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The if-chain records the slot before the shared switch branch opens the gallery, so
            // onActivityResult knows which image the pick belongs to.
            if (v.getId() == R.id.credentialsFront_iv) {
                isProsAndCons = 1;
            } else if (v.getId() == R.id.credentialsReverse_iv) {
                isProsAndCons = 2;
            } else if (v.getId() == R.id.license_iv) {
                isProsAndCons = 3;
            }
            switch (v.getId()) {
                case R.id.credentialsFront_iv:/*证件正面*/
                case R.id.license_iv:/*营业执照*/
                case R.id.credentialsReverse_iv:/*证件反面*/
                    // One image only, returned to this fragment's onActivityResult under
                    // CHOOSE_REQUEST.
                    PictureSelector.create(UpdateStep2Fragment.this).openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1).isAndroidQTransform(true).forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.upgradeConfirm_ll:
                    // The agreement box is a selected-state toggle flipped by its own tap; submit
                    // stops here until it is selected.
                    if (!protocol_check.isSelected()) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_76));
                        return;
                    }
                    // Spaces are stripped before validation, e.g. "138 0013 8000" becomes
                    // "13800138000", 11 characters and inside the 6 to 15 range.
                    phone = phoneNumber_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) {
                        UpdateCreateCommunityActivity mCreateCommunity = (UpdateCreateCommunityActivity) mContext;
                        // The bean changes only after verify passes; phone becomes code, dash,
                        // number, e.g. 86 and "13800138000" give "86-13800138000", the same shape
                        // initView splits.
                        createCommunityBean.setManageType(2);
                        createCommunityBean.setPhone(code+"-"+phone);
                        createCommunityBean.setEmail(email_et.getText().toString().trim());
                        createCommunityBean.setReallyAddress(address_et.getText().toString().trim());
                        // Only fresh picks overwrite stored image values; untouched slots keep
                        // what the bean already held.
                        if (!StringUtils.isEmpty(mPathLicense)){
                            createCommunityBean.setBusinessLicense(mPathLicense);//营业执照
                        }
                        if (!StringUtils.isEmpty(mPathReverse)){
                            createCommunityBean.setIdCardNegative(mPathReverse);//身份证反面
                        }
                        if (!StringUtils.isEmpty(mPathFront)){
                            createCommunityBean.setIdCardPositive(mPathFront);//身份证正面
                        }
                        // The activity gets the edited bean before the request, so its copy holds
                        // the edits even if the upload fails.
                        mCreateCommunity.setCreateCommunityBean(createCommunityBean);
                        requestUpgrade();
                    }

                    break;
                case R.id.tv_share_leader:
                    /*联系我们*/
                    ((CreateCommunityActivity) mContext).showFragment(2);
                    break;
                case R.id.protocol_check: {
                    /*选中按钮*/
                    protocol_check.setSelected(!protocol_check.isSelected());
                    break;
                }
                case R.id.protocol_tv: {
                    /*点击申请协议*/
                    startActivity(new Intent(getActivity(), VipProtocolActivity.class)
                            .putExtra("string", getResources().getString(R.string.vip_protocol))
                            .putExtra("title", getResources().getString(R.string.vip_title)));
                    break;
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered on destroy rather than when the view goes, matching the single registration
        // kept across reused views.
        EventBus.getDefault().unregister(this);
        // mSearch is still null if initView never ran, hence the check before releasing the
        // geocoder.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }
    /**
     * This defaults to 86 until the stored phone's prefix or an EventAreaCode from AreaCodeActivity
     * replaces it. It is used as the phone prefix on submit.
     */
    private int code = 86;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode code) {
        // The event replaces the code used on submit; this label shows name and number without the
        // plus sign initView uses.
        this.code = code.getCode();
        tv_area_code.setText(code.getName() + " " + this.code);
    }



    /**
     * Only reverseGeoCode is ever requested here, so the forward result callback does nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A missing or failed lookup leaves the address field as it was, for the user to type;
        // verify then requires it non-empty.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {/*没有找到检索结果*/
            return;
        }else {
            // Arrives asynchronously, so it replaces whatever is in the field at that moment.
            address_et.setText(reverseGeoCodeResult.getAddress());
        }
    }

    /**
     * Created in initView and released and nulled in onDestroy.
     */
    private GeoCoder mSearch = null;
}
