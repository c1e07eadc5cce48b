/*
 * Hosts the detail screen for one map marker: a three-page ViewPager with tabs, a search box, a
 * sort popup and a publish button whose action depends on the selected page. Intent extras supply
 * the merchant id, marker id, title and starting page. A request for the marker's info then sets
 * up the dial button, the static permission lists and the stored user type. The selected page
 * index in mIsShow is shared state: search and sort choices are broadcast over EventBus tagged
 * with it, so the page fragments receive them without direct references. Typed searches are
 * debounced through one Handler and one Runnable.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.say.NewRecordActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishPictureActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.adapter.CoordinateViewPagerAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.ElemeGroupedItem;
import com.telvenix.shuoshuosousou.bean.MarkerInfo;
import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;
import com.telvenix.shuoshuosousou.bean.OrderingListDaoBean;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.event.FiltrateChangeEvent;
import com.telvenix.shuoshuosousou.gen.DaoSession;
import com.telvenix.shuoshuosousou.gen.OrderingDaoBeanDao;
import com.telvenix.shuoshuosousou.gen.OrderingListDaoBeanDao;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.popupwindow.MoreWindow;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.IndicatorUtil;
import com.velratix.ryim.view.ClearEditText;
import com.velratix.ryim.utils.GlideEngine;
import com.velratix.ryim.utils.SPUtil;
import com.velratix.ryim.utils.UserPermissionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the search box through ClearEditText.MyTextWatcher for debounced typing. It is also
 * the click listener for the two rows of the sort popup.
 */
public class CoordinateDetailsActivity extends BaseActivity implements ClearEditText.MyTextWatcher, View.OnClickListener {//坐标页面的详情页面

    /**
     * Main-thread handler that schedules delayRun; onDestroy removes any pending post and then
     * sets it to null.
     */
    private Handler handler = new Handler();
    @BindView(R.id.fanhui_iv)
    ImageView fanhui_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.activity_coordinateDetails_tl)
    TabLayout activity_coordinateDetails_tl;
    @BindView(R.id.activity_coordinateDetails_vp)
    ViewPager activity_coordinateDetails_vp;
    @BindView(R.id.activity_coordinateDetails_extend_iv)
    ImageView activity_coordinateDetails_extend_iv;
    @BindView(R.id.activity_coordinateDetails_search_et)
    ClearEditText et_search;
    @BindView(R.id.activity_coordinateDetails_layout_rl)
    RelativeLayout activity_coordinateDetails_layout_rl;
    MoreWindow mMoreWindow;
    @BindView(R.id.frame_callPhone)
    FrameLayout frame_callPhone;
    @BindView(R.id.frame_filtrate)
    FrameLayout frame_filtrate;

    private String mSearchStr;
    /**
     * Index of the page shown in the ViewPager (0, 1 or 2). It starts from the "item" extra and
     * follows onPageSelected. It picks what the publish button opens and is sent with every search
     * and sort event.
     */
    private int mIsShow;
    private int mMerchantId;
    private int mMarkerId;
    private String mName;
    /**
     * Written only when the marker info response succeeds, so it stays 0 until that asynchronous
     * request finishes.
     */
    private int mIsSuper;
    private List<ElemeGroupedItem> mItems;

    private PopupWindow mPopupWindow;   // 使用PopupWindow实现悬浮框
    /**
     * Holds the current sort popup so that a second tap on the filter button dismisses it instead
     * of stacking another.
     */
    private CustomPopWindow mCustomPopWindow;
    private ImageView mIv_release_time;
    private ImageView mIv_page_impression;
    private OrderingDaoBeanDao mOrderingDaoBeanDao;
    private OrderingListDaoBeanDao mOrderingListDaoBeanDao;

    /**
     * Returns 0 until requestMarkerInfo has received a successful response, since the field is
     * only written there.
     */
    public int getIsSuper() {
        return mIsSuper;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coordinate_details);
        initBase(this);
        // The layout must be set before binding so the bound views exist. initView must run before
        // requestMarkerInfo because it reads mMarkerId from the intent, and the request URL is
        // built from it.
        ButterKnife.bind(this);
        initView();
        requestMarkerInfo();
    }

    /**
     * Toggles the sort popup. If it is showing, it is dismissed. Otherwise a fresh layout is
     * inflated, its icons are rebuilt from isField and isMethod, and it is shown below
     * frame_filtrate.
     */
    private void showCouponPopListView() {
        if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
            mCustomPopWindow.dissmiss();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_filtrate, null);
            ImageView iv_sj = view.findViewById(R.id.iv_sj);
            // 如果有电话按钮
            if (frame_callPhone.getVisibility() == View.VISIBLE) {
                // The arrow image is padded so it lines up under the filter button, whose position
                // depends on whether the phone button is visible. At density 2.0, the 45 dp case
                // gives 90 px and the 73 dp case gives 146 px.
                iv_sj.setPadding(dp2px(45), 0, 0, 0);
            } else {
                iv_sj.setPadding(dp2px(73), 0, 0, 0);
            }
            // Wires the rows and icons before the popup is built, so it appears already in the
            // right state.
            handleCouponLogic(view);
            mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(view)
                    .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .enableOutsideTouchableDissmiss(true)
                    .enableBackgroundDark(false)
                    .setBgDarkAlpha(0.7f)
                    .create()
                    .showAsDropDown(frame_filtrate, 0, 00, Gravity.BOTTOM);
        }
    }

    /**
     * Makes this activity the click listener for both popup rows and sets each row's arrow from
     * its flag: a true flag shows ic_reverse, a false flag shows ic_positive_sequence. Both blocks
     * write sortMethod, so the release-time block, which runs second, decides its value; with both
     * flags at their initial true it becomes "asc".
     */
    private void handleCouponLogic(View view) {
        RelativeLayout ll_release_time = view.findViewById(R.id.ll_release_time);
        RelativeLayout ll_page_impression = view.findViewById(R.id.ll_page_impression);

        mIv_release_time = view.findViewById(R.id.iv_release_time);
        mIv_page_impression = view.findViewById(R.id.iv_page_impression);
        ll_release_time.setOnClickListener(this);
        ll_page_impression.setOnClickListener(this);
        if (isField) {
            sortMethod = "asc";
            mIv_page_impression.setImageResource(R.mipmap.ic_reverse);
        } else {
            sortMethod = "desc";
            mIv_page_impression.setImageResource(R.mipmap.ic_positive_sequence);
        }
        if (isMethod) {
            sortMethod = "asc";
            mIv_release_time.setImageResource(R.mipmap.ic_reverse);
        } else {
            sortMethod = "desc";
            mIv_release_time.setImageResource(R.mipmap.ic_positive_sequence);
        }
    }

    @OnClick(R.id.frame_filtrate)
    public void onClicked(View view) {
        showCouponPopListView();
    }

    /**
     * One sort direction shared by both popup rows; whichever row was tapped last decides the
     * value sent.
     */
    String sortMethod = "desc";

    /**
     * Direction toggle for the release-time row. It starts true, so the first tap sends "asc", the
     * next "desc", and so on.
     */
    boolean isMethod = true;
    @Override
    public void onClick(View v) {
        FiltrateChangeEvent changeEvent = new FiltrateChangeEvent();
        switch (v.getId()){
            case R.id.ll_release_time:
                if (isMethod) {
                    sortMethod = "asc";
                    mIv_release_time.setImageResource(R.mipmap.ic_reverse);
                } else {
                    sortMethod = "desc";
                    mIv_release_time.setImageResource(R.mipmap.ic_positive_sequence);
                }
                isMethod = !isMethod;
                changeEvent.setType(1);
                break;
            case R.id.ll_page_impression:
                if (isField) {
                    sortMethod = "asc";
                    mIv_page_impression.setImageResource(R.mipmap.ic_reverse);
                } else {
                    sortMethod = "desc";
                    mIv_page_impression.setImageResource(R.mipmap.ic_positive_sequence);
                }
                isField = !isField;
                changeEvent.setType(2);
                break;
            default:

                break;
        }
        changeEvent.setIsShow(mIsShow);
        changeEvent.setSortMethod(sortMethod);
        EventBus.getDefault().post(changeEvent);
        if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
            mCustomPopWindow.dissmiss();
        }
    }
    /**
     * Direction toggle for the page-impression row, working the same way as isMethod.
     */
    boolean isField=true;
    private void initView() {
        // Missing id extras default to 0. A missing name leaves mName null, which the
        // concatenation below shows as "null" in the title.
        mMerchantId = getIntent().getIntExtra("merchantId", 0);
        mMarkerId = getIntent().getIntExtra("markerId", 0);
        mName = getIntent().getStringExtra("name");
        title_tv.setText(mName + "");
        fanhui_iv.setOnClickListener(mOnClickListener);
        activity_coordinateDetails_extend_iv.setOnClickListener(mOnClickListener);
        // With three pages and a limit of 2, every page stays within range of the current one, so
        // none is destroyed while swiping.
        activity_coordinateDetails_vp.setOffscreenPageLimit(2);
        // mIsSuper is passed here while still at its default of 0, because the marker info request
        // starts only after initView returns and completes asynchronously.
        activity_coordinateDetails_vp.setAdapter(new CoordinateViewPagerAdapter(getSupportFragmentManager(),
                this, mMerchantId, mName, mMarkerId, mIsSuper));
        // The starting page is selected after the adapter is set, so setCurrentItem has pages to
        // choose from.
        mIsShow = getIntent().getIntExtra("item", 0);
        activity_coordinateDetails_vp.setCurrentItem(mIsShow);
        activity_coordinateDetails_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping mIsShow in step with the visible page makes the publish button and later
                // search or sort events target that page.
                mIsShow = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Creates one tab per adapter page and keeps tab selection and swiping in sync.
        activity_coordinateDetails_tl.setupWithViewPager(activity_coordinateDetails_vp);
        activity_coordinateDetails_tl.setTabMode(TabLayout.MODE_FIXED);
        IndicatorUtil.reflex(activity_coordinateDetails_tl, 30);
        // Typing searches once the text has rested for 800 ms (afterTextChanged). Clearing the
        // text or pressing the search key uses the same runnable with only a 50 ms delay,
        // cancelling any pending typed search first.
        et_search.addMyTextChangedListener(this);
        // Clearing with the delete button sends the now-empty text. Because mSearchStr is an empty
        // string rather than null, delayRun still hides the keyboard and posts an empty search.
        et_search.setOnDeleteClickListener(() -> {
            if (delayRun != null) {
                //移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            mSearchStr = et_search.getText().toString();
            // 延迟50ms后执行该线程的run方法
            handler.postDelayed(delayRun, 50);
        });
        // Returning true marks every editor action as handled, not only the search action.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (delayRun != null) {
                    //移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                mSearchStr = et_search.getText().toString();
                // 延迟50ms后执行该线程的run方法
                handler.postDelayed(delayRun, 50);
            }
            return true;
        });
    }

    /**
     * Back finishes the screen. The extend button opens the publisher for the current page: 0 a
     * new record, 1 the image picker (one to nine images, compression on) whose result arrives in
     * onActivityResult, and 2 the video publisher. Each is given the marker id and name. Any other
     * index does nothing.
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.fanhui_iv:
                finish();
                break;
            case R.id.activity_coordinateDetails_extend_iv:
                switch (mIsShow) {
                    case 0:
                        startActivity(new Intent(CoordinateDetailsActivity.this, NewRecordActivity.class)
                                .putExtra("markerId", mMarkerId)
                                .putExtra("markerName", mName));
                        break;
                    case 1:
                        PictureSelector.create(CoordinateDetailsActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_Sina_style)
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true)
                                .minimumCompressSize(200)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case 2:
                        startActivity(new Intent(CoordinateDetailsActivity.this, PublishVideoActivity.class)
                                .putExtra("markerId", mMarkerId)
                                .putExtra("markerName", mName));
                        break;
                }
                break;
        }
    };

    private void updataOrderingDao() {
        DaoSession mDaoSession = MyApplication.getApplication().getDaoSession();
        mOrderingListDaoBeanDao = mDaoSession.getOrderingListDaoBeanDao();
        mOrderingDaoBeanDao = mDaoSession.getOrderingDaoBeanDao();
        OrderingListDaoBean orderingListDaoBean = mOrderingListDaoBeanDao.queryBuilder()
                .where(OrderingListDaoBeanDao.Properties.MerchantId.eq(mMerchantId + SPUtils.getInstance().getInt("userid")))
                .unique();
        OkGo.<String>get("https://api.example/menu/userMenu/" + mMerchantId)
                .execute(new StringDialogCallback(CoordinateDetailsActivity.this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            String jsonStr = Base64Encrypt.decrypt(response.body());
                            Log.d("getUserMerchant", "onSuccess: " + jsonStr);
                            try {
                                JSONObject result = new JSONObject(jsonStr);
                                JSONArray data = result.getJSONArray("data");
                                if (data != null) {
                                    String dataStr = data.toString();
                                    Gson gson = new Gson();
                                    mItems = gson.fromJson(dataStr, new TypeToken<List<ElemeGroupedItem>>() {
                                    }.getType());
                                    if (mItems != null && mItems.size() > 0) {
                                        for (ElemeGroupedItem item : mItems) {
                                            if (orderingListDaoBean != null && item.info != null) {
                                                int id = item.info.getId();
                                                for (OrderingDaoBean orderingDaoBean : orderingListDaoBean.getOrderingDaoBeanList()) {
                                                    if (orderingDaoBean.getId() == id) {
                                                        mOrderingDaoBeanDao.insertOrReplace(orderingDaoBean);
                                                    }
                                                }
                                            }
                                        }
                                        List<OrderingDaoBean> mOrderingDaoBeanList = mOrderingDaoBeanDao.queryBuilder().list();
                                        mOrderingListDaoBeanDao.insertOrReplace(new OrderingListDaoBean(mMerchantId + SPUtils.getInstance().getInt("userid"), mOrderingDaoBeanList));
                                        mOrderingDaoBeanDao.deleteAll();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("getUserMerchant", "onSuccess: " + response.body());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("getUserMerchant", "onError: " + response.body());
                    }
                });

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (delayRun != null) {
            //每次editText有变化的时候，则移除上次发出的延迟线程
            handler.removeCallbacks(delayRun);
        }
        mSearchStr = s.toString();
        // 延迟800ms，如果不再输入字符，则执行该线程的run方法
        handler.postDelayed(delayRun, 800);
    }

    /**
     * Shared by typing, clearing and the search key, so removing it cancels whichever search is
     * pending. mSearchStr is null only before any text event has occurred.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //收起键盘并发送搜索关键字
            if (mSearchStr != null) {
                hideKeyboard();
                EventBus.getDefault().post(new EventMessageSearch(mIsShow, mSearchStr));
            }
        }
    };

    private void showMoreWindow() {
        mMoreWindow.setMerchantId(mMerchantId);
        mMoreWindow.setMarkerId(mMarkerId);
        mMoreWindow.setName(mName);
        mMoreWindow.showMoreWindow(activity_coordinateDetails_layout_rl);
    }

    /**
     * Fetches info for mMarkerId. The body is decoded with Base64Encrypt.decrypt before Gson
     * parses it as BaseResponseModel<MarkerInfo>. Both HTTP 200 and an envelope code of 0 are
     * required before any field is applied; otherwise nothing changes and mIsSuper stays 0.
     */
    private void requestMarkerInfo() {
        OkGo.<String>get("https://api.example/marker/markerInfo/" + mMarkerId)
                .execute(new StringDialogCallback(CoordinateDetailsActivity.this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() == 200) {
                            // The body is decrypted once for this log line and again for parsing.
                            Log.e("getMarkerInfo", Base64Encrypt.decrypt(response.body()));
                            Type type = new TypeToken<BaseResponseModel<MarkerInfo>>() {
                            }.getType();
                            BaseResponseModel<MarkerInfo> stringBaseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                            MarkerInfo data = stringBaseResponseModel.getData();
                            if (stringBaseResponseModel.getCode() == 0) {
                                String markerInfoPhone = data.getPhone();
                                mIsSuper = data.getIsSuper();
                                // The dial listener is attached only for a non-empty phone;
                                // otherwise this code sets no action on the phone frame.
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
                                if (markerInfoPhone != null && !"".equals(markerInfoPhone)) {
                                    frame_callPhone.setOnClickListener(v -> {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri date = Uri.parse("tel:" + markerInfoPhone);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(date);
                                        startActivity(intent);
                                    });
                                }
                                List<Integer> o = data.getO();
                                List<Integer> v = data.getV();
                                // Stored in static fields of UserPermissionUtils, so the lists
                                // outlive this screen and other code can read them.
                                UserPermissionUtils.o = o;
                                UserPermissionUtils.v = v;
                                int userid = SPUtils.getInstance().getInt("userid");
                                // user_type is reset to 0, then set to 2 if the user id appears in
                                // o, and to 1 if it appears in v. The v loop runs last, so a user
                                // in both lists ends as 1. For example, user 7 with o=[7] and v=[]
                                // becomes 2; with v=[7] as well, the result is 1.
                                SPUtil.putInt("user_type", 0);
                                for (Integer user_o : o) {
                                    if (userid == user_o) {
                                        SPUtil.putInt("user_type", 2);
                                    }
                                }
                                for (Integer user_v : v) {
                                    if (userid == user_v) {
                                        SPUtil.putInt("user_type", 1);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    startActivity(new Intent(CoordinateDetailsActivity.this, PublishPictureActivity.class)
                            .putExtra("markerId", mMarkerId)
                            .putExtra("markerName", mName)
                            .putParcelableArrayListExtra("selectList", (ArrayList<? extends Parcelable>) selectList));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(delayRun);
        handler = null;
    }

    /**
     * peekDecorView returns null if the window's decor view has not been created yet, and then
     * nothing is hidden.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Handles the permission popup. On the send button, the tag set by showCheckPermission picks
     * video publishing or the image picker, and the popup then closes. The board-user entry opens
     * VIP details without closing the popup. The back arrow only closes it.
     */
    View.OnClickListener checkPermissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_send_exclusive:
                    String tag = (String) v.getTag();
                    if ("视频".equals(tag)) {
                        startActivity(new Intent(CoordinateDetailsActivity.this, PublishVideoActivity.class));
                    } else if ("图片".equals(tag)) {
                        PictureSelector.create(CoordinateDetailsActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_Sina_style)
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true)
                                .minimumCompressSize(200)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case R.id.tv_boarduser:
                    startActivity(new Intent(CoordinateDetailsActivity.this, VipDetailsActivity.class));
                    break;
                case R.id.iv_back:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
            }
        }

    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 45 dp at density 2.75 is
     * 123.75, plus 0.5 gives 124.25, which becomes 124.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置悬浮框 权限 PopupWindow
     */
    private int mCheckPermission = -1;

    /**
     * Builds the full-screen permission popup only when mCheckPermission is 0. The same tag goes
     * on all three views, so checkPermissionListener can tell whether video or image publishing
     * was requested.
     */
    private void showCheckPermission(String tag) {
        if (mCheckPermission == 0) {
            View inflate = LayoutInflater.from(this)
                    .inflate(R.layout.window_checkpermission, null, false);
            TextView tvSendExclusive = inflate.findViewById(R.id.tv_send_exclusive);
            TextView tvBoarduser = inflate.findViewById(R.id.tv_boarduser);
            ImageView ivBack = inflate.findViewById(R.id.iv_back);
            tvSendExclusive.setTag(tag);
            tvBoarduser.setTag(tag);
            ivBack.setTag(tag);

            tvBoarduser.setOnClickListener(checkPermissionListener);
            tvSendExclusive.setOnClickListener(checkPermissionListener);
            ivBack.setOnClickListener(checkPermissionListener);
            mPopupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // With clipping disabled, the window may extend past the screen edges instead of being
            // fitted inside them.
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.showAsDropDown(inflate, 0, 0);
        }

    }

}
