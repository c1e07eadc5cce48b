/*
 * Builds its view once and keeps it across view recreation, wiring the click handlers only on that
 * first build. Location runs through initLocationOption, which replaces any running LocationClient
 * with a new one-shot client. That client's listener stops it on the first callback and stores the
 * fix when Utils.isFix accepts it. The fragment stays registered on EventBus from onCreate to
 * onDestroy, so a permission grant that arrives while its view is gone still starts a fix. Views
 * are unbound in onDestroyView, and the location client is stopped in onDestroy.
 */
package com.telvenix.shuoshuosousou.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.SPUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.MainActivity;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.StartLiveActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunitySearchActivity;
import com.telvenix.shuoshuosousou.activity.main.MineActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.runtimepermissions.PermissionsManager;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home "search" tab (page 0 of MainViewPagerAdapter). It locates the user when its view is first
 * made if the location is allowed, else once the location permission is granted (MainActivity
 * posts 0 and also calls getEventBusMsg(0) directly), and keeps the position in SPUtils under
 * "getLatitude"/"getLongitude", where the publish and nearby screens read it. The my and discovery
 * entries open the personal centre and the community search, 看直播 and 开直播 the live room and the
 * live start of the community the shell finds near that position; the floating video window closes
 * with iv_delete.
 */
public class MainSearchFragment extends BaseLazyFragment {
    private View mRootView;
    private Unbinder mUnbinder;
    @BindView(R.id.zbd_bt)
    Button zbd_bt;
    @BindView(R.id.bt_live)
    Button mBtLive;
    @BindView(R.id.bt_live_push)
    Button mBtLivePush;
    @BindView(R.id.my_iv)
    ImageView my_iv;
    @BindView(R.id.discovery_iv)
    ImageView discovery_iv;
    @BindView(R.id.iv_location)
    RoundedImageView iv_location;
    @BindView(R.id.main_rl)
    RelativeLayout main_rl;
    @BindView(R.id.videoPlayer)
    MyVideoPlayer videoPlayer;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.tv_into)
    TextView tv_into;
    @BindView(R.id.linear_video)
    LinearLayout linear_video;
    private LocationClient mLocationClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to the fragment, not its view, so events still arrive while the
        // view is destroyed. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root must first be detached from its old parent.
        if (mRootView == null) {
            // isFirstLoadView tells onViewCreated whether to wire the listeners. On a reused root
            // the listeners are still attached, so wiring is skipped.
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_main_search, container, false);
        } else {
            // Adding the reused root to the new container would fail while it still has its old
            // parent, because a view can have only one parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }

        // Binding runs on every creation, because onDestroyView unbinds and nulls the fields even
        // when the root is kept.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) {
            initView();
        }
        // lazyLoadData runs on every view creation, first or not.
        lazyLoadData();
    }

    private void initView() {
        my_iv.setOnClickListener(mOnClickListener);
        discovery_iv.setOnClickListener(mOnClickListener);
        iv_location.setOnClickListener(mOnClickListener);
        iv_delete.setOnClickListener(mOnClickListener);
        mBtLive.setOnClickListener(mOnClickListener);
        mBtLivePush.setOnClickListener(mOnClickListener);
        // Without the coarse location permission no fix starts here. The grant event or the
        // relocate button starts one later.
        if (PermissionsManager.getInstance().hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            initLocationOption();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_iv://个人中心
                    startActivity(new Intent(getActivity(), MineActivity.class));
                    break;
                case R.id.discovery_iv://发现
                    startActivity(new Intent(getActivity(), CommunitySearchActivity.class));
                    break;
                case R.id.iv_location://重新定位
                    // Relocating does not check the permission again, unlike the first build.
                    initLocationOption();
                    break;
                case R.id.bt_live://看直播
                    ((MainActivity) getActivity()).openOnMarker(LivePlayActivity.class);
                    break;
                case R.id.bt_live_push://开直播
                    ((MainActivity) getActivity()).openOnMarker(StartLiveActivity.class);
                    break;
                case R.id.iv_delete://关闭小窗视频
                    // The player is released before the window is hidden, so playback and its
                    // resources stop, not just the view.
                    videoPlayer.release();
                    linear_video.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 0 means the location permission was just granted, so the position is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(Integer msg) {
        // The Integer is unboxed and compared by value, so any other posted number is ignored.
        if (msg == 0) {
            initLocationOption();
        }
    }

    /**
     * One-shot fix (scan span 0) in bd09ll coordinates, as CommunityActivity does.
     */
    private void initLocationOption() {
        // Stopping the previous client first keeps a repeated relocate from leaving an older
        // client running alongside the new one.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The application context keeps the client from holding a reference to the activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        LocationClientOption mLocationOption = new LocationClientOption();
        // Each new client gets its own fresh listener, so each client reports to exactly one
        // listener.
        mLocationClient.registerLocationListener(new MyLocationListener());
        //设置定位模式：高精度
        mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型：bd09ll（百度经纬度坐标）
        mLocationOption.setCoorType("bd09ll");
        //设置为0，代表单次定位，即仅定位一次
        mLocationOption.setScanSpan(0);
        //开启卫星定位
        mLocationOption.setOpenGps(true);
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
            // The client stops on the first callback, matching the one-shot scan span, so no
            // further fixes arrive until initLocationOption runs again.
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            // A rejected fix leaves the stored position as it was, so readers may still see an
            // older location.
            if (!Utils.isFix(location)) {
                return;
            }
            // Coordinates are stored as text by string concatenation; latitude 39.915 becomes
            // "39.915", and readers must parse it back.
            SPUtils.getInstance().put("getLatitude", location.getLatitude() + "");
            SPUtils.getInstance().put("getLongitude", location.getLongitude() + "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views while mRootView survives, and the next onCreateView
        // binds again.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped here too, since a client whose fix has not yet arrived would
        // otherwise keep running after the fragment is gone.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        EventBus.getDefault().unregister(this);
    }
}
