/*
 * Runs the app's main screen. onCreate locks portrait mode, sets the status bar, binds the views
 * and asks for the manifest permissions. It then reads the merchant flag, builds the pager and tab
 * bar, and starts IM. A bottom tab picks a pager page, while activity_main_shuo_LL either shows
 * page 1 for a consumer or, for a merchant, fetches the first marker the server lists near the
 * stored position and opens the More window on it. A stored token triggers a profile fetch whose
 * decrypted result is cached in SPUtils and in the IM user. Coarse-location permission results are
 * passed to the search fragment, and pictures returned for the picture request go on to
 * PublishPictureActivity.
 */
package com.telvenix.shuoshuosousou;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.activity.say.PublishPictureActivity;
import com.telvenix.shuoshuosousou.adapter.MainViewPagerAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MarkerListBean;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.popupwindow.MoreWindow;
import com.telvenix.shuoshuosousou.runtimepermissions.PermissionsManager;
import com.telvenix.shuoshuosousou.runtimepermissions.PermissionsResultAction;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.widget.NoScrollViewPager;
import com.velratix.ryim.RyIMManager;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    //主页面的viewpager
    @BindView(R.id.activity_main_noscroll_viewpager)
    NoScrollViewPager mActivity_main_noscroll_viewpager;
    //tabbar的radioGroup
    @BindView(R.id.activity_main_tabbar_radiogroup)
    RadioGroup mActivity_main_tabbar_radiogroup;

    @BindView(R.id.activity_main_shuo_LL)
    LinearLayout activity_main_shuo_LL;

    /**
     * Anchor view for building and showing the More window.
     */
    @BindView(R.id.layout_main_LL)
    LinearLayout layout_main_LL;

    /**
     * The "is_merchant" value, read once in onCreate, so a value saved later is only seen after
     * the activity is recreated. 0 takes the consumer branch of the shuo click, and any other
     * value the merchant branch.
     */
    private int mAnInt;
    /**
     * Built on the first showMoreWindow call and reused after that.
     */
    private MoreWindow mMoreWindow;
    //viewpager的适配器
    private MainViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //禁止横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices get the
        // status_color tint rather than white with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.status_color), 0);
        }
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because it looks the fields up in the inflated
        // layout, and initData uses them.
        ButterKnife.bind(this);

        requestPermissions();

        mAnInt = SPUtils.getInstance().getInt("is_merchant");

        initData();

        //初始化IM
        RyIMManager.getInstance().init(this);
    }

    @TargetApi(23)
    private void requestPermissions() {
        // Asks for every manifest permission not yet granted. The callbacks add nothing beyond the
        // defaults.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }

            @Override
            public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
                return super.shouldIgnorePermissionNotFound(permission);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to PermissionsManager so its pending action can complete.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        for (String permission : permissions) {
            // Only the permission name is checked, so the fragment is told whether location was
            // granted or denied. It hears of it both through an EventBus post of 0 and through a
            // direct call.
            if ("android.permission.ACCESS_COARSE_LOCATION".equals(permission)) {
                EventBus.getDefault().post(0);
                mAdapter.getMainSearchFragment().getEventBusMsg(0);
            }
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The profile is fetched only when a non-empty token is stored.
        if (!SPUtils.getInstance().getString("token").equals("")) {
            /*获取个人信息*/
            requestPersonal();
        }

        /*ViewPager 预加载*/
        mAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        mActivity_main_noscroll_viewpager.setAdapter(mAdapter);
        mActivity_main_noscroll_viewpager.setScanScroll(false);
        mActivity_main_noscroll_viewpager.addOnPageChangeListener(mOnPageChangeListener);
        // Keeps one page on each side of the current one alive.
        mActivity_main_noscroll_viewpager.setOffscreenPageLimit(1);
        //给tabbar的radioGroup设置监听
        mActivity_main_tabbar_radiogroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        //默认选中的第一个
        ((RadioButton) mActivity_main_tabbar_radiogroup.getChildAt(0)).setChecked(true);

        // The listener is attached before the first button is checked, so that check runs it and
        // shows page 0.
        activity_main_shuo_LL.setOnClickListener(view -> {

            // clearCheck reports the change to the tab listener. That listener finds no checked
            // child (index -1) and moves the pager, so page 1 has to be set after it. The tab
            // listener never shows page 1 itself.
            if (mAnInt == 0) {
                /*消费者*/
                mActivity_main_tabbar_radiogroup.clearCheck();
                mActivity_main_noscroll_viewpager.setCurrentItem(1, false);
            } else {
                /*商家用户*/
                openOnMarker(null);
            }

        });
    }

    /**
     * 获取个人信息
     */
    private void requestPersonal() {
        // On HTTP 200 the body is decrypted with Base64Encrypt and parsed as
        // BaseResponseModel<PersonalInfo>. Any other status shows the txt_18 toast.
        OkGo.<String>get("https://api.barrage-app.example/user/detail").execute(new StringDialogCallback(MainActivity.this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() == 200) {
                    Log.e("gerenxinxi", "profile response received");
                    Type type = new TypeToken<BaseResponseModel<PersonalInfo>>() {
                    }.getType();
                    String jsonStr = Base64Encrypt.decrypt(response.body());
                    Gson gson = new Gson();

                    BaseResponseModel<PersonalInfo> model = gson.fromJson(jsonStr, type);
                    // Only a response code of 0 is stored. Any other code leaves the cached values
                    // as they were.
                    if (model.getCode() == 0) {
                        PersonalInfo data = model.getData();
                        String cash = data.getCash();
                        String freezeCash = data.getFreezeCash();
                        SPUtils.getInstance().put("cash", cash);
                        SPUtils.getInstance().put("userName_info", data.userName);
                        SPUtils.getInstance().put("phone_info", data.phone);
                        SPUtils.getInstance().put("freezeCash", freezeCash);

                        String avatar = data.getAvatar();
                        String nickName = data.getNickName();

                        // Read, change, save: the stored IM user keeps its other fields and only
                        // gets the new nickname and avatar.
                        UserBean user = UserUtils.getUser();
                        user.nickName = nickName;
                        user.portrait = avatar;
                        UserUtils.saveUser(user);
                    }

                } else {
                    ToastUtils.showShort(getResources().getString(R.string.txt_18));
                }
            }
        });
    }


    //ViewPager的监听
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    //底部tabbar监听
    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            group.indexOfChild(group.findViewById(checkedId));
            // Child index 1 becomes page 2, and every other index is used as is. For example, the
            // first button (index 0) shows page 0 and the second (index 1) shows page 2.
            int position = group.indexOfChild(group.findViewById(checkedId));
            if (position == 1) {
                position = 2;
            }
            Log.e("tabPosition", position + "");
            //设置viewpager当前展示的界面
            mActivity_main_noscroll_viewpager.setCurrentItem(position, false);
        }
    };

    /**
     * Acts on the community the user is in: the nearest to the position that the search tab keeps,
     * the first that the server lists near it. A screen opens on it (markerId); with none, the More
     * menu gets its id and name, that position and the merchant's id from the login, and shows.
     */
    public void openOnMarker(Class<?> screen) {
        // The position comes from the SPUtils keys "getLatitude" and "getLongitude". Blank values
        // are still sent as request parameters.
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String longitude = SPUtils.getInstance().getString("getLongitude");
        // pageNum 0 with pageSize 1 asks for only the first marker near that position.
        OkGo.<String>get("https://www.app-server.example/marker/getMarkerList")
                .params("pageNum", "0")
                .params("pageSize", "1")
                .params("latitude", latitude)
                .params("longitude", longitude)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 status ends the request with nothing shown.
                        if (response.code() != 200) return;
                        ArrayList<MarkerListBean.DataBean> markers = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), MarkerListBean.class).getData();
                        // With no marker listed, neither the More window nor a screen is opened.
                        if (markers == null || markers.isEmpty()) return;
                        // A null screen means the merchant path from the shuo button. Otherwise
                        // the given activity starts with the marker's id as "markerId".
                        if (screen == null) {
                            showMoreWindow(markers.get(0), latitude, longitude);
                        } else {
                            startActivity(new Intent(MainActivity.this, screen).putExtra("markerId", markers.get(0).getId()));
                        }
                    }
                });
    }

    /**
     * The first call creates the window with the anchor and 10011. Every call then refreshes its
     * position, merchant id, marker id and name before showing it.
     */
    private void showMoreWindow(MarkerListBean.DataBean marker, String latitude, String longitude) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this, null);
            mMoreWindow.init(layout_main_LL, 10011);
        }
        // An empty latitude sends null. Otherwise both strings must parse as doubles, or
        // Double.parseDouble throws NumberFormatException.
        mMoreWindow.setLatLng(latitude.isEmpty() ? null : new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        // merchant_Id is stored as a string, with "0" used when it is missing. A non-numeric value
        // throws NumberFormatException.
        mMoreWindow.setMerchantId(Integer.parseInt(SPUtils.getInstance().getString("merchant_Id", "0")));
        mMoreWindow.setMarkerId(marker.getId());
        mMoreWindow.setName(marker.getName());
        mMoreWindow.showMoreWindow(layout_main_LL);
        Log.e("hehe", "  showMoreWindow   mainactivity   ");

    }

    /**
     * The More menu's picture entry picks for request 188 on this activity: the picked pictures go
     * on to be published, as from the marker content hub.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PictureConfig.CHOOSE_REQUEST result is acted on, so cancelled picks do
        // nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // The result is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only that type.
            startActivity(new Intent(this, PublishPictureActivity.class)
                    .putParcelableArrayListExtra("selectList", new ArrayList<>(PictureSelector.obtainMultipleResult(data))));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
