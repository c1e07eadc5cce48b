/*
 * Collects one step of the community-creation form: a phone number with a dialing code, an email,
 * a creative-field text and two ID-card images, and on confirm hands them to the host
 * CreateCommunityActivity. A click on either card image records the side in isProsAndCons and
 * opens the PictureSelector gallery; onActivityResult then reads that flag to store the chosen
 * path and show it with Glide. The dialing code arrives as an EventAreaCode on EventBus after
 * AreaCodeActivity is opened, and it updates code and tv_area_code. The root view is kept across
 * onCreateView calls, so entered text and picked images survive while the fragment instance lives,
 * and initView runs only for a fresh inflation. The class also holds a coordinate-picker popup
 * filled by a server request and a multipart request that posts the same form fields.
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

public class Step2Fragment2 extends BaseLazyFragment {
    @BindView(R.id.credentialsFront_iv)
    ImageView credentialsFront_iv;
    @BindView(R.id.credentialsReverse_iv)
    ImageView credentialsReverse_iv;

    @BindView(R.id.upgradeConfirm_ll)
    LinearLayout upgradeConfirm_ll;
    @BindView(R.id.main_sv)
    ScrollView main_sv;
    @BindView(R.id.phoneNumber_et)
    EditText phoneNumber_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.traitBody_et)
    EditText traitBody_et;
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;
    @BindView(R.id.tv_own_leader)
    TextView tv_own_leader;
    @BindView(R.id.protocol_tv)
    TextView protocol_tv;
    @BindView(R.id.protocol_check)
    ImageView protocol_check;

    /**
     * Inflated once and handed back on later onCreateView calls, so the EditTexts and ImageViews
     * keep their contents across view re-creation.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    private FragmentActivity mContext;
    private String mPathFront;//身份证前面
    private String mPathReverse;//身份证反面
    /**
     * Stays 0 until a card image is first tapped; with 0, a gallery result is ignored because
     * neither branch in onActivityResult matches.
     */
    private int isProsAndCons;//1:身份证正面 2:反面
    /**
     * True only when onCreateView has just inflated a new root; onViewCreated uses it to run
     * initView once per inflation.
     */
    protected boolean isFirstLoadView = true;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    /**
     * Set after the popup is built, so later calls to showPopupWindow only re-show the same
     * window.
     */
    private boolean mInitPopWindow;
    /**
     * Captured on confirm with all spaces removed; both verify and the saved bean read this value
     * rather than the EditText.
     */
    private String phone;
    /**
     * Empty until a row is tapped in the coordinate popup; requestUpgrade sends it as markerId.
     */
    private String mCoordinateId = "";
    private String mCoordinateName = "";
    /**
     * Dialing code, joined with the phone as code + "-" + phone, so 86 and "1234567" give
     * "86-1234567"; replaced by each EventAreaCode received.
     */
    private int code = 86;
    public static Step2Fragment2 newInstance() {
        return new Step2Fragment2();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A reused root may still be attached to the container of an earlier view; a view can have
        // only one parent, so it is removed before being returned again.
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
        // Binds on every call, including the reuse path, so the annotated fields point at the
        // views of the returned root.
        mUnbinder = ButterKnife.bind(this, mRootView);
        // onCreateView can run more than once per instance, and EventBus rejects registering the
        // same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners set by initView stay on the reused views, so they are attached only after a
        // fresh inflation; mContext is also taken here and must be set before any click handler
        // runs.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        lazyLoadData();
    }

    @OnClick(R.id.tv_area_code)
    public void area(){
        startActivity(new Intent(mContext, AreaCodeActivity.class));
    }

    private void initView() {
        credentialsFront_iv.setOnClickListener(mOnClickListener);
        credentialsReverse_iv.setOnClickListener(mOnClickListener);
        upgradeConfirm_ll.setOnClickListener(mOnClickListener);
        traitBody_et.setOnClickListener(mOnClickListener);
        tv_own_leader.setOnClickListener(mOnClickListener);
        protocol_tv.setOnClickListener(mOnClickListener);
        protocol_check.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The side is recorded before the switch so that onActivityResult, which fires later,
            // knows which path field and ImageView the picked image belongs to.
            if (v.getId() == R.id.credentialsFront_iv) {
                isProsAndCons = 1;
            } else if (v.getId() == R.id.credentialsReverse_iv) {
                isProsAndCons = 2;
            }

            switch (v.getId()) {
                // Either side opens the image gallery limited to one pick; the CHOOSE_REQUEST code
                // is what onActivityResult matches.
                case R.id.credentialsFront_iv:
                case R.id.credentialsReverse_iv:
                    //打开图库
                    PictureSelector.create(Step2Fragment2.this).openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1).isAndroidQTransform(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.protocol_check: {
                    // The ImageView's selected state acts as the agreement checkbox; confirm is
                    // refused while it is unselected.
                    protocol_check.setSelected(!protocol_check.isSelected());
                    break;
                }
                case R.id.protocol_tv: {
                    // Passes the protocol text and its title as the "string" and "title" extras.
                    startActivity(new Intent(getActivity(), VipProtocolActivity.class)
                            .putExtra("string", getResources().getString(R.string.vip_protocol))
                            .putExtra("title", getResources().getString(R.string.vip_title)));
                    break;
                }
                case R.id.tv_own_leader:
                    // Assumes the host activity is a CreateCommunityActivity; any other host makes
                    // this cast throw ClassCastException.
                    CreateCommunityActivity activity =
                            ((CreateCommunityActivity) mContext);
                    activity.showFragment(1);
                    break;
                case R.id.upgradeConfirm_ll:
                    // The agreement is checked before any field, so with it unticked only the
                    // txt_76 toast appears and no field is validated.
                    if (!protocol_check.isSelected()) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_76));
                        return;
                    }
                    // Removes every space, not only outer ones, so " 138 0013 " becomes "1380013"
                    // before the length check.
                    phone = phoneNumber_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) {
                        //需要保存数据
                        CreateCommunityActivity activity1 =
                                ((CreateCommunityActivity) mContext);
                        // Switches the host to fragment 3, then reads the shared bean from the
                        // activity, writes manageType 1, the joined phone, email, creative field
                        // and both card paths into it, and stores it back.
                        activity1.showFragment(3);
                        CreateCommunityBean bean=activity1.getCreateCommunityBean();
                        bean.setManageType(1);
                        bean.setPhone(code+"-"+phone);
                        bean.setEmail(email_et.getText().toString().trim());
                        bean.setCreativeField(traitBody_et.getText().toString().trim());
                        bean.setIdCardNegative(mPathReverse);
                        bean.setIdCardPositive(mPathFront);
                        activity1.setCreateCommunityBean(bean);
                    }
                    break;
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure with one toast: phone non-empty, phone
     * length 6 to 15 inclusive (a 5-digit number fails), email non-empty and matching
     * RegexUtils.isEmail, creative field non-empty, and both card paths picked.
     */
    private boolean verify() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        }
        if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        }
       if(email_et.getText().toString().trim().equals("")){
           ToastUtils.showShort(getResources().getString(R.string.txt_78));
           return false;
       }
        if (!RegexUtils.isEmail(email_et.getText().toString().trim())) {
            ToastUtils.showShort(R.string.please_input_correct_email);
            return false;
        }
        if (traitBody_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_84));
            return false;
        }
        if (mPathFront == null || mPathReverse == null) {
            ToastUtils.showShort(getResources().getString(R.string.txt_80));
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request is handled; an empty selection returns early and leaves the
        // earlier image and path in place.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias.size() == 0) return;
            LocalMedia media = medias.get(0);
            if (isProsAndCons == 1) {
                // The path from Utils.pickedPath is kept for the bean and the upload, and the same
                // path is loaded into the front ImageView.
                mPathFront = Utils.pickedPath(media);
                Glide.with(mContext).load(mPathFront).into(credentialsFront_iv);
            } else if (isProsAndCons == 2) {
                mPathReverse = Utils.pickedPath(media);
                Glide.with(mContext).load(mPathReverse).into(credentialsReverse_iv);

            }
        }
    }


    /**
     * Backing list for the coordinate popup; requestCoordinate clears and refills it in place.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();
    /**
     * Each popup row shows only the coordinate's name.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, AudioCoordinateInfo item) {
            helper.setText(R.id.tvCoordinate, item.getName());
        }
    };

    /**
     * Builds the popup on the first call and reuses it later; each show dims the activity window
     * to 0.4 alpha, the dismiss listener restores 1, and the window is anchored at the bottom over
     * main_sv.
     */
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_coordinate, null);


            view.findViewById(R.id.layout_cancel_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing through the cancel row also fires the dismiss listener, which
                    // brightens the window again.
                    mPopupWindow.dismiss();
                }
            });
            mRecyclerView = view.findViewById(R.id.coordinate_rv);
            mQuickAdapter.setNewData(mList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener);
            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);

            mPopupWindow = new PopupWindow(view,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //设置背景颜色变亮
                    backgroundAlpha(1f);
                }
            });
            mInitPopWindow = true;
        }
        //设置背景颜色变暗
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(main_sv, Gravity.BOTTOM, 0, 0);
        // Refreshes the rows because mList may have been refilled since the adapter was last
        // drawn.
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Reads latitude and longitude saved in SPUtils under "getLatitude" and "getLongitude" and
     * posts them with page 0, size 50 and isPublicWelfare 1.
     */
    private void requestCoordinate() {
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        OkGo.<String>post("https://api.example/marker/contentMark")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare",1)//是否是公益性标记  0:否  1：是
                .execute(new StringDialogCallback(mContext, true) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Non-200 HTTP responses are dropped without a message.
                        if (response.code() != 200) return;
                        Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The body is passed through Base64Encrypt.decrypt before Gson parses it
                        // into a response model holding a list of coordinates.
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> model = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // Code 0 means success; an empty list clears mList and shows txt_35
                        // without opening the popup, a non-empty one replaces mList and opens it;
                        // other codes show the server message.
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

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the row from the adapter's data, stores its id and name, and closes the popup,
            // which also restores window alpha.
            AudioCoordinateInfo data = (AudioCoordinateInfo) mQuickAdapter.getData().get(position);
            mCoordinateId = data.getId();
            mCoordinateName = data.getName();
            mPopupWindow.dismiss();
        }
    };
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    protected void loadData() {
        super.loadData();
        boolean isLoadCompleted = this.isLoadCompleted;
    }

    /**
     * Sends both card images as files plus the form fields; new File throws on a null path, so
     * both images must be picked first, as verify requires.
     */
    private void requestUpgrade() {
        OkGo.<String>post("https://api.example/markerManageApply/add")
                .params("idCardPositiveFile", new File(mPathFront)) //申请人身份证正面照
                .params("idCardNegativeFile", new File(mPathReverse))//申请人身份证背面照
                .params("phone", code+"-"+phone)//联系人电话
                .params("email",email_et.getText().toString().trim())//邮件
                .params("creativeField",traitBody_et.getText().toString().trim())//创意领域
                .params("manageType", 1)//申请类型
                .params("markerId", mCoordinateId)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) return;
                        Log.d("addMarkerManageApply", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<Object> model = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // Code 0 shows txt_82 and finishes the host activity; other codes show the
                        // server message and keep the form open.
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
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode code){
        this.code=code.getCode();
        tv_area_code.setText(code.getName()+" "+this.code);
    }
}
