/*
 * Lets the user edit the first step of a community (name, map location, scene and tag), prefilled
 * from the bean held by UpdateCreateCommunityActivity. initView copies the bean into the fields on
 * the first view creation. Later actions change lat, lng, typeId and colorId, and the next button
 * writes them back to that bean and asks the activity for the next page. The location icon opens a
 * bottom popup with a map, a one-shot device location and a keyword suggestion search. Picking a
 * point on the map or in the list updates lat, lng and the location field, and dismissing the
 * popup releases the map, location client and search.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.content.Intent;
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
import android.widget.PopupWindow;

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
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.SceneActivity;
import com.telvenix.shuoshuosousou.activity.community.TagActivity;
import com.telvenix.shuoshuosousou.activity.community.UpdateCreateCommunityActivity;
import com.telvenix.shuoshuosousou.adapter.MapSearchAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.bean.UpdateCreateCommunityBean;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

// 编辑社区第一步：名称、位置、场景、标签
public class UpdateStep1Fragment extends BaseLazyFragment {
  private FragmentActivity mContext;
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
  /**
   * Set in onCreateView so that onViewCreated runs initView only for a freshly inflated root,
   * which keeps the user's edits when the cached view is reused.
   */
  protected boolean isFirstLoadView = true;
  /**
   * Becomes true once MyLocationListener accepts a fix, so later callbacks are ignored;
   * initLocationOption resets it for each new popup.
   */
  private boolean isLocation;
  /**
   * City from the accepted location fix, passed to each suggestion request; it stays null until a
   * fix arrives.
   */
  private String city;
  private BaiduMap mBaiduMap;
  private MapView mMapView;
  private CustomPopWindow mapPopupWindow;
  private LocationClient mLocationClient;
  private SuggestionSearch mSuggestionSearch;
  /**
   * After each search result this is the same list instance as the adapter's data, so item clicks
   * index the rows the user sees.
   */
  private List<SuggestionResult.SuggestionInfo> searchList = new ArrayList<>();
  private MapSearchAdapter adapter;
  UpdateCreateCommunityBean createCommunityBean;
  /**
   * Decimal strings of the selected coordinates, written to the bean on the next step.
   */
  private String lat,lng;
  /**
   * Ids of the selected scene and tag, prefilled from the bean and replaced by the SceneActivity
   * and TagActivity results.
   */
  private int typeId,colorId;
  
  public static UpdateStep1Fragment newInstance() {
    return new UpdateStep1Fragment();
  }
  
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The inflated root is kept across view recreation. A reused view must first be detached from
    // its old parent, because a View can have only one parent and adding it again would throw.
    if (mRootView == null) {
      isFirstLoadView = true;
      mRootView = inflater.inflate(R.layout.layout_create_community_step_1, container, false);
    } else {
      isFirstLoadView = false;
      ViewGroup parent = (ViewGroup) mRootView.getParent();
      if (parent != null) {
        parent.removeView(mRootView);
      }
    }
    mUnbinder = ButterKnife.bind(this, mRootView);
    return mRootView;
  }
  
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (isFirstLoadView) {
      mContext = this.getActivity();
      initView();
    }
    lazyLoadData();
  }
  
  @OnClick({R.id.iv_location, R.id.btn_next_step_1, R.id.et_scene, R.id.et_tag})
  public void click(View view) {
    switch (view.getId()) {
      case R.id.iv_location:
        showMapPop();
        break;
      case R.id.btn_next_step_1:
        // All four fields must be non-empty. Only the name is read back from its text; the other
        // values come from lat, lng, typeId and colorId.
        if (StringUtils.isEmpty(etName.getText().toString()) || StringUtils.isEmpty(etLocation.getText().toString()) || StringUtils.isEmpty(etScene.getText().toString()) || StringUtils.isEmpty(etTag.getText().toString())) {
          ToastUtils.showShort(R.string.please_complete_all_info);
        } else {
          UpdateCreateCommunityActivity mActivity = (UpdateCreateCommunityActivity) mContext;
          UpdateCreateCommunityBean createCommunityBean1=mActivity.getCreateCommunityBean();
          createCommunityBean1.setMarkName(etName.getText().toString());
          createCommunityBean1.setLatitude(lat);
          createCommunityBean1.setLongitude(lng);
          createCommunityBean1.setTypeId(typeId);
          createCommunityBean1.setColorId(colorId);
          mActivity.setCreateCommunityBean(createCommunityBean1);
          // manageType 1 skips page 1 and shows page 2; any other value shows page 1.
          if (createCommunityBean1.getManageType() == 1) {
            mActivity.showFragment(2);
          }else{
            mActivity.showFragment(1);
          }
        }
        break;
      case R.id.et_scene:
        Intent intent = new Intent(getActivity(), SceneActivity.class);
        // onActivityResult matches request code 1000 for the scene result and 1001 for the tag
        // result.
        startActivityForResult(intent, 1000);
        break;
      case R.id.et_tag:
        Intent intent1 = new Intent(getActivity(), TagActivity.class);
        startActivityForResult(intent1, 1001);
        break;
      default:
        break;
    }
  }
  
  @Override
  protected void loadData() {
    super.loadData();
    if (isLoadCompleted) {
      return;
    }
  }
  
  private void initView() {
    UpdateCreateCommunityActivity mActivity = (UpdateCreateCommunityActivity) mContext;
    createCommunityBean=mActivity.getCreateCommunityBean();
    lat=createCommunityBean.getLatitude();
    lng=createCommunityBean.getLongitude();
    // Keeps at most six decimals. For "39.91523456" the text from the dot, ".91523456", is 9
    // chars, so the value becomes "39" + ".915234". The bean's coordinates must contain a dot.
    if (lat.substring(lat.indexOf(".")).length()>7){
      lat=lat.substring(0,lat.indexOf("."))+lat.substring(lat.indexOf("."),lat.indexOf(".")+7);
    }
    // Longitude gets the same six-decimal cut: "116.4039871" becomes "116.403987".
    if (lng.substring(lng.indexOf(".")).length()>6){
      lng=lng.substring(0,lng.indexOf("."))+lng.substring(lng.indexOf("."),lng.indexOf(".")+7);
    }
    etLocation.setText(getString(R.string.Latitude) +  lat+ "              " +getString(R.string.Longitude) + lng);
    etName.setText(createCommunityBean.getMarkName());
    etScene.setText(createCommunityBean.getTypeName());
    // colorId is 1-based, so colorId 1 reads EMOTION_TAG_LIST[0].
    etTag.setText(getResources().getString(Constant.EMOTION_TAG_LIST[createCommunityBean.getColorId() - 1]));
    typeId=createCommunityBean.getTypeId();
    colorId=createCommunityBean.getColorId();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results carry a display name and an id, and a missing id extra becomes 0. Any result that is
    // not RESULT_OK leaves the fields unchanged.
    if (requestCode == 1000 && resultCode == getActivity().RESULT_OK) {
      etScene.setText(data.getStringExtra("typeName"));
      typeId=data.getIntExtra("typeId",0);
    }else if (requestCode == 1001 && resultCode == getActivity().RESULT_OK){
      etTag.setText(data.getStringExtra("colorName"));
      colorId=data.getIntExtra("colorId",0);
    }
  }
  
  private void showMapPop() {
    // Each opening inflates a new layout and builds a new map, location client and search adapter,
    // so only lat, lng and city carry over from an earlier popup.
    View view = LayoutInflater.from(mContext).inflate(R.layout.activity_map_search, null, false);
    handleLogic(view);
    // handleLogic runs before the window is shown, so mMapView and mBaiduMap exist when the map
    // appears. The window spans the full width and two thirds of the screen height, e.g. 1280 px
    // on a 1920 px screen.
    mapPopupWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 2 / 3).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN).enableOutsideTouchableDissmiss(true).enableBackgroundDark(true).setBgDarkAlpha(0.7f)
        .setOnDissmissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            releaseMapPop();
          }
        }).create().showAtLocation(view, Gravity.BOTTOM, 0, 0);
  }
  
  /**
   * Called on dismiss. Each resource is nulled after release, so a repeated call does nothing and
   * mapSearch starts from a fresh instance next time.
   */
  private void releaseMapPop() {
    if (mLocationClient != null) {
      mLocationClient.stop();
      mLocationClient = null;
    }
    if (mSuggestionSearch != null) {
      mSuggestionSearch.destroy();
      mSuggestionSearch = null;
    }
    if (mMapView != null) {
      mMapView.onDestroy();
      mMapView = null;
    }
  }
  
  private void handleLogic(View view) {
    mMapView = view.findViewById(R.id.bmapView);
    mBaiduMap = mMapView.getMap();
    mBaiduMap.setMyLocationEnabled(true);
    // Taps on empty map and on points of interest both go through changeLocation, which moves the
    // marker and updates lat and lng.
    mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        changeLocation(latLng);
      }
      
      @Override
      public void onMapPoiClick(MapPoi mapPoi) {
        changeLocation(mapPoi.getPosition());
      }
    });
    initLocationOption();
    RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
    ClearEditText etSearch = view.findViewById(R.id.et_search);
    etSearch.addMyTextChangedListener(new ClearEditText.MyTextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        // Empty text hides the list; any other text starts a new suggestion search on every
        // change.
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
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // Suggestions without coordinates have a null pt and are ignored.
        LatLng latLng = searchList.get(position).pt;
        if (latLng == null) {
          return;
        }
        mBaiduMap.clear();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
        BitmapDescriptor b = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_orange);
        OverlayOptions mOverlayOptions = new MarkerOptions().position(latLng).icon(b);
        mBaiduMap.addOverlay(mOverlayOptions);
        // Here the picked coordinates keep the full String.valueOf precision, and the marker uses
        // the icon at its resource size.
        lat=String.valueOf(latLng.latitude);
        lng=String.valueOf(latLng.longitude);
        etLocation.setText(getString(R.string.Latitude) + lat + "              " +getString(R.string.Longitude) + lng);
        recyclerView.setVisibility(View.GONE);
      }
    });
  }
  
  private void changeLocation(LatLng latLng) {
    // Clears earlier markers so only one pin shows, centres the map at zoom 18, then scales the
    // icon to 72×90 px; for a 48×60 bitmap both factors are 1.5.
    mBaiduMap.clear();
    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
    mBaiduMap.setMapStatus(mapStatusUpdate);
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_orange);// 获得图片资源文件
    int width = bitmap.getWidth(); // 获得位图宽度
    int height = bitmap.getHeight();// 获得位图高度
    int newWidth = 72; // 设置新的图片宽度
    int newHeight = 90; // 设置新的图片高度
    float scaleWidth = ((float) newWidth) / width;// 计算缩放使用的比例因子
    float scaleHeight = ((float) newHeight) / height;
    Matrix matrix = new Matrix(); // 取得想要缩放的matrix参数
    matrix.postScale(scaleWidth, scaleHeight);
    Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    BitmapDescriptor b = BitmapDescriptorFactory.fromBitmap(newbmp);
    OverlayOptions mOverlayOptions = new MarkerOptions().position(latLng).icon(b);
    mBaiduMap.addOverlay(mOverlayOptions);
    // lat and lng are cut to six decimals here, as in initView.
    lat=String.valueOf(latLng.latitude);
    lng=String.valueOf(latLng.longitude);
    if (lat.substring(lat.indexOf(".")).length()>7){
      lat=lat.substring(0,lat.indexOf("."))+lat.substring(lat.indexOf("."),lat.indexOf(".")+7);
    }
    if (lng.substring(lng.indexOf(".")).length()>6){
      lng=lng.substring(0,lng.indexOf("."))+lng.substring(lng.indexOf("."),lng.indexOf(".")+7);
    }
    etLocation.setText(getString(R.string.Latitude) + lat + "              " +getString(R.string.Longitude) + lng);
  }
  
  private void initLocationOption() {
    //定位服务的客户端
    LocationClient locationClient = new LocationClient(mContext);
    // Kept in the field so that releaseMapPop can stop it when the popup closes.
    mLocationClient = locationClient;
    //定位参数
    LocationClientOption locationOption = new LocationClientOption();
    MyLocationListener myLocationListener = new MyLocationListener();
    //注册监听函数
    locationClient.registerLocationListener(myLocationListener);
    //设置定位模式：高精度
    locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    //设置返回经纬度坐标类型：bd09ll，百度经纬度坐标
    locationOption.setCoorType("bd09ll");
    //设置发起定位请求的间隔，0代表单次定位
    locationOption.setScanSpan(0);
    //需要地址信息
    locationOption.setIsNeedAddress(true);
    //需要位置描述信息
    locationOption.setIsNeedLocationDescribe(true);
    //不需要设备方向结果
    locationOption.setNeedDeviceDirect(false);
    locationOption.setLocationNotify(false);
    //stop的时候不杀死定位进程
    locationOption.setIgnoreKillProcess(true);
    locationOption.setIsNeedLocationDescribe(false);
    locationOption.setIsNeedLocationPoiList(false);
    locationOption.SetIgnoreCacheException(false);
    //开启Gps定位
    locationOption.setOpenGps(true);
    locationOption.setIsNeedAltitude(false);
    locationClient.setLocOption(locationOption);
    locationClient.start();
    // Cleared for each popup so the listener accepts the first fix from this client; a scan span
    // of 0 asks for a single location.
    isLocation = false;
  }
  
  public class MyLocationListener extends BDAbstractLocationListener {
    
    @Override
    public void onReceiveLocation(BDLocation location) {
      // Only the first fix that passes Utils.isFix is used; later callbacks and rejected fixes
      // leave the map as it is.
      if (isLocation) {
        return;
      }
      if (!Utils.isFix(location)) {
        return;
      }
      isLocation = true;
      double latitude = location.getLatitude();    //获取纬度信息
      double longitude = location.getLongitude();    //获取经度信息
      float radius = location.getRadius();    //获取定位精度
      String coorType = location.getCoorType();
//获取经纬度坐标类型
      int errorCode = location.getLocType();
//获取定位类型、定位错误返回码
      LatLng latLng = new LatLng(latitude, longitude);
      MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
      // Centres on the device location with the same 72×90 marker as changeLocation. It does not
      // clear the map or change lat and lng, so the saved location stays until the user picks one.
      mBaiduMap.setMapStatus(mapStatusUpdate);
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_orange);// 获得图片资源文件
      int width = bitmap.getWidth(); // 获得位图宽度
      int height = bitmap.getHeight();// 获得位图高度
      int newWidth = 72; // 设置新的图片宽度
      int newHeight = 90; // 设置新的图片高度
      float scaleWidth = ((float) newWidth) / width;// 计算缩放使用的比例因子
      float scaleHeight = ((float) newHeight) / height;
      Matrix matrix = new Matrix(); // 取得想要缩放的matrix参数
      matrix.postScale(scaleWidth, scaleHeight);
      Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
      BitmapDescriptor b = BitmapDescriptorFactory.fromBitmap(newbmp);
      OverlayOptions mOverlayOptions = new MarkerOptions().position(latLng).icon(b);
      mBaiduMap.addOverlay(mOverlayOptions);
      // Stored for mapSearch, which sends it with every keyword.
      city = location.getCity();    //获取城市
    }
  }
  
  private void mapSearch(String keyWord) {
    // The previous SuggestionSearch is destroyed before a new one is made for each keyword.
    if (mSuggestionSearch != null) {
      mSuggestionSearch.destroy();
    }
    mSuggestionSearch = SuggestionSearch.newInstance();
    mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
      @Override
      public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Replaces searchList with the new result list and hands that same list to the adapter, so
        // item click positions match the displayed rows.
        searchList = suggestionResult.getAllSuggestions();
        adapter.setNewInstance(searchList);
        adapter.notifyDataSetChanged();
      }
    });
// 发起检索请求
    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(city).keyword(keyWord));
  }
}
