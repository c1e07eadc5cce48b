/*
 * Shows the signed-in user's profile screen. On creation it builds a fixed menu of eight entries
 * and fetches the profile from the server. The fetched PersonalInfo is kept in mData, which the
 * click handlers read. Until a successful response arrives, mData stays null, so the header and
 * currency clicks only show a toast. A successful fetch also stores cash, frozen cash, user name
 * and phone in SPUtils, and updates the saved UserBean's nickname and portrait. The profile is
 * fetched again when a new intent arrives and when some screens return result codes.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.emotion.EmotionManageActivity;
import com.telvenix.shuoshuosousou.activity.my.merchant.MerchantPublishActivity;
import com.telvenix.shuoshuosousou.activity.my.user.CouponActivity;
import com.telvenix.shuoshuosousou.activity.my.user.DeliveryAddressActivity;
import com.telvenix.shuoshuosousou.activity.my.user.FansDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.FollowActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MoneyDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyDataActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyRecordActivity;
import com.telvenix.shuoshuosousou.activity.my.user.SettingActivity;
import com.telvenix.shuoshuosousou.activity.my.user.UserOrderListActivity;
import com.telvenix.shuoshuosousou.activity.search.TraceActivity;
import com.telvenix.shuoshuosousou.adapter.MineAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MyFragmentBean;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.MyRequestOptions;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.UserUtils;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;

public class MineActivity extends BaseActivity {
    @BindView(R.id.iv_userhead)
    ImageView iv_userhead;
    @BindView(R.id.manageType_iv)
    ImageView manageType_iv;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.tv_gold)
    TextView tv_gold;
    @BindView(R.id.tv_allcoin)
    TextView tv_allcoin;
    @BindView(R.id.tv_node)
    TextView tv_node;
    @BindView(R.id.tv_adv)
    TextView tv_adv;
    @BindView(R.id.tv_community)
    TextView tvCommunity;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private Intent mIntent;
    private int isMerchant;
    /**
     * Null until the first response with code 0 arrives. Each later successful fetch replaces it,
     * so extras built from it always carry the latest fetched values.
     */
    private PersonalInfo mData;
    private MineAdapter adapter;
    /**
     * Set when the activity is constructed, so it is the activity itself. The Glide call relies on
     * this when it casts it back to Activity.
     */
    private Context context = this;
    /**
     * The order of these entries defines what each click position in initView means.
     */
    private ArrayList<MyFragmentBean> listStr = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.white).titleBar(R.id.statubar).init();
        // Must run before initView and requestPersonal, which use recyclerview and the header
        // views; before binding those fields are null.
        ButterKnife.bind(this);
        initView();
        // Called after initView, so the menu is already on screen when the response fills the
        // header.
        requestPersonal();
    }

    private void requestPersonal() {
        OkGo.<String>get("https://www.app.example/user/detail").execute(new StringDialogCallback(context, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Only an HTTP 200 body is decrypted and parsed. Any other status shows the txt_18
                // toast and leaves mData as it was.
                if (response.code() == 200) {
                    Log.d("gerenxinxi", "profile response received");
                    // The anonymous TypeToken subclass keeps the generic argument PersonalInfo, so
                    // Gson builds the data field as PersonalInfo rather than a map.
                    Type type = new TypeToken<BaseResponseModel<PersonalInfo>>() {
                    }.getType();
                    // The body is passed through Base64Encrypt.decrypt before Gson reads it as
                    // JSON.
                    String gerenInfo = Base64Encrypt.decrypt(response.body());
                    BaseResponseModel<PersonalInfo> baseResponseModel = new Gson().fromJson(gerenInfo, type);
                    // A non-zero business code is ignored silently: no toast, and the views and
                    // mData stay unchanged.
                    if (baseResponseModel.getCode() == 0) {
                        mData = baseResponseModel.getData();
                        String cash = mData.getCash();
                        String freezeCash = mData.getFreezeCash();
                        //存储本地
                        SPUtils.getInstance().put("cash", cash);
                        SPUtils.getInstance().put("freezeCash", freezeCash);

                        SPUtils.getInstance().put("userName_info", mData.userName);
                        SPUtils.getInstance().put("phone_info", mData.phone);
                        String image = mData.getAvatar();
                        String nickName = mData.getNickName();
                        // Read, modify, save, so the UserBean's other fields are kept and only
                        // nickname and portrait change.
                        UserBean user = UserUtils.getUser();
                        user.nickName = nickName;
                        user.portrait = image;
                        UserUtils.saveUser(user);
                        Glide.with(context).load(image).apply(new MyRequestOptions().getRequestOptions((Activity) context)).into(iv_userhead);
                        tv_username.setText(nickName);
                        // The label text and the formatted count are joined with no separator
                        // between them.
                        tv_fans.setText(getResources().getString(R.string.followers) + AppTools.formatNumber(mData.getFansCount()));
                        tv_attention.setText(getResources().getString(R.string.following) + AppTools.formatNumber(mData.getFollowCount()));
                        tv_gold.setText(AppTools.formatNumber(mData.getCoin()));
                        tv_allcoin.setText(AppTools.formatNumber(mData.getPlatformCurrency()));
                        tv_node.setText(AppTools.formatNumber(mData.getNodeCurrency()));
                        tv_adv.setText(AppTools.formatNumber(mData.getAdvertCurrency()));
                        // Unlike the counts above, markerNum is appended as is, without
                        // AppTools.formatNumber.
                        tvCommunity.setText(getString(R.string.has_community) + mData.getMarkerNum());
                        // manageType 1 shows the icon_coordinate_v badge and 2 shows
                        // icon_coordinate_o. Any other value hides the badge with GONE, so it
                        // takes no space.
                        switch (mData.getManageType()) {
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
                    }
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.txt_18));
                }
            }
        });
    }

    private void initView() {
        isMerchant = SPUtils.getInstance().getInt("is_merchant");
        listStr.add(new MyFragmentBean(R.mipmap.publish_icon, getResources().getString(R.string.my_post)));
        listStr.add(new MyFragmentBean(R.mipmap.record_icon, getResources().getString(R.string.my_voice)));
        listStr.add(new MyFragmentBean(R.mipmap.see_icon, getResources().getString(R.string.browsing_history)));
        listStr.add(new MyFragmentBean(R.drawable.icon_emotion_manage, getResources().getString(R.string.emotion_manage)));
        listStr.add(new MyFragmentBean(R.mipmap.coupon_icon, getResources().getString(R.string.coupons)));
        listStr.add(new MyFragmentBean(R.mipmap.address_icon, getResources().getString(R.string.address)));
        listStr.add(new MyFragmentBean(R.mipmap.allorder_icon, getResources().getString(R.string.my_orders)));
        listStr.add(new MyFragmentBean(R.mipmap.setting_icon, getResources().getString(R.string.settings)));
        adapter = new MineAdapter(listStr);
        recyclerview.setAdapter(adapter);
        // Each position maps to the entry with the same index in listStr. Reordering or inserting
        // entries there means changing these cases to match.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case 0:
                    startActivity(new Intent(context, MerchantPublishActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(context, MyRecordActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(context, TraceActivity.class));
                    break;
                case 3:
                    // Inside the lambda, this is the activity, so this intent is built the same
                    // way as the ones using context.
                    startActivity(new Intent(this, EmotionManageActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(context, CouponActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(context, DeliveryAddressActivity.class));
                    break;
                case 6:
                    startActivity(new Intent(context, UserOrderListActivity.class)
                            .putExtra("index", 0));
                    break;
                case 7:
                    // Unlike the other entries, this one works before the profile loads and builds
                    // its extras from whatever mData holds at the time.
                    mIntent = new Intent(context, SettingActivity.class);
                    if (mData != null) {
                        mIntent.putExtra("autoPay", mData.getAutoPay());
                        mIntent.putExtra("playBgm", mData.getPlayBgm());
                        mIntent.putExtra("avatar", mData.getAvatar());
                        mIntent.putExtra("nickName", mData.getNickName());
                        mIntent.putExtra("sign", mData.getSign());
                        mIntent.putExtra("manageType", mData.getManageType());
                        mIntent.putExtra("isPrivate", mData.getIsPrivate());
                    } else {
                        mIntent.putExtra("avatar", "");
                        mIntent.putExtra("nickName", "");
                        mIntent.putExtra("sign", "");
                    }
                    // onActivityResult branches on the result code, not on 305 as a request code.
                    // A refresh here depends on SettingActivity returning result code 100 or 305.
                    startActivityForResult(mIntent, 305);
                    break;
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick({R.id.frame_into, R.id.iv_userhead, R.id.tv_username, R.id.tv_fans, R.id.tv_attention, R.id.tv_community})
    public void onClick(View view) {
        // Every target reached here needs profile data, so before the first successful fetch these
        // clicks only show the txt_18 toast.
        if (mData == null) {
            ToastUtils.showShort(getResources().getString(R.string.txt_18));
            return;
        }
        switch (view.getId()) {
            case R.id.frame_into:
            case R.id.iv_userhead:
                Intent intent = new Intent(context, MyDataActivity.class);
                // Sends the whole PersonalInfo as an extra. Intent extras of object type must be
                // Serializable or Parcelable.
                intent.putExtra("userData", mData);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_username:
                Intent intent_ = new Intent(context, MyHomeActivity.class);
                // The id comes from SPUtils under "userid", not from mData.
                intent_.putExtra("user_Id", SPUtils.getInstance().getInt("userid"));
                startActivity(intent_);
                break;
            case R.id.tv_fans:
                startActivityForResult(new Intent(context, FansDetailsActivity.class), 303);
                break;
            case R.id.tv_attention:
                startActivityForResult(new Intent(context, FollowActivity.class), 304);
                break;
            case R.id.tv_community:
                startActivity(new Intent(context, MySayActivity.class));
                break;
        }

    }

    //币操作
    @OnClick({R.id.linear_gold, R.id.linear_allcoin, R.id.linear_node, R.id.linear_adv})
    public void dataClick(View v) {
        // Same guard as onClick. Every currency action below reads mData.
        if (mData == null) {
            ToastUtils.showShort(getResources().getString(R.string.txt_18));
            return;
        }
        switch (v.getId()) {
            case R.id.linear_gold:
                Intent intent = new Intent(context, MoneyDetailsActivity.class);
                intent.putExtra("money",mData.getCoin());
                startActivity(intent);
                break;
            case R.id.linear_allcoin:
                // Inflated with no parent, so the dialog's layout params come only from
                // CommonDialog.
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_coin, null, false);
                TextView tv_sure = inflate.findViewById(R.id.tv_sure);
                TextView tv_coin_num = inflate.findViewById(R.id.tv_coin_num);
                final CommonDialog commonDialog = new CommonDialog(context, R.style.BaseDialog, inflate).isBottom(false).isFull(false);
                commonDialog.show();
                String aloneCoinNum = mData.getPlatformCurrency();
                // parseDouble needs a numeric string. A non-numeric value throws
                // NumberFormatException, and a null one throws NullPointerException.
                double aloneCion = Double.parseDouble(aloneCoinNum);
                // Uses the default locale's grouping and at most three fraction digits. For
                // example, 1234567.5 in an English locale shows as 1,234,567.5.
                tv_coin_num.setText(NumberFormat.getNumberInstance().format(aloneCion));
                // The confirm button only closes the dialog; it triggers no request.
                tv_sure.setOnClickListener(view -> commonDialog.dismiss());
                break;
            case R.id.linear_node:
                startActivity(new Intent(context, NodeValueActivity.class));
                break;
            case R.id.linear_adv:
                startActivity(new Intent(context, AdvValueActivity.class));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relaunching this activity with a new intent refreshes the profile instead of keeping
        // what is already on screen.
        requestPersonal();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 with RESULT_OK refreshes the profile and returns before the result-code
        // switch below.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            requestPersonal();
            return;
        }
        // Matches the result code only, whatever request started the screen. Result codes 100 and
        // 305 both lead to a refresh.
        switch (resultCode) {
            case 100:
                // Result code 100 expects the returned intent to carry extras that include
                // isAmend.
                boolean isAmend = data.getExtras().getBoolean("isAmend");
                if (isAmend) {
                    requestPersonal();
                }
                requestPersonal();
                break;
            case 305:
                requestPersonal();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
