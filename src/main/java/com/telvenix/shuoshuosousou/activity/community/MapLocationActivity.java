/*
 * Reverse-geocodes the coordinates passed in the intent, draws a labelled marker at the result and
 * centres the map on it. A button opens a bottom popup with Google, Baidu and Gaode navigation.
 * The Baidu link uses lat and lon as given, while Google and Gaode get them through a BD09LL
 * conversion. mSearch is created in initView and destroyed in onDestroy along with the map view.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;

public class MapLocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    @BindView(R.id.map_view)
    MapView mapView;

    private BaiduMap mBaiduMap;
    /**
     * Read from the intent and default to 0 when missing. They stay unchanged after onCreate.
     */
    private double lat, lon;
    /**
     * Assigned each time the popup is shown; the Cancel handler closes the most recent one.
     */
    private CustomPopWindow mapPopupWindow;
    private String name;
    //地址检索模块，也可去掉地图模块独立使用
    private GeoCoder mSearch = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_location);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.black).titleBar(R.id.statubar).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Extras must be set as doubles, because getDoubleExtra returns the 0 default for any
        // other type.
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        name = getIntent().getStringExtra("name");
        initView();
    }

    private void initView() {
        // 初始化地图检索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Results come back through this activity's OnGetGeoCoderResultListener methods, and only
        // the reverse result is used.
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap = mapView.getMap();
        LatLng latLng = new LatLng(lat, lon);
        // 反地理编码查询
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }

    @OnClick({R.id.btn_go_there})
    public void click(View view) {
        if (view.getId() == R.id.btn_go_there) {
            showMapPop();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // 反地理编码查询结果回调函数
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详情检索失败
            return;
        }
        // Clears any earlier overlay so that each result leaves a single marker.
        mBaiduMap.clear();
        // 设置点标记
        View view = LayoutInflater.from(this).inflate(R.layout.layout_map_marker, null, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_address)).setText(result.getAddress());
        // The marker is drawn at the location the geocoder returns, which may differ slightly from
        // the lat and lon that were passed in.
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromView(view)));
        // 设置地图中心点以及缩放级别
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(result.getLocation())
                .zoom(18)
                .build();
        // Zoom 18 centres tightly on the marker.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    private void showMapPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_navigation, null, false);
        // Listeners are attached before the popup is built, and they read mapPopupWindow only when
        // clicked, by which time it has been assigned.
        handleLogic(contentView);
        // 创建PopupWindow
        mapPopupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableOutsideTouchableDissmiss(true)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View contentView) {
        TextView tvGoogle = contentView.findViewById(R.id.tv_google);
        TextView tvBaidu = contentView.findViewById(R.id.tv_baidu);
        TextView tvGaode = contentView.findViewById(R.id.tv_gaode);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        //谷歌
        tvGoogle.setOnClickListener(v -> {
            // Each option checks that its app is installed and shows a "not installed" toast
            // otherwise.
            if (AppUtils.isAppInstalled("com.google.android.apps.maps")) {
                Uri mUri = Uri.parse("google.navigation:q=" + getGaodeLatLng().latitude + "," + getGaodeLatLng().longitude + ", + Sydney +Australia");
                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                mIntent.setPackage("com.google.android.apps.maps");
                startActivity(mIntent);
            } else {
                ToastUtils.showShort(getString(R.string.not_install) + getString(R.string.google_map));
            }
        });

        //百度
        tvBaidu.setOnClickListener(v -> {
            if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
                // The Baidu URI takes the raw lat and lon with no conversion, plus the escaped
                // name.
                Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + queryName() + "&mode=driving");
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } else {
                ToastUtils.showShort(getString(R.string.not_install) + getString(R.string.baidu_map));
            }
        });
        //高德
        tvGaode.setOnClickListener(v -> {
            if (AppUtils.isAppInstalled("com.autonavi.minimap")) {
                // Gaode takes the converted coordinates; dev=0 and t=0 are fixed parameters of
                // this route-plan URI.
                Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + getGaodeLatLng().latitude + "&dlon=" + getGaodeLatLng().longitude + "&dname=" + queryName() + "&dev=0&t=0");
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } else {
                ToastUtils.showShort(getString(R.string.not_install) + getString(R.string.gaode_map));
            }
        });
        tvCancel.setOnClickListener(v -> mapPopupWindow.dissmiss());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSearch is always set here, because initView runs in onCreate.
        mSearch.destroy();
        mapView.onDestroy();
    }

    /**
     * The name as a query value: the characters that would end it or the query are escaped, the
     * rest stays as the map apps read it.
     */
    private String queryName() {
        // '%' is replaced first so the escapes added after it are not escaped again. For example,
        // "A&B #1" becomes "A%26B %231". A null name becomes the text "null".
        return String.valueOf(name).replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }

    /**
     * Builds a fresh converter on every call and feeds it lat and lon as BD09LL.
     */
    private LatLng getGaodeLatLng() {
        //convert
        LatLng targetLatLng = new LatLng(lat, lon);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.BD09LL);
        converter.coord(targetLatLng);

        return converter.convert();
    }

}
