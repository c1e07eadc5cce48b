/*
 * Shows the signed-in user's profile page: a header with avatar, nickname and fan, follow and
 * balance figures, plus a fixed nine-entry menu list that opens other screens. The root view is
 * inflated once and then reused. Only on that first load does the fragment set up the click
 * listeners, the list and its EventBus registration. requestPersonal fetches the profile, keeps it
 * in mData and copies it into the views and into the locally saved user; header clicks that need
 * it are blocked until then. isLoadCompleted stops repeat fetches; an EventPersonRefresh event
 * clears it, and certain activity result codes fetch again directly.
 */
package com.telvenix.shuoshuosousou.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.my.merchant.MerchantPublishActivity;
import com.telvenix.shuoshuosousou.activity.my.user.CouponActivity;
import com.telvenix.shuoshuosousou.activity.my.user.DeliveryAddressActivity;
import com.telvenix.shuoshuosousou.activity.my.user.FansDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.FollowActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MerchantManageActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MoneyDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyDataActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyPublishActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyRecordActivity;
import com.telvenix.shuoshuosousou.activity.my.user.SettingActivity;
import com.telvenix.shuoshuosousou.activity.my.user.TreasureBowlActivity;
import com.telvenix.shuoshuosousou.activity.my.user.UserOrderListActivity;
import com.telvenix.shuoshuosousou.activity.search.TraceActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MyFragmentBean;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.bean.eventbus.EventPersonRefresh;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.MyRequestOptions;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMyFragment extends BaseLazyFragment {

    @BindView(R.id.MainMy_head_iv)
    ImageView MainMy_head_iv;
    @BindView(R.id.main_my_rv)
    RecyclerView mMain_my_rv;
    @BindView(R.id.main_my_shuoshuobi_LL)
    LinearLayout main_my_shuoshuobi_LL; //说说币
    @BindView(R.id.main_my_fensi_LL)
    LinearLayout main_my_fensi_LL; //粉丝
    @BindView(R.id.main_my_guanzhu_LL)
    LinearLayout main_my_guanzhu_LL; //关注
    @BindView(R.id.main_my_touxiang_LL)
    LinearLayout main_my_touxiang_LL;
    @BindView(R.id.main_my_next_iv)
    ImageView main_my_next_iv;
    @BindView(R.id.main_my_shuoMoney_tv)
    TextView main_my_shuoMoney_tv; //说说币
    @BindView(R.id.main_my_name_tv)
    TextView main_my_name_tv;
    @BindView(R.id.main_my_fans_tv)
    TextView main_my_fans_tv; //粉丝
    @BindView(R.id.main_my_guanzhu_tv)
    TextView main_my_guanzhu_tv; //关注
    @BindView(R.id.main_my_money_tv)
    TextView main_my_money_tv; //聚宝盆
    @BindView(R.id.relative_head)
    RelativeLayout relative_head;

    private View mRootView;
    private Unbinder mUnbinder;
    /**
     * Read once from SPUtils key "is_merchant" in initView; 0 means a regular member, and any
     * other value is treated as a merchant by the menu handler.
     */
    private int isMerchant;
    /**
     * Null until the first profile response with code 0 arrives; the header click handler and the
     * settings entry check it before reading fields.
     */
    private PersonalInfo mData;
    private ArrayList<MyFragmentBean> listStr = new ArrayList<>();
    private ArrayList<MyFragmentBean> merchantListStr = new ArrayList<>();
    /**
     * Binds each MyFragmentBean to one row: the bean's icon is a drawable resource id and its
     * title is shown as text.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<MyFragmentBean, BaseViewHolder>(R.layout.item_main_my) {
        @Override
        protected void convert(BaseViewHolder helper, MyFragmentBean item) {
            helper.setImageDrawable(R.id.item_main_my_iv, getResources().getDrawable(item.getIcon()));
            helper.setText(R.id.item_main_my_tv, item.getTitle());
        }
    };
    /**
     * Dispatches by list position, so the cases depend on the entry order built in initRv; e.g. a
     * tap on row 3 ("我的发布") opens MyPublishActivity when isMerchant is 0, otherwise
     * MerchantPublishActivity.
     */
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
            switch (position) {
                case 0: //聚宝盆
                    startActivity(new Intent(getActivity(), TreasureBowlActivity.class));
                    break;
                case 1: //订单管理
                    startActivity(new Intent(getActivity(), UserOrderListActivity.class));
                    break;
                case 2: //优惠券
                    startActivity(new Intent(getActivity(), CouponActivity.class));
                    break;
                case 3: //我的发布
                    if (isMerchant == 0) {//普通会员
                        Intent intent = new Intent(getActivity(), MyPublishActivity.class);
                        startActivity(intent);
                    } else {
                        //商家
                        Intent intent = new Intent(getActivity(), MerchantPublishActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 4: //浏览记录
                    startActivity(new Intent(getActivity(), TraceActivity.class));
                    break;
                case 5: //我的录音
                    startActivity(new Intent(getActivity(), MyRecordActivity.class));
                    break;
                case 6: //商圈管理
                    if (isMerchant == 0) { //普通会员
                        // Regular members get the upgrade dialog instead of the management screen.
                        showVerifiedMember();
                        return;
                    } else { //商家
                        Intent intent = new Intent(getActivity(), MerchantManageActivity.class);
                        // The merchant id is stored as a string and parsed here, with "0" used
                        // when the key is absent.
                        intent.putExtra("merchantId", Integer.parseInt(SPUtils.getInstance().getString("merchant_Id", "0")));
                        startActivity(intent);
                    }
                    break;
                case 7: //收货地址
                    startActivity(new Intent(getActivity(), DeliveryAddressActivity.class));
                    break;
                case 8: //设置
                    // The current settings and profile values go along as extras; without loaded
                    // data, empty strings stand in for avatar, nickname and signature, and the two
                    // playback flags are left out.
                    Intent setting = new Intent(getActivity(), SettingActivity.class);
                    if (mData != null) {
                        setting.putExtra("autoPay", mData.getAutoPay()); //自动播放
                        setting.putExtra("playBgm", mData.getPlayBgm()); //背景音
                        setting.putExtra("avatar", mData.getAvatar()); //头像
                        setting.putExtra("nickName", mData.getNickName()); //昵称
                        setting.putExtra("sign", mData.getSign()); //签名
                    } else {
                        setting.putExtra("avatar", ""); //头像
                        setting.putExtra("nickName", ""); //昵称
                        setting.putExtra("sign", ""); //签名
                    }
                    // Started for a result so onActivityResult can refetch the profile when
                    // settings return with result code 305.
                    startActivityForResult(setting, 305);
                    break;
            }
        }
    };
    /**
     * Header click handler. The nickname, arrow, header block and coin entries need mData and show
     * the txt_18 toast until the profile has loaded; the follow and fans entries do not.
     */
    private View.OnClickListener mOnClickListener = v -> {
        Intent intent;
        switch (v.getId()) {
            case R.id.main_my_name_tv:
                //个人主页
                if (mData == null) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_18));
                    return;
                }
                intent = new Intent(getActivity(), MyHomeActivity.class);
                // The home screen gets the user id stored under "userid", not a value from mData.
                intent.putExtra("user_Id", SPUtils.getInstance().getInt("userid"));
                startActivity(intent);
                break;
            case R.id.main_my_next_iv:
            case R.id.relative_head:
                //个人信息
                if (mData == null) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_18));
                    return;
                }
                intent = new Intent(getActivity(), MyDataActivity.class);
                intent.putExtra("userData", mData);
                // Request code 1; onActivityResult refetches when this screen returns result code
                // 100 with an "isAmend" extra set to true.
                startActivityForResult(intent, 1);
                break;
            case R.id.main_my_guanzhu_LL:
                //我的关注
                startActivityForResult(new Intent(getActivity(), FollowActivity.class), 304);
                break;
            case R.id.main_my_shuoshuobi_LL:
                //聚宝币
                if (mData == null) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_18));
                    return;
                }
                intent = new Intent(getActivity(), MoneyDetailsActivity.class);
                intent.putExtra("money", mData.getCash());
                startActivity(intent);
                break;
            case R.id.main_my_fensi_LL:
                //我的粉丝
                startActivityForResult(new Intent(getActivity(), FansDetailsActivity.class), 303);
                break;
            case R.id.main_my_touxiang_LL:
                break;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mRootView so the layout and its state survive when the
        // fragment's view is recreated; isFirstLoadView records which case occurred for
        // onViewCreated.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_main_my, container, false);
        } else {
            isFirstLoadView = false;
            // A View can have only one parent, so the reused root is removed from its old
            // container before being returned; adding it again while still attached would throw.
            ViewGroup group = (ViewGroup) mRootView.getParent();
            if (group != null) {
                group.removeView(mRootView);
            }
        }
        // Views are rebound on every call, including when the cached root is reused.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering and building the list only on the first load keeps the same subscriber from
        // being registered twice (EventBus throws on that) and stops initRv from appending the
        // menu entries a second time.
        if (isFirstLoadView) {
            EventBus.getDefault().register(this);
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Skips the request once a profile has been shown; getEventMsg clears the flag so the next
        // load fetches again.
        if (!isLoadCompleted) {
            requestPersonal();
        }
    }

    /* 个人信息 */
    private void requestPersonal() {
        OkGo.get("https://www.app.example/user/detail")
                .execute(new StringDialogCallback(getActivity(), true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Non-200 HTTP responses are ignored, leaving mData and the views
                        // unchanged.
                        if (response.code() != 200) return;
                        Log.e("gerenxinxi", "profile response received");
                        Type type = new TypeToken<BaseResponseModel<PersonalInfo>>() {}.getType();
                        // The body is passed through Base64Encrypt.decrypt before Gson maps it
                        // into BaseResponseModel<PersonalInfo>; only a model code of 0 counts as
                        // success.
                        BaseResponseModel<PersonalInfo> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (baseResponseModel.getCode() == 0) {
                            mData = baseResponseModel.getData();
                            //保存在本地
                            String avatar = mData.getAvatar();
                            String nickName = mData.getNickName();
                            // The saved user record takes the new nickname and avatar before the
                            // detach check below, so it is updated even when the fragment has no
                            // activity any more.
                            UserBean userBean = UserUtils.getUser();
                            userBean.nickName = nickName;
                            userBean.portrait = avatar;
                            UserUtils.saveUser(userBean);

                            // Once detached there is no context for Glide and the views may be
                            // gone, so the UI update and the completed flag are skipped.
                            if (getActivity() == null) return;
                            Glide.with(getActivity()).load(mData.getAvatar())
                                    .apply(new MyRequestOptions().getRequestOptions(getActivity()))
                                    .into(MainMy_head_iv);
                            main_my_name_tv.setText(mData.getNickName()); //昵称
                            main_my_fans_tv.setText(mData.getFansCount()); //粉丝
                            main_my_guanzhu_tv.setText(mData.getFollowCount()); //关注
                            main_my_money_tv.setText(mData.getCash()); //余额
                            // Set only after the views are filled, so a failed or non-zero
                            // response lets the next loadData retry.
                            isLoadCompleted = true;
                        }
                    }
                });
    }

    private void initView() {
        // Read once here, so a change to the stored merchant flag is picked up only when the view
        // is first built.
        isMerchant = SPUtils.getInstance().getInt("is_merchant");
        /* 事件处理 */
        main_my_name_tv.setOnClickListener(mOnClickListener); //个人主页
        relative_head.setOnClickListener(mOnClickListener); //个人信息
        main_my_guanzhu_LL.setOnClickListener(mOnClickListener); //我的关注
        main_my_shuoshuobi_LL.setOnClickListener(mOnClickListener); //聚宝币
        main_my_fensi_LL.setOnClickListener(mOnClickListener); //我的粉丝
        main_my_touxiang_LL.setOnClickListener(mOnClickListener);
        main_my_next_iv.setOnClickListener(mOnClickListener); //个人信息
        /* ———— recyclerView ———— */
        initRv();
        // initRv must run first so the adapter receives the populated list.
        mQuickAdapter.setNewData(listStr);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        // Vertical divider with size 0 and a transparent colour, so rows are not visually
        // separated.
        mMain_my_rv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0,
                getResources().getColor(R.color.transparent)));
        mMain_my_rv.setAdapter(mQuickAdapter);
        // Disabling nested scrolling means the list does not run its own nested-scroll handling
        // alongside its parent.
        mMain_my_rv.setNestedScrollingEnabled(false);
    }

    private void initMerchantRv() {
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_cornucopia, "聚宝盆"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_order, "订单管理"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_coupon, "优惠券"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_publish, "我的发布"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_listen, "浏览记录"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_record, "我的录音"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_order, "商圈管理"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_order, "收货地址"));
        merchantListStr.add(new MyFragmentBean(R.mipmap.icon_settings, "设置"));
    }

    /**
     * Builds the menu in the order the item click switch expects, positions 0 to 8. Entries are
     * appended, so it must run only once; initView calls it only on the first view load.
     */
    private void initRv() {
        listStr.add(new MyFragmentBean(R.mipmap.icon_cornucopia, "聚宝盆"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_order, "订单管理"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_coupon, "优惠券"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_publish, "我的发布"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_listen, "浏览记录"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_record, "我的录音"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_order, "商圈管理"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_order, "收货地址"));
        listStr.add(new MyFragmentBean(R.mipmap.icon_settings, "设置"));
    }

    /* VIP 独享提示 */
    private void showVerifiedMember() {
        // Reuses the dialog_clear_cache layout with new title and message text.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // Back presses and outside taps do not close the dialog; the cancel button dismisses it.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clear_cache, null);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_session = view.findViewById(R.id.dialog_session);
        dialog_title.setText("VIP用户独享");
        dialog_session.setText("是否升级？");

        //取消
        view.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> dialog.dismiss());
        //确定
        view.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v -> {
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, so a refetch happens whenever a returning screen sets result
        // code 100, 303, 304 or 305, whatever request code launched it.
        switch (resultCode) {
            case 100: //个人信息修改成功
                if (data.getExtras().getBoolean("isAmend")) {
                    requestPersonal();
                }
                break;
            case 303: //粉丝
            case 304: //关注
            case 305: //设置
              /* 只执行个人信息数据 */
                requestPersonal();
                break;
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment registered still reaches it on
     * registration. It runs on the main thread and only clears isLoadCompleted; the fetch itself
     * waits for the next loadData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventMsg(EventPersonRefresh refresh) {
        isLoadCompleted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, matching the single registration
        // made on the first view load, which outlives view recreation.
        EventBus.getDefault().unregister(this);
    }
}
