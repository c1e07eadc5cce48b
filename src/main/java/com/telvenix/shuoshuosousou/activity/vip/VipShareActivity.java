/*
 * Collects a phone number with its calling code, an email address, a marker, a free-text field and
 * a front and reverse image, then checks them and forwards them in an Intent to ManagerPayActivity
 * before closing. The marker starts from the "markerId" and "markerName" extras. It can be
 * replaced by picking from a popup list, which is requested from the server on each tap until a
 * non-empty list has been shown; after that the built popup is reused. A tap on either image sets
 * isProsAndCons before PictureSelector opens, so onActivityResult knows which slot the picked
 * image fills. The calling code arrives from AreaCodeActivity as an EventAreaCode on EventBus, so
 * registration in onCreate must be paired with unregistration in onDestroy.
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
import android.view.ViewGroup;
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

/**
 * @explain ：立即分享
 */
public class VipShareActivity extends BaseTitleActivity {
    /**
     * Same object as this, kept typed as the activity for Glide, PictureSelector, the dialog
     * callback and the layout inflater.
     */
    private VipShareActivity mContext;

    @BindView(R.id.credentialsFront_iv)
    ImageView credentialsFront_iv;

    @BindView(R.id.credentialsReverse_iv)
    ImageView credentialsReverse_iv;

    @BindView(R.id.upgradeConfirm_ll)
    LinearLayout upgradeConfirm_ll;

    @BindView(R.id.main_sv)
    ScrollView main_sv;

    @BindView(R.id.coordinate_tv)
    TextView coordinate_tv;

    @BindView(R.id.selectCoordinate_rl)
    RelativeLayout selectCoordinate_rl;

    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    /**
     * Becomes true only inside showPopupWindow once the popup is built, and decides whether a tap
     * on the marker row reopens it or requests the list.
     */
    private boolean mInitPopWindow;

    /**
     * Marker id forwarded as "markerId"; it is replaced whenever a list item is tapped.
     */
    private String mCoordinateId = "";
    private String mCoordinateName = "";

    //图片本地地址
    private String mPathFront;
    /**
     * Both image paths stay null until a picture is chosen for that slot, and verify refuses to
     * continue while either is null.
     */
    private String mPathReverse;
    /**
     * 1 means the front image was tapped and 2 the reverse one; it is set in the click listener
     * and read back when the picker returns.
     */
    private int isProsAndCons;

    @BindView(R.id.phoneNumber_et)
    EditText phoneNumber_et;

    @BindView(R.id.email_et)
    EditText email_et;

    @BindView(R.id.traitBody_et)
    EditText traitBody_et;

    /**
     * Read from the input at confirm time, before verify runs, because verify checks this field
     * rather than the EditText.
     */
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_share);

        mContext = this;
        setTitleName(mContext, getResources().getString(R.string.txt_83));

        // Binding must follow setContentView, since the generated binder looks the views up in the
        // window's decor view.
        ButterKnife.bind(mContext);
        EventBus.getDefault().register(this);
        initView();
    }


    private Context context = this;

    /**
     * Calling code sent ahead of the phone number, 86 until an EventAreaCode replaces it.
     */
    private int code = 86;
    /**
     * The chosen code comes back through the areaCode subscriber, not through an activity result.
     */
    @OnClick(R.id.tv_area_code)
    public void area() {
        startActivity(new Intent(context, AreaCodeActivity.class));
    }

    private void initView() {
        credentialsFront_iv.setOnClickListener(mOnClickListener);
        credentialsReverse_iv.setOnClickListener(mOnClickListener);
        upgradeConfirm_ll.setOnClickListener(mOnClickListener);
        selectCoordinate_rl.setOnClickListener(mOnClickListener);
        traitBody_et.setOnClickListener(mOnClickListener);

        // The int extra is turned into text, so an extra of 12 becomes "12".
        mCoordinateId = String.valueOf(getIntent().getIntExtra("markerId",0));
        mCoordinateName = getIntent().getStringExtra("markerName");
        coordinate_tv.setText(mCoordinateName);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The slot is recorded here because the switch below handles both images in one shared
            // case.
            if (v.getId() == R.id.credentialsFront_iv) {
                isProsAndCons = 1;
            } else if (v.getId() == R.id.credentialsReverse_iv) {
                isProsAndCons = 2;
            }

            switch (v.getId()) {
                case R.id.credentialsFront_iv:
                case R.id.credentialsReverse_iv:

                    // Opens the gallery for a single image; the request code is the one
                    // onActivityResult checks for.
                    PictureSelector.create(mContext)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1).isAndroidQTransform(true).forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.selectCoordinate_rl:
                    // The first tap goes to the network; requestCoordinate opens the popup itself
                    // once data arrives.
                    if (mInitPopWindow) {
                        showPopupWindow();
                    } else {
                        requestCoordinate();
                    }
                    break;
                case R.id.upgradeConfirm_ll:
                    // Inner spaces are stripped as well, so "138 0013 8000" becomes "13800138000"
                    // before the length check.
                    phone = phoneNumber_et.getText().toString().trim().replaceAll(" ", "");
                    if (verify()) requestUpgrade();
                    break;
            }
        }
    };

    /**
     * 判断数据
     */
    private boolean verify() {
        // Checks run in order and stop at the first failure with a toast, so only one message
        // shows at a time.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.txt_7));
            return false;
        }
        // The count is taken after spaces are removed: 5 digits is rejected, 6 to 15 pass.
        if (phone.length() < 6 || phone.length() > 15) {
            ToastUtils.showShort(getResources().getString(R.string.txt_8));
            return false;
        }
        if(email_et.getText().toString().trim().equals("")){
            ToastUtils.showShort(getResources().getString(R.string.txt_78));
            return false;
        }
        // Runs only after the empty check above, so a blank email gets its own message.
        if(!RegexUtils.isEmail(email_et.getText().toString().trim())){
            ToastUtils.showShort(R.string.please_input_correct_email);
            return false;
        }
        if (mCoordinateId.equals("")){
            ToastUtils.showShort(getResources().getString(R.string.txt_33));
            return false;
        }
        if (traitBody_et.getText().toString().trim().equals("")){
            ToastUtils.showShort(getResources().getString(R.string.txt_84));
            return false;
        }
        // Both images are required, not just one.
        if(mPathFront == null || mPathReverse == null){
            ToastUtils.showShort(getResources().getString(R.string.txt_80));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> mList = PictureSelector.obtainMultipleResult(data);

            // An empty selection leaves any earlier image in place.
            if (mList.size() == 0) {
                return;
            }
            LocalMedia media = mList.get(0);
            String path = Utils.pickedPath(media);
            // If neither image was tapped, isProsAndCons is still 0 and the pick is dropped.
            if (isProsAndCons == 1) {
                mPathFront = path;
                Glide.with(mContext).load(mPathFront).into(credentialsFront_iv);
            } else if (isProsAndCons == 2) {
                mPathReverse = path;
                Glide.with(mContext).load(mPathReverse).into(credentialsReverse_iv);
            }
        }
    }


    /**
     * Renders each marker's name; its data is given from mList when the popup is first built.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {

        @Override
        protected void convert(@NonNull BaseViewHolder helper, AudioCoordinateInfo item) {
            helper.setText(R.id.tvCoordinate,item.getName());
        }
    };

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // Reads the tapped item from the adapter's data, replaces the id and name, then
            // dismisses, which restores the window alpha through the dismiss listener.
            AudioCoordinateInfo info = (AudioCoordinateInfo) mQuickAdapter.getData().get(position);
            mCoordinateId = info.getId();
            mCoordinateName = info.getName();
            mPopupWindow.dismiss();
            coordinate_tv.setText(mCoordinateName);
        }
    };


    private void showPopupWindow() {
        // The popup, its RecyclerView and adapter wiring are built only once; later calls only
        // show and refresh it.
        if (false == mInitPopWindow) {
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_select_coordinate, null);
            contentView.findViewById(R.id.layout_cancel_rl).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupWindow.dismiss();
                        }
                    });
            mRecyclerView = contentView
                    .findViewById(R.id.coordinate_rv);
            mQuickAdapter.setNewData(mList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(
                    mContext,
                    LinearLayoutManager.VERTICAL,
                    0, getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener);

            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);

            // Full width, height wrapped to the list, and focusable.
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            // Undoes the 0.4 dimming applied just before each show, however the popup is closed.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1.0f);
                }
            });
            mInitPopWindow = true;
        }

        // Dims the activity window to 40% opacity while the popup sits at the bottom of main_sv.
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(main_sv,
                Gravity.BOTTOM, 0, 0);
        mQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Marker list shared by the request and the popup; cleared when the server returns no markers.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();
    private void requestCoordinate() {
        // Position comes from values stored in SPUtils under these keys; up to 50 markers from
        // page 0 are requested.
        String getLatitude = SPUtils.getInstance().getString("getLatitude");
        String getLongitude = SPUtils.getInstance().getString("getLongitude");

        OkGo.<String>post("https://www.api-host.example/marker/contentMark")
                .params("longitude", getLongitude)
                .params("latitude", getLatitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", 1)
                .execute(new StringDialogCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 reply is dropped with no message.
                        if (response.code() != 200) {return;}

                        Log.d("getContentMark", "onSuccess: "+Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();


                        // The body is passed through Base64Encrypt.decrypt, then parsed into a
                        // response whose code 0 means success.
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (baseResponseModel.getCode() == 0) {
                            // On an empty list no popup is built, so mInitPopWindow stays false
                            // and the next tap asks again.
                            if (baseResponseModel.getData().size() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_35));
                                mList.clear();
                                return;}
                            mList.clear();
                            mList.addAll(baseResponseModel.getData());
                            showPopupWindow();
                        } else {
                            ToastUtils.showShort(baseResponseModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Sets the alpha of the whole activity window: 1.0 is fully opaque, 0.4 is the dimmed state.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Sends no request itself; it passes the data on to ManagerPayActivity and finishes, so Back
     * does not return here.
     */
    private void requestUpgrade(){
        Intent intent = new Intent(this,ManagerPayActivity.class);
        // Joined with a dash, so code 86 and "13800138000" give "86-13800138000".
        intent.putExtra("phone",code + "-" + phone);
        intent.putExtra("email",email_et.getText().toString().trim());
        intent.putExtra("markerId",mCoordinateId);
        intent.putExtra("idCardPositiveFile",mPathFront);
        intent.putExtra("idCardNegativeFile",mPathReverse);
        intent.putExtra("creativeField",traitBody_et.getText().toString().trim());
        intent.putExtra("manageType",1);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @BindView(R.id.tv_area_code)
    TextView tv_area_code;
    /**
     * Delivered on the main thread so the label can be updated directly; it shows the name, a
     * space, then the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void areaCode(EventAreaCode code) {
        this.code = code.getCode();
        tv_area_code.setText(code.getName()+" "+this.code);
    }
}
