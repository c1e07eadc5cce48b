/*
 * Shows a vertical pager of communities near the user, one page per marker id, followed by a final
 * page for creating a community. With coarse location permission, a one-shot location request
 * starts at once; otherwise permissions are requested and onRequestPermissionsResult starts it
 * once coarse location is granted. The first usable fix posts the coordinates to the marker-list
 * endpoint, and a code-0 reply fills markerIds and builds the pager. Page changes switch the
 * header icons between white and gray. setPlayCount sends guests to login once the count reaches
 * 4.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.login.LoginActivity;
import com.telvenix.shuoshuosousou.activity.main.MineActivity;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.fragment.community.CommunityFragment;
import com.telvenix.shuoshuosousou.fragment.community.CreateCommunityFragment;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.runtimepermissions.PermissionsManager;
import com.telvenix.shuoshuosousou.runtimepermissions.PermissionsResultAction;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.page2)
    ViewPager2 viewPager2;

    /**
     * Changed only through setPlayCount, which also applies the guest login rule.
     */
    private int playCount;

    private LocationClient mLocationClient;

    private MyLocationListener myLocationListener;

    /**
     * The same list instance is handed to the pager adapter, so it is cleared and refilled in
     * place, not replaced.
     */
    private List<Integer> markerIds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        //沉浸式状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.black)
                .titleBar(R.id.statubar)
                .statusBarDarkFont(false)
                .init();
        ButterKnife.bind(this);
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when
        // the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (PermissionsManager.getInstance().hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            initLocationOption();
        } else {
            requestPermissions();
        }

    }

    @TargetApi(23)
    private void requestPermissions() {
        // Both callbacks are empty; location is started from onRequestPermissionsResult instead.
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
        // Passes the results to the permission manager so its pending result actions are resolved.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        // Matches the permission by name and requires it to be granted. EventBus receives 0
        // before location starts.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(0);
                initLocationOption();
            }
        }
    }

    /**
     * Runs only after the marker list has loaded, so the adapter's count of markerIds.size() + 1
     * includes every fetched id.
     */
    private void initView() {
        ViewPagerFragmentStateAdapter mAdapter = new ViewPagerFragmentStateAdapter(this, markerIds);
        viewPager2.setAdapter(mAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the last page, the create page, gets gray icons; for example, with 3
                // markers there are 4 pages, and position 3 is gray while positions 0 to 2 are
                // white.
                setIconChange(position != mAdapter.getItemCount() - 1);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_person, R.id.iv_search})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_person:
                //个人中心
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.iv_search:
                //搜索
                startActivity(new Intent(CommunityActivity.this, CommunitySearchActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The client is null when location permission was never granted, because
        // initLocationOption is what creates it.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Set on the first successful HTTP callback, even a non-200 one, so later fixes send no more
     * requests; a failed request leaves it false, so the next fix retries.
     */
    private boolean isLocation;

    private void requestMarkerList(String latitude, String longitude) {
        if (isLocation) return;
        // The color id comes from the intent's "emotionId" extra and defaults to 0.
        PostRequest<String> request = OkGo.<String>post("https://www.app-backend.example/marker/nearMarkerList")
                .params("colorId", getIntent().getIntExtra("emotionId", 0))
                .params("latitude", latitude)
                .params("longitude", longitude);
        request.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                isLocation = true;
                if (response.code() != 200) return;
                String decryptStr = Base64Encrypt.decrypt(response.body());
                Log.e("contentVoiceSearch", decryptStr);
                Type type = new TypeToken<BaseResponseModel<List<Integer>>>() {
                }.getType();
                BaseResponseModel<List<Integer>> responseModel = new Gson().fromJson(decryptStr, type);
                if (responseModel.getCode() == 0) {
                    ArrayList<Integer> dataList = (ArrayList<Integer>) responseModel.getData();
                    // The list is replaced rather than appended, and the pager is then rebuilt
                    // over it.
                    markerIds.clear();
                    markerIds.addAll(dataList);
                    initView();
                } else {
                    ToastUtils.showShort(responseModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    /**
     * Creates a new client and listener on each call, sets them up for a single fix with no
     * address, direction or altitude data, and applies the options before start.
     */
    private void initLocationOption() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption mLocationOption = new LocationClientOption();
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //设置定位模式：高精度
        mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型：bd09ll（百度经纬度坐标）
        mLocationOption.setCoorType("bd09ll");
        //设置为0，代表单次定位，即仅定位一次
        mLocationOption.setScanSpan(0);
        //不需要地址信息
        mLocationOption.setIsNeedAddress(false);
        //不需要地址描述
        mLocationOption.setIsNeedLocationDescribe(false);
        //不需要设备方向
        mLocationOption.setNeedDeviceDirect(false);
        //不按照1S/1次频率输出卫星定位结果
        mLocationOption.setLocationNotify(false);
        //stop的时候不杀死定位进程
        mLocationOption.setIgnoreKillProcess(true);
        mLocationOption.setIsNeedLocationDescribe(false);
        //不需要位置语义化结果中的POI信息
        mLocationOption.setIsNeedLocationPoiList(false);
        mLocationOption.SetIgnoreCacheException(false);
        //开启卫星定位
        mLocationOption.setOpenGps(true);
        //不需要海拔高度信息
        mLocationOption.setIsNeedAltitude(false);
        mLocationClient.setLocOption(mLocationOption);
        //开始定位
        mLocationClient.start();
    }


    /**
     * 实现定位回调
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //maplatitude（地图纬度）
            double latitude = location.getLatitude();
            //maplongitude(地图经度)
            double longitude = location.getLongitude();
            //获取定位精度
            float radius = location.getRadius();
            //获取定位结果的坐标系类型
            String coorType = location.getCoorType();
            //获取定位类型（错误码）
            int errorCode = location.getLocType();
            // Results that Utils.isFix rejects are ignored: no request is made and no coordinates
            // are saved.
            if (!Utils.isFix(location)) return;
            requestMarkerList(String.valueOf(latitude), String.valueOf(longitude));
            // Saved after the request is issued, under the keys "getLatitude" and "getLongitude".
            SPUtils.getInstance().put("getLatitude", latitude + "");
            SPUtils.getInstance().put("getLongitude", longitude + "");
        }
    }

    /**
     * Updates all three header icons together so they always share one color.
     */
    public void setIconChange(boolean isWhite) {
        ivBack.setImageResource(isWhite ? R.drawable.icon_back_white : R.drawable.icon_back_gray);
        ivPerson.setImageResource(isWhite ? R.drawable.icon_person_white : R.drawable.icon_person_gray);
        ivSearch.setImageResource(isWhite ? R.drawable.icon_search_white : R.drawable.icon_search_gray);
    }


    /**
     * Maps pager positions to fragments. Positions below markerIds.size() show that marker's
     * community, and the position equal to the size shows the create page; for example, ids [5, 9]
     * give 0 for 5, 1 for 9, and 2 for create.
     */
    static class ViewPagerFragmentStateAdapter extends FragmentStateAdapter {
        private List<Integer> markerIds;

        public ViewPagerFragmentStateAdapter(FragmentActivity fragmentActivity, List<Integer> markerIds) {
            super(fragmentActivity);
            this.markerIds = markerIds;
        }

        @NonNull
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return markerIds.size() + 1;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == markerIds.size())
                return CreateCommunityFragment.newInstance();
            return CommunityFragment.newInstance(markerIds.get(position));
        }

    }


    public int getPlayCount() {
        return playCount;

    }

    /**
     * Opens login only when no token is stored and the count is exactly 4; signed-in users and
     * other counts do nothing.
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
        Log.e("playCount", "" + playCount);
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            if (playCount == 4) {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that its share and login flows can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
