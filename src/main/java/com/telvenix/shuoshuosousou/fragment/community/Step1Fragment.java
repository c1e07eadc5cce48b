/*
 * Runs the first step of creating a community, where the user enters a name, picks a scene and a
 * tag in separate activities, and sets a location on a Baidu map popup. Latitude and longitude
 * start from values saved in SPUtils and change when the user taps the map or a POI, or picks a
 * keyword suggestion. The location client only centers the map and records the city that
 * suggestion searches use. The next-step button checks every field, then switches the host
 * activity to fragment 1 and writes the collected values into its shared CreateCommunityBean.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CreateCommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.SceneActivity;
import com.telvenix.shuoshuosousou.activity.community.TagActivity;
import com.telvenix.shuoshuosousou.adapter.MapSearchAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.bean.CreateCommunityBean;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class Step1Fragment extends BaseLazyFragment {

    /**
     * Set once in onViewCreated on the first view load; the next-step handler casts it to
     * CreateCommunityActivity.
     */
    private FragmentActivity mContext;
    protected boolean isFirstLoadView = true;
    /**
     * The inflated root is kept for the fragment's whole life, so later onCreateView calls reuse
     * it and keep what the user typed.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.et_scene)
    EditText etScene;
    @BindView(R.id.et_tag)
    EditText etTag;
    private CustomPopWindow mapPopupWindow;
    /**
     * Coordinates are kept as strings because they come from SPUtils and are shown as text; an
     * empty or null value blocks the next step.
     */
    private String lat;
    private String lng;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set by the first accepted location fix and passed to every suggestion search; it stays null
     * until a fix arrives.
     */
    private String city;
    /**
     * Replaced by each suggestion result and handed to the adapter as its data, so item clicks
     * read the same list the adapter shows.
     */
    private List<SuggestionResult.SuggestionInfo> searchList = new ArrayList<>();
    private MapSearchAdapter adapter;
    private int typeId;//场景分类id
    private int colorId;//场景标签id
    private boolean isLocation;//是否定位
    private LocationClient mLocationClient;
    /**
     * Only the latest suggestion search is kept alive, so an older one is destroyed before a new
     * one starts and again in onDestroy.
     */
    private SuggestionSearch mLastSuggestionSearch;

    public static Step1Fragment newInstance() {
        return new Step1Fragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mLastSuggestionSearch != null) {
            mLastSuggestionSearch.destroy();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call the layout is inflated; after that the cached view is reused and
        // isFirstLoadView tells onViewCreated to skip setup.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.layout_create_community_step_1, container, false);
        } else {
            isFirstLoadView = false;
            // A view can have only one parent, so the cached root is removed from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Bound again on every call so the ButterKnife fields point at the cached view's children.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView loads the saved coordinates only once, so a reused view keeps any location the
        // user picked since.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        lazyLoadData();
    }

    @OnClick({R.id.iv_location, R.id.btn_next_step_1, R.id.et_scene, R.id.et_tag})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step_1:
                // Name, scene and tag must be non-empty and a location must be set. Scene and tag
                // are filled only through onActivityResult, so an empty field means the user has
                // not picked one.
                if (StringUtils.isEmpty(etName.getText().toString())
                        || StringUtils.isEmpty(lat) || StringUtils.isEmpty(lng)
                        || StringUtils.isEmpty(etScene.getText().toString())
                        || StringUtils.isEmpty(etTag.getText().toString())) {
                    ToastUtils.showShort(R.string.please_complete_all_info);
                    return;
                }
                // The page is switched to fragment 1 before the bean is filled. Only the scene and
                // tag ids are stored, not their display names.
                CreateCommunityActivity createCommunityActivity = (CreateCommunityActivity) mContext;
                createCommunityActivity.showFragment(1);
                CreateCommunityBean createCommunityBean = createCommunityActivity.getCreateCommunityBean();
                createCommunityBean.setName(etName.getText().toString());
                createCommunityBean.setLatitude(lat);
                createCommunityBean.setLongitude(lng);
                createCommunityBean.setTypeId(typeId);
                createCommunityBean.setColorId(colorId);
                createCommunityActivity.setCreateCommunityBean(createCommunityBean);
                break;
            case R.id.iv_location:
                showMapPop();
                break;
            case R.id.et_scene:
                // Request code 1000 marks the scene picker and 1001 the tag picker;
                // onActivityResult uses the same codes to tell them apart.
                startActivityForResult(new Intent(getActivity(), SceneActivity.class), 1000);
                break;
            case R.id.et_tag:
                startActivityForResult(new Intent(getActivity(), TagActivity.class), 1001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isLoadCompleted) {

        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // The starting location comes from the keys getLatitude and getLongitude; if they are
        // empty, the user must pick a point before going on.
        lat = SPUtils.getInstance().getString("getLatitude");
        lng = SPUtils.getInstance().getString("getLongitude");
        etLocation.setText(getString(R.string.Latitude) + lat + "              " + getString(R.string.Longitude) + lng);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the field and its id as they were. A missing id extra gives 0.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                etScene.setText(data.getStringExtra("typeName"));
                typeId = data.getIntExtra("typeId", 0);
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                etTag.setText(data.getStringExtra("colorName"));
                colorId = data.getIntExtra("colorId", 0);
            }
        }
    }

    private void showMapPop() {
        // Each tap builds a new popup view, and handleLogic replaces the map, location client and
        // search list with new ones bound to it.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.activity_map_search, null, false);
        handleLogic(popView);
        // The popup fills the screen width and two thirds of its height, for example 1280 px on a
        // 1920 px screen, and sits at the bottom.
        mapPopupWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(popView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 2 / 3)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .enableOutsideTouchableDissmiss(true)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(popView,
                        Gravity.BOTTOM, 0, 0);
    }

    private void handleLogic(View view) {
        // The MapView from an earlier popup is destroyed before the field points at the new one,
        // so only one native map stays alive.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        //设置地图监听事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                changeLocation(point);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                changeLocation(mapPoi.getPosition());
            }
        });
        //地图定位
        initLocationOption();
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        ClearEditText etSearch = view.findViewById(R.id.et_search);
        etSearch.addMyTextChangedListener(new ClearEditText.MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the search box hides the suggestion list; any other text starts a new
                // suggestion search for that keyword.
                if (StringUtils.isEmpty(editable)) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    mapSearch(etSearch.getText().toString());
                }
            }
        });
        adapter = new MapSearchAdapter(searchList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Suggestions can have no coordinates; tapping one of those does nothing.
                if (searchList.get(position).pt == null) {
                    return;
                }
                // Clearing the map first leaves just one marker, the chosen suggestion.
                mBaiduMap.clear();
                LatLng llBaidu = searchList.get(position).pt;
                //设置缩放比例
                MapStatusUpdate msu = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder()
                                .target(llBaidu)
                                .zoom(18.0f)
                                .build()
                        );
                mBaiduMap.setMapStatus(msu);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_location_orange);
                OverlayOptions options = new MarkerOptions().position(llBaidu)
                        .icon(bitmapDescriptor);
                mBaiduMap.addOverlay(options);
                // Coordinates picked from a suggestion are stored in full. The six-digit cut is
                // applied only in changeLocation.
                lat = String.valueOf(llBaidu.latitude);
                lng = String.valueOf(llBaidu.longitude);
                etLocation.setText(getString(R.string.Latitude) + lat + "              " + getString(R.string.Longitude) + lng);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reacts to a single fix from the one-shot request set up in initLocationOption. It moves the
     * map and adds a marker, but leaves lat, lng and etLocation unchanged.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // isLocation lets only the first accepted fix through; initLocationOption sets it back
            // to false for each new popup.
            if (isLocation) {
                return;
            }
            // A location that fails Utils.isFix is ignored and does not set isLocation, so a later
            // accepted fix can still be used.
            if (!Utils.isFix(location)) {
                return;
            }
            isLocation = true;
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            float radius = location.getRadius();    //获取定位精度

            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            int errorCode = location.getLocType();
            LatLng llBaidu = new LatLng(latitude, longitude);
            //设置缩放比例
            MapStatusUpdate msu = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder()
                            .target(llBaidu)
                            .zoom(18.0f)
                            .build()
                    );
            mBaiduMap.setMapStatus(msu);

            Resources locationImgRes = getResources();
            Bitmap arrowBitmap = BitmapFactory.decodeResource(locationImgRes, R.drawable.icon_location_orange);
            int w = arrowBitmap.getWidth();
            int h = arrowBitmap.getHeight();
            Matrix matrix = new Matrix();
            // The icon is scaled to 72 by 90 pixels whatever its own size. A 144 by 180 icon gets
            // a factor of 0.5 on both axes.
            float scaleW = 72.0f / w;
            float scaleH = 90.0f / h;
            matrix.postScale(scaleW, scaleH);

            arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, w, h,
                    matrix, true);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(arrowBitmap);

            OverlayOptions options = new MarkerOptions().position(llBaidu)
                    .icon(bitmap);
            mBaiduMap.addOverlay(options);
            city = location.getCity();
        }
    }

    private void changeLocation(LatLng latLng) {
        // The map is cleared and a single marker is drawn at the tapped point, at zoom 18, scaled
        // to 72 by 90 pixels as in the location listener.
        mBaiduMap.clear();
        MapStatusUpdate msu = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder()
                        .target(latLng)
                        .zoom(18.0f)
                        .build());
        mBaiduMap.setMapStatus(msu);

        Resources resources = getResources();
        Bitmap arrowBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_location_orange);
        int w = arrowBitmap.getWidth();
        int h = arrowBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = 72.0f / w;
        float scaleH = 90.0f / h;
        matrix.postScale(scaleW, scaleH);

        arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, w, h,
                matrix, true);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(arrowBitmap);

        OverlayOptions options = new MarkerOptions().position(latLng)
                .icon(bitmap);
        mBaiduMap.addOverlay(options);
        //保留至多6位小数
        lat = String.valueOf(latLng.latitude);
        lng = String.valueOf(latLng.longitude);
        if (lat.substring(lat.indexOf(".")).length() > 7) {
            lat = lat.substring(0, lat.indexOf(".")) + lat.substring(lat.indexOf("."), lat.indexOf(".") + 7);
        }
        if (lng.substring(lng.indexOf(".")).length() > 6) {
            lng = lng.substring(0, lng.indexOf(".")) + lng.substring(lng.indexOf("."), lng.indexOf(".") + 7);
        }
        etLocation.setText(getString(R.string.Latitude) + lat + "              " + getString(R.string.Longitude) + lng);
    }

    private void initLocationOption() {
        // The client from an earlier popup is stopped before it is replaced, so only one keeps
        // reporting.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        LocationClient locationClient = new LocationClient(mContext);
        mLocationClient = locationClient;
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //设置定位模式
        //LocationMode.High_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        locationOption.setCoorType("bd09ll");

        //设置发起定位请求的间隔，0代表单次定位
        locationOption.setScanSpan(0);

        //设置是否需要地址信息
        locationOption.setIsNeedAddress(true);
        //设置是否需要地址描述
        locationOption.setIsNeedLocationDescribe(true);
        //设置是否需要设备方向结果
        locationOption.setNeedDeviceDirect(false);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setLocationNotify(false);
        //设置是否在stop的时候杀死定位服务进程
        locationOption.setIgnoreKillProcess(true);
        //设置是否需要位置描述
        locationOption.setIsNeedLocationDescribe(false);
        //设置是否需要周边可定位点列表
        locationOption.setIsNeedLocationPoiList(false);
        //设置是否收集Crash信息
        locationOption.SetIgnoreCacheException(false);
        //设置是否使用gps
        locationOption.setOpenGps(true);
        //设置定位时是否需要海拔信息
        locationOption.setIsNeedAltitude(false);
        locationClient.setLocOption(locationOption);
        //开始定位
        locationClient.start();
        // Reset after start so the next accepted fix in this popup can move the map again.
        isLocation = false;
    }

    private void mapSearch(String key) {
        // Destroying the previous search drops its listener, so only results for the newest
        // keyword replace the list.
        if (mLastSuggestionSearch != null) {
            mLastSuggestionSearch.destroy();
        }
        SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
        mLastSuggestionSearch = mSuggestionSearch;
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                //处理sug检索结果
                searchList = suggestionResult.getAllSuggestions();
                adapter.setNewInstance(searchList);
                adapter.notifyDataSetChanged();
            }
        });
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .city(city)
                .keyword(key));
    }
}
