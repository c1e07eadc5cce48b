/*
 * Shows a user's profile page for the id passed in the "user_Id" extra, either the signed-in
 * user's own page or someone else's. onCreate binds the views first. initView then reads the id
 * and wires the clicks, and only after that do requestUserData and initBarrages fetch the profile
 * and tag list for that id, so the call order matters. Server bodies go through
 * Base64Encrypt.decrypt and are parsed with Gson into response models, where code 0 means success.
 * The own page lets the user pick or shoot a new background, which is shown at once and uploaded;
 * other users' pages offer a follow toggle whose selected state tracks follow status. A tap on the
 * community label pages the user's markers into a dialog list, and requestData and showDialog
 * share page, beanList, mAdapter and refreshLayout for that.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.kd.easybarrage.Barrage;
import com.kd.easybarrage.BarrageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.adapter.HasCommunityAdapter;
import com.telvenix.shuoshuosousou.adapter.ViewPager_My_Home_PageAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.HasCommunityBean;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.bean.UserLabelListBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;
import com.velratix.ryim.utils.StringUtils;
import com.telvenix.shuoshuosousou.widget.WhewView;
import com.telvenix.shuoshuosousou.widget.ninegrid.ImageInfo;
import com.telvenix.shuoshuosousou.widget.ninegrid.preview.ImagePreviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The ButterKnife-bound fields are only valid after ButterKnife.bind in onCreate, and every view
 * access in the request callbacks relies on that.
 */
public class MyHomeActivity extends AppCompatActivity {

    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.back_iv1)
    ImageView back_iv1;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.title_tv1)
    TextView title_tv1;

    @BindView(R.id.layout_private)
    LinearLayout layoutPrivate;

    @BindView(R.id.merchant_my_home_tl)
    TabLayout merchant_my_home_tl;
    @BindView(R.id.merchant_my_home_vp)
    ViewPager merchant_my_home_vp;

    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.activity_myHome_Attention_tv)
    TextView activity_myHome_Attention_tv;
    @BindView(R.id.activity_myHome_iv)
    ImageView activity_myHome_iv;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_sing)
    TextView tv_sing;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_home_bg)
    ImageView iv_home_bg;
    @BindView(R.id.whewview)
    WhewView whewview;
    @BindView(R.id.manageType_iv)
    ImageView manageType_iv;
    @BindView(R.id.barrageView)
    BarrageView mBarrages;
    @BindView(R.id.relative_top)
    RelativeLayout relative_top;
    @BindView(R.id.tv_has_community)
    TextView tvHasCommunity;

    /**
     * Avatar URL from the last successful profile response. It is null until then, and the avatar
     * preview uses it as both the thumbnail and the large image.
     */
    private String headUrl;

    private boolean mIs_follow;

    /**
     * Id stored under "userid" in SPUtils. Comparing it with mUserId decides whether this is the
     * own page or another user's.
     */
    private int loggedInUserId;
    /**
     * Labels indexed by the gender value from the profile: 0, 3 and 4 map to Secret, 1 to Male and
     * 2 to Female.
     */
    private String[] sexs;
    /**
     * Profile id from the launching intent. Every request URL appends it, so initView must set it
     * before any request starts.
     */
    private int mUserId;
    /**
     * Same object as the activity, kept so lambdas and anonymous listeners can refer to it and
     * cast it to Activity.
     */
    private Context context = this;
    /**
     * The marker list dialog built by showDialog; the background-change sheet uses its own local
     * dialog instead.
     */
    private CommonDialog dialog;
    /**
     * Created only inside showDialog, so it stays null until the first non-empty marker page
     * arrives; requestData checks for null before finishing a load.
     */
    private SmartRefreshLayout refreshLayout;
    private HasCommunityAdapter mAdapter;
    /**
     * Next marker page to request, starting at 1. Load-more increments it, and a failed load
     * undoes the increment.
     */
    private int page = 1;
    /**
     * Rows of the first marker page. Each page-1 response replaces this list and hands it to a new
     * adapter, and a tap on an item picture reads it by position.
     */
    private List<HasCommunityBean.RowsBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhome);

        // Makes the status bar transparent and pads the view with id statubar as the title bar. A
        // private profile later re-applies this setup against statubar1 with dark icons.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.white)
                .titleBar(R.id.statubar)
                .init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before initView, because initView and the request callbacks touch the bound
        // views.
        ButterKnife.bind(this);

        // initView fills mUserId, which the two requests below put into their URLs; calling them
        // first would request id 0.
        initView();
        requestUserData();
        initBarrages();

    }

    /**
     * Fetches the tags attached to mUserId and adds one floating text per tag to the barrage view.
     * Only an HTTP 200 with model code 0 adds entries. Each entry reads the label, a space and the
     * count, so a label "music" with amount 3 shows "music 3".
     */
    private void initBarrages() {
        OkGo.<String>get("https://www.server.example/contentLabel/getUserLabel/" + mUserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() != 200) {
                            return;
                        }
                        String decrypt = Base64Encrypt.decrypt(response.body());
                        UserLabelListBean userLabelListBean = new Gson().fromJson(decrypt, UserLabelListBean.class);
                        if (userLabelListBean.getCode() == 0) {
                            List<UserLabelListBean.DataBean> data = userLabelListBean.getData();
                            for (UserLabelListBean.DataBean dataBean : data) {
                                String label = dataBean.getLabel();
                                int labelAmount = dataBean.getLabelAmount();

                                Barrage barrage = new Barrage(label + " " + labelAmount,R.color.white,false,R.color.white);
                                mBarrages.addBarrage(barrage);
                            }
                        }
                        // Logs the decrypted body whatever the model code was, but not after a
                        // non-200 status, which already returned.
                        Log.e("getUserLabel", decrypt);
                    }
                });
    }

    /**
     * Reads the target id, wires the back and follow clicks and builds the pager. It then chooses
     * between two setups: the own page (no follow button, a 255 dp header, a tappable background)
     * and another user's page (follow button, a 270 dp header).
     */
    private void initView() {
        sexs = new String[]{getResources().getString(R.string.Secret), getResources().getString(R.string.Male),
                getResources().getString(R.string.Female),
                getResources().getString(R.string.Secret),
                getResources().getString(R.string.Secret)};

        // The launching intent must carry extras, because getExtras() is dereferenced directly;
        // getInt returns 0 if the "user_Id" key is absent.
        mUserId = getIntent().getExtras().getInt("user_Id");

        back_iv.setOnClickListener(mOnClickListener);
        back_iv1.setOnClickListener(mOnClickListener);

        // The pager adapter takes mUserId, so this call has to stay after the id is read.
        initViewPager();

        activity_myHome_Attention_tv.setOnClickListener(mOnClickListener);
        // getInt returns 0 when "userid" was never stored, and that 0 then takes part in the
        // own-page check below.
        loggedInUserId = SPUtils.getInstance().getInt("userid");
        if (mUserId == loggedInUserId) {
            title_tv.setText(getResources().getString(R.string.my_home_page));
            activity_myHome_Attention_tv.setVisibility(View.GONE);

            AppTools.setHeight(relative_top, AppTools.dp2px(this, 255));


            // Tapping the background opens a bottom sheet with cancel, gallery and camera choices.
            // Both picker paths request one compressed image under PictureConfig.CHOOSE_REQUEST,
            // which onActivityResult waits for.
            iv_home_bg.setOnClickListener(view -> {

                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change, null, false);

                TextView tv_dis = dialogView.findViewById(R.id.tv_dis);
                TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
                TextView tv_shot = dialogView.findViewById(R.id.tv_shot);
                // This local dialog shadows the field of the same name, so the marker dialog held
                // by the field is untouched.
                final CommonDialog dialog = new CommonDialog(context, R.style.BottomDialog, dialogView);
                dialog.show();

                tv_dis.setOnClickListener(view1 -> dialog.dismiss());

                tv_sure.setOnClickListener(view12 -> {
                    // compress(true) matters here: onActivityResult reads the compressed path of
                    // the first pick, not the original path.
                    PictureSelector.create((Activity) context)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .minimumCompressSize(400)
                            .maxSelectNum(1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    dialog.dismiss();
                });

                tv_shot.setOnClickListener(view13 -> {
                    PictureSelector.create((Activity) context)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(R.style.picture_Sina_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .compress(true)
                            .minimumCompressSize(400)
                            .maxSelectNum(1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    dialog.dismiss();
                });

            });
        } else {
            activity_myHome_Attention_tv.setVisibility(View.VISIBLE);

            AppTools.setHeight(relative_top, AppTools.dp2px(this, 270));
        }

        // Opens the fans list with request code 303 and the follow list with 304. nickName is read
        // at tap time, so it holds whatever the profile response set; it stays null on the own
        // page, because only other users' profiles assign it.
        tv_fans.setOnClickListener(view -> startActivityForResult(new Intent(context, FansDetailsActivity.class)
                .putExtra("user_Id", mUserId).putExtra("name", nickName), 303));
        tv_attention.setOnClickListener(view -> startActivityForResult(new Intent(context, FollowActivity.class)
                .putExtra("user_Id", mUserId).putExtra("name", nickName), 304));

    }

    /**
     * Attaches the profile tabs to the pager for mUserId and opens on the tab given by the "item"
     * extra.
     */
    private void initViewPager() {
        //        设置offscreen  limit
        merchant_my_home_vp.setOffscreenPageLimit(1);
        ViewPager_My_Home_PageAdapter adapter = new ViewPager_My_Home_PageAdapter(getSupportFragmentManager(), this);
        adapter.setUserId(mUserId);
        merchant_my_home_vp.setAdapter(adapter);

        //        ViewPager里面的小标签
        int item = getIntent().getIntExtra("item", 0);
        switch (item) {
            case 0:
                merchant_my_home_vp.setCurrentItem(0);
                break;
            case 1:
                merchant_my_home_vp.setCurrentItem(1);
                break;
            case 2:
                merchant_my_home_vp.setCurrentItem(2);
                break;
            default:
                break;
        }

        merchant_my_home_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, so the tabs are built from the adapter's pages.
        merchant_my_home_tl.setupWithViewPager(merchant_my_home_vp);
        merchant_my_home_tl.setTabMode(TabLayout.MODE_FIXED);
        IndicatorUtil.reflex(merchant_my_home_tl, 30);
    }

    //关注
    private void setAttention(int userId, TextView Attention_tv) {
        // Sends the follow request for userId. On model code 0 it sets the Followed text and
        // clears selected, which is the state requestUserData gives a followed user. A failure
        // message is toasted only when it is longer than one character, so a null, empty or
        // one-character message shows nothing.
        OkGo.<String>get("https://www.server.example/fansFollow/followUser/" + userId)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        String data = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(data, type);
                        if (baseResponseModel.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.Followed));
                            Attention_tv.setSelected(false);
                        } else {
                            String msg = baseResponseModel.getMsg();
                            if (null != msg && msg.length() > 1) {
                                ToastUtils.showShort(msg);
                            }

                        }
                    }
                });

    }

    //取消关注
    private void cancelAttention(int userId, TextView Attention_tv) {
        // Sends the unfollow request. On code 0 it restores the following text and sets selected,
        // the same state requestUserData gives a user not yet followed. Unlike setAttention, it
        // toasts any failure message without a length check.
        OkGo.<String>get("https://www.server.example/fansFollow/cancelFollow/" + userId)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        String data = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel<Object> baseResponseModel = new Gson().fromJson(data, type);
                        if (baseResponseModel.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.following));
                            Attention_tv.setSelected(true);
                        } else {
                            ToastUtils.showShort(baseResponseModel.getMsg());
                        }
                    }
                });

    }

    /**
     * Shared by the follow button and both back arrows. Selected means not yet followed, so a tap
     * on a selected button follows and a tap on an unselected one unfollows. The state changes
     * only when the server answers with code 0, so after a failed request the next tap repeats the
     * same action.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_myHome_Attention_tv:
                    if (activity_myHome_Attention_tv.isSelected()) {
                        setAttention(mUserId, activity_myHome_Attention_tv);
                    } else {

                        cancelAttention(mUserId, activity_myHome_Attention_tv);
                    }
                    break;
                case R.id.back_iv:
                case R.id.back_iv1:
                    finish();
                    break;
            }
        }
    };

    private String mAvatar;
    private String mNickName;
    private String nickName;

    /**
     * Bound by ButterKnife. A tap on the avatar opens the live room when the profile reported a
     * non-zero live house id, and otherwise previews the avatar as a one-image gallery. A tap on
     * the community label restarts paging at 1 and calls requestData(true).
     */
    @OnClick({R.id.activity_myHome_iv, R.id.tv_has_community})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.activity_myHome_iv:
                // mLiveHouse is 0 until the profile arrives, so an early tap falls through to the
                // preview while headUrl is still null.
                if (mLiveHouse != 0) {
                    startActivity(new Intent(this, LivePlayActivity.class).putExtra("markerId", mLiveHouse));
                } else {
                    List<ImageInfo> imgUrls = new ArrayList<>();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(headUrl);
                    imageInfo.setBigImageUrl(headUrl);
                    imgUrls.add(imageInfo);

                    Intent imgIntent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    //把图片的全路径集合传过去
                    bundle.putSerializable("IMAGE_INFO", (Serializable) imgUrls);
                    bundle.putInt("CURRENT_ITEM", 0);
                    imgIntent.putExtras(bundle);
                    context.startActivity(imgIntent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
                break;
            case R.id.tv_has_community:
                page = 1;
                requestData(true);
                break;
        }

    }

    /**
     * Live room id from the profile, 0 when the profile has none or hasn't loaded yet; it is
     * passed as the "markerId" extra.
     */
    private int mLiveHouse;

    //获取用户资料
    private void requestUserData() {
        // Loads the profile for mUserId and fills the header. A non-200 status, a model code other
        // than 0 or a network error each fall back to the bundled home_bg background and leave the
        // other views untouched. The request is tagged with this activity so onDestroy can cancel
        // it.
        OkGo.<String>get("https://www.server.example/user/detail/" + mUserId)
                .tag(this)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            Glide.with(MyHomeActivity.this)
                                    .load(R.mipmap.home_bg)
                                    .into(iv_home_bg);
                            return;
                        }
                        Log.e("gerenxinxi", "profile response received");
                        Type type = new TypeToken<BaseResponseModel<PersonalInfo>>() {
                        }.getType();
                        String data = Base64Encrypt.decrypt(response.body());

                        BaseResponseModel<PersonalInfo> personalInfos = new Gson().fromJson(data, type);

                        PersonalInfo user = personalInfos.getData();
                        if (personalInfos.getCode() == 0) {

                            // The title, the private notice and the second bar setup apply only to
                            // other users; the own page keeps the title set in initView.
                            if (mUserId != loggedInUserId) {
                                nickName = user.getNickName();
                                // An empty nickname shows the generic his_home_page title.
                                // Otherwise the name, followed by the home_page string, goes into
                                // both title views.
                                if (nickName.equals("")) {
                                    title_tv.setText(getResources().getString(R.string.his_home_page));
                                    title_tv1.setText(getResources().getString(R.string.his_home_page));
                                } else {
                                    title_tv.setText(nickName + getResources().getString(R.string.home_page));
                                    title_tv1.setText(user.getNickName() + getResources().getString(R.string.home_page));
                                }

                                layoutPrivate.setVisibility(user.getIsPrivate() == 1 ? View.VISIBLE : View.GONE);
                                if (user.getIsPrivate() == 1) {
                                    ImmersionBar.with(MyHomeActivity.this)
                                            .transparentStatusBar()  //透明状态栏，不写默认透明色
                                            .navigationBarColor(R.color.white)
                                            .titleBar(R.id.statubar1)
                                            .statusBarDarkFont(true)
                                            .init();
                                }
                            }

                            // The placeholder and error image apply only to the background; the
                            // avatar load has no fallback image.
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.home_bg)
                                    .error(R.mipmap.home_bg);
                            headUrl = user.getAvatar();
                            Glide.with(MyHomeActivity.this)
                                    .load(headUrl)
                                    .into(activity_myHome_iv);

                            Glide.with(MyHomeActivity.this)
                                    .load(user.getBackgroundImage())
                                    .apply(options)
                                    .into(iv_home_bg);

                            tv_fans.setText(getResources().getString(R.string.followers) + AppTools.formatNumber(user.getFansCount()));
                            tv_attention.setText(getResources().getString(R.string.following) + AppTools.formatNumber(user.getFollowCount()));
                            // Gender indexes sexs directly: 1 gives Male, 2 gives Female, and 0, 3
                            // or 4 give Secret.
                            tv_sex.setText(sexs[user.getGender()]);
                            // An age of 0 hides the age view. Otherwise the number is followed by
                            // txt_2, so age 25 shows 25 plus that string.
                            if (user.getAge() == 0) {
                                tv_age.setVisibility(View.GONE);
                            } else {
                                tv_age.setText(user.getAge() + getResources().getString(R.string.txt_2));

                                tv_age.setVisibility(View.VISIBLE);
                            }
                            tv_address.setText(StringUtils.isEmpty(user.getArea()) ? getString(R.string.no_address) : user.getArea());
                            tv_sing.setText(TextUtils.isEmpty(user.getSign()) ? getResources().getString(R.string.txt_1) : user.getSign());
                            // manageType 1 and 2 each show a different badge; any other value
                            // hides it.
                            switch (user.getManageType()) {
                                case 1:
                                    manageType_iv.setVisibility(View.VISIBLE);
                                    manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);
                                    break;
                                case 2:
                                    manageType_iv.setVisibility(View.VISIBLE);
                                    manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                                    break;
                                default:
                                    manageType_iv.setVisibility(View.GONE);
                                    break;
                            }

                            // isFollow 0 means not followed: the button gets the following text
                            // and the selected state, which the click listener turns into a follow
                            // call.
                            if (user.getIsFollow() == 0) {
                                activity_myHome_Attention_tv.setText(getResources().getString(R.string.following));
                                activity_myHome_Attention_tv.setSelected(true);
                            } else {
                                activity_myHome_Attention_tv.setText(getResources().getString(R.string.Followed));
                                activity_myHome_Attention_tv.setSelected(false);
                            }

                            mLiveHouse = user.getLiveHouse();
                            // The ripple view runs only while isLive is 1, and is stopped and
                            // hidden otherwise.
                            if (user.getIsLive() == 1) {
                                whewview.setVisibility(View.VISIBLE);
                                whewview.start();
                            } else {
                                whewview.setVisibility(View.GONE);
                                whewview.stop();
                            }
                        } else {
                            Glide.with(MyHomeActivity.this)
                                    .load(R.mipmap.home_bg)
                                    .into(iv_home_bg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Glide.with(MyHomeActivity.this)
                                .load(R.mipmap.home_bg)
                                .into(iv_home_bg);
                    }
                });
    }


    /**
     * Handles only the picker's request code; results for 303 and 304 from the fans and follow
     * screens go only to super. The first pick's compressed file is shown as the background at
     * once and then uploaded, so the screen shows the new image even if the upload fails later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改背景图
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty selection returns without touching the background.
            if (selectList.size() == 0) {
                return;
            }
            String compressPath = selectList.get(0).getCompressPath();
            Glide.with(context).load(compressPath).into(iv_home_bg);
            requestPicture(compressPath);

        }
    }


    /**
     * Uploads the file as the multipart field "file". Model code 0 toasts txt_3, and a non-0 code
     * or a network error toasts txt_4; a non-200 status returns with no toast. The body is
     * decrypted twice, once for the log and once for parsing.
     */
    private void requestPicture(String pic_path) {
        PostRequest<String> postRequest = OkGo.<String>post("https://www.server.example/user/updateBgImage")
                .params("file", new File(pic_path));
        postRequest.execute(new StringDialogCallback(context, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() != 200) {
                    return;
                }
                Log.d("hehe", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                Type typeModel = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel<Object> baseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), typeModel);
                if (baseModel.getCode() == 0) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_3));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.txt_4));
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(getResources().getString(R.string.txt_4));
            }
        });
    }

    /**
     * Stops the barrage and cancels the requests tagged with this activity; only requestUserData
     * sets that tag, so the other requests are not cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBarrages.destroy();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Builds a centered, non-full dialog listing the user's markers from beanList. Pull-to-refresh
     * is off and only load-more is active, which increments page and calls requestData(false) to
     * append rows. Each call builds a new dialog, refresh layout and adapter and stores them in
     * the shared fields, which requestData uses for later pages.
     */
    private void showDialog() {
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_marker_list, null, false);

        refreshLayout = dialog_view.findViewById(R.id.refreshlayout);
        RecyclerView recyclerView = dialog_view.findViewById(R.id.recycle_view);
        ImageView iv_close = dialog_view.findViewById(R.id.iv_close);

        dialog = new CommonDialog(this, R.style.BaseDialog, dialog_view)
                .isBottom(false)
                .isFull(false);
        dialog.show();

        iv_close.setOnClickListener(view -> {
            dialog.dismiss();

        });

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestData(false);
            }
        });

        mAdapter = new HasCommunityAdapter(beanList);
        recyclerView.setAdapter(mAdapter);

        // Only the iv_pic child is clickable; its position indexes beanList to get the id passed
        // as "marker_id".
        mAdapter.addChildClickViewIds(R.id.iv_pic);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                startActivity(new Intent(MyHomeActivity.this, CommunityDetailsActivity.class)
                        .putExtra("marker_id", beanList.get(position).getId()));
            }
        });
    }

    /**
     * Fetches one page of ten markers for mUserId and forwards is_show to the callback. For page 1
     * it replaces beanList and opens the dialog, or toasts No_community and stops when the page is
     * empty; later pages are appended to mAdapter. A page with fewer than 10 rows ends load-more.
     */
    private void requestData(boolean is_show) {
        ((PostRequest) (((PostRequest) OkGo.<String>post("https://www.server.example/marker/userMarkerList/" + mUserId)
                .params("pageNum", page)).params("pageSize", 10)))
                .execute(new StringDialogCallback(this, is_show) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // refreshLayout is null on the very first load, because the dialog that
                        // creates it opens only after this response.
                        if (null == refreshLayout) {
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        if (response.code() != 200) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                            return;
                        }

                        Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<HasCommunityBean>>() {
                        }.getType();
                        String data = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel<HasCommunityBean> baseModel = new Gson().fromJson(data, type);
                        if (baseModel.getCode() == 0) {
                            HasCommunityBean bean = baseModel.getData();
                            if (page == 1) {
                                beanList = bean.getRows();
                                // This early return comes before the no-more-data check, so an
                                // empty first page opens no dialog.
                                if (beanList.size() == 0) {
                                    ToastUtils.showShort(R.string.No_community);
                                    return;
                                }
                                showDialog();

                            } else {
                                mAdapter.addData(bean.getRows());
                            }
                            // A first page of 7 rows opens the dialog and marks it finished. A
                            // page of exactly 10 rows leaves load-more on, and an empty later page
                            // then ends it.
                            if (null != refreshLayout && bean.getRows().size() < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        if (null != refreshLayout) {
                            refreshLayout.finishLoadMore();
                        }
                        // Undoing the increment means a failed page 3 sets page back to 2, so the
                        // next load-more asks for page 3 again; page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

}
