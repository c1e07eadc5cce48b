/*
 * Shows the user's own published audio items from a paged search endpoint, with text search, a
 * time-range filter, pull-to-refresh, load-more and swipe-to-delete. Each network load goes
 * through requestData, which posts the search text, the page and optional start and end times,
 * decodes the body, and then replaces mList on page 1 or appends to it on later pages. mPage,
 * mSearchStr and mFiltrationType are shared state: listeners set them before calling requestData,
 * and empty or failed loads step mPage back. Tapping an item sends the whole list to
 * PlayAudioActivity, and a result code of 100 replaces mList with the list that activity returns.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.adapter.MyPublishAudioAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.TimeUtils;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyPublishActivity extends BaseActivity {

    @BindView(R.id.myFabu_title_iv)
    ImageView myFabu_title_iv;

    @BindView(R.id.myFabu_title_tv)
    TextView myFabu_title_tv;

    @BindView(R.id.activity_myPublish_filtration_tv)
    TextView activity_myPublish_filtration_tv;

    @BindView(R.id.myFabu_search_LL)
    LinearLayout myFabu_search_LL;

    @BindView(R.id.myFabu_rv)
    SwipeRecyclerView myFabu_rv;

    @BindView(R.id.activity_myPublish_srl)
    SmartRefreshLayout activity_myPublish_srl;

    @BindView(R.id.base_search_et)
    EditText base_search_et;

    /**
     * 1-based page of the latest request; load-more raises it before requesting, and empty or
     * failed later pages lower it again.
     */
    private int mPage = 1;
    /**
     * mSearchStr is sent as searchValue; editString only serves as a flag, non-null once the
     * search box has changed at least once, and delayRun checks it.
     */
    private String mSearchStr = "", editString;
    /**
     * 0 means no time filter; 1 to 3 come from popup rows 1 to 3 and select the day, week or month
     * start time in requestData.
     */
    private int mFiltrationType;
    private MyPublishAudioAdapter mQuickAdapter;
    /**
     * Backing list for the adapter; every change here mutates it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<MyPublishInfo> mList = new ArrayList<>();
    private Utils mUtils;

    /**
     * Created on the thread that builds the activity, so delayRun is posted to and runs on the UI
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Runs 800 ms after the last text change and searches page 1 with the latest text, without a
     * dialog.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (editString != null) {
                mPage = 1;
                requestData(mSearchStr, mPage, mFiltrationType, false);
            }
        }
    };

    /**
     * Pull-to-refresh clears the search box and reloads page 1; clearing the box also fires
     * mTextWatcher, which schedules delayRun for 800 ms later.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mPage = 1;
        base_search_et.setText("");
        // Reads the now-empty box back, so mSearchStr becomes "" before the request.
        mSearchStr = base_search_et.getText().toString().trim();
        requestData(mSearchStr, mPage, mFiltrationType, false);
    };

    /**
     * mPage advances first; if page 3 was loaded and page 4 comes back empty or fails, the
     * callbacks set mPage back to 3, so the next load-more asks for page 4 again.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        mPage++;
        requestData(mSearchStr, mPage, mFiltrationType, false);
    };

    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.myFabu_title_iv://返回
                finish();
                break;
            case R.id.activity_myPublish_filtration_tv://筛选
                showPopupWindow();
                break;
        }
    };

    /**
     * Sends the adapter's full data list and the tapped index; request code 100 is the one
     * onActivityResult checks.
     */
    private OnItemClickListener mRvOnItemClickListener = (adapter, view, position) -> {
        ArrayList<MyPublishInfo> list = (ArrayList<MyPublishInfo>) adapter.getData();

        Intent playAudio = new Intent(MyPublishActivity.this, PlayAudioActivity.class);
        playAudio.putParcelableArrayListExtra("audio", list);
        playAudio.putExtra("position", position);

        startActivityForResult(playAudio, 100);

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);

        initBase(this);

        // Binding must come before initView and initData, which use the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();

        // The first load uses an empty search and passes true, so it shows a dialog, unlike
        // refresh, search and load-more.
        requestData("", 1, mFiltrationType, true);
    }


    private void initData() {

        activity_myPublish_filtration_tv.setOnClickListener(mOnClickListener);
        myFabu_title_iv.setOnClickListener(mOnClickListener);

        base_search_et.addTextChangedListener(mTextWatcher);
    }

    private void initView() {

        mQuickAdapter = new MyPublishAudioAdapter(this);
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        myFabu_rv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // A divider in the transparent color; the fourth argument is given as 0.
        myFabu_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        // The swipe menu creator and its click listener are set before setAdapter.
        myFabu_rv.setSwipeMenuCreator(swipeMenuCreator);
        myFabu_rv.setOnItemMenuClickListener(mMenuItemClickListener);
        myFabu_rv.setAdapter(mQuickAdapter);
        myFabu_rv.setNestedScrollingEnabled(false);

        activity_myPublish_srl.setOnRefreshListener(mOnRefreshListener);
        activity_myPublish_srl.setOnLoadMoreListener(mOnLoadMoreListener);

        mUtils = new Utils(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A result code of 100 means PlayAudioActivity returned its list under "audio";
                // that list replaces mList here, and data is used without a null check.
                if (resultCode == 100) {
                    if (mList != null) {
                        mList.clear();
                    }
                    Log.d("onActivityResult", "onActivityResult: " + (mList == null));
                    mList.addAll(data.getParcelableArrayListExtra("audio"));
                    mQuickAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The clear button by the search box resets the search to empty and reloads page 1.
     */
    @OnClick(R.id.titleSearch_xx)
    public void onClicked(View view) {
        mPage = 1;
        base_search_et.setText("");
        mSearchStr = base_search_et.getText().toString().trim();
        requestData(mSearchStr, mPage, mFiltrationType, false);
    }

    private PopupWindow mPopupWindow;
    /**
     * The popup is built on the first showPopupWindow call, and later calls reuse it.
     */
    private boolean mInitPopWindow; //是否初始化popupWindow

    @SuppressLint("InflateParams")
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popuwindow_time_filtration, null);

            // The order of these rows fixes the mapping in mPopupRvOnItemClickListener: 0 all, 1
            // three days, 2 one week, 3 one month.
            mPopupList.add(getResources().getString(R.string.all_List));
            mPopupList.add(getResources().getString(R.string.in_3_days));
            mPopupList.add(getResources().getString(R.string.in_1_week));
            mPopupList.add(getResources().getString(R.string.in_a_month));

            RecyclerView filtrationRv = contentView.findViewById(R.id.popupWindow_filtration_rv);
            mPopupQuickAdapter.setNewData(mPopupList);
            mPopupQuickAdapter.setOnItemClickListener(mPopupRvOnItemClickListener);
            filtrationRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
            filtrationRv.setAdapter(mPopupQuickAdapter);
            filtrationRv.setNestedScrollingEnabled(false);

            // Sized to its content and focusable, so the popup takes input focus while it is
            // shown.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mInitPopWindow = true;
        }
        // Opens below the filter text, shifted 5 px to the right.
        mPopupWindow.showAsDropDown(activity_myPublish_filtration_tv, 5, 0, 0);
    }

    private BaseQuickAdapter mPopupQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup_filtration) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_popup_filtration_tv, item);
        }
    };

    /**
     * Each row dismisses the popup, stores its filter type, resets to page 1 and reloads with a
     * dialog, keeping the current search text; a position outside 0 to 3 only dismisses.
     */
    private OnItemClickListener mPopupRvOnItemClickListener = (adapter, view, position) -> {

        mPopupWindow.dismiss();

        switch (position) {
            case 0:
                mPage = 1;
                mFiltrationType = 0;
                requestData(mSearchStr, mPage, mFiltrationType, true);
                break;
            case 1:
                mPage = 1;
                mFiltrationType = 1;
                requestData(mSearchStr, mPage, mFiltrationType, true);
                break;
            case 2:
                mPage = 1;
                mFiltrationType = 2;
                requestData(mSearchStr, mPage, mFiltrationType, true);
                break;
            case 3:
                mPage = 1;
                mFiltrationType = 3;
                requestData(mSearchStr, mPage, mFiltrationType, true);
                break;
        }
    };

    private ArrayList<String> mPopupList = new ArrayList<>();

    /**
     * Each callback captures page, so any rollback uses the page of this request even if mPage has
     * changed since. For example, filtrationType 2 sends startTime from getWeekTime and endTime
     * from generateTimestamp, while 0 sends neither time.
     */
    private void requestData(String searchStr, int page, int filtrationType, boolean isDialog) {
        PostRequest<String> post = OkGo.post("https://www.app.example/contentVoice/searchMyRelease");
        post.params("searchValue", searchStr);
        post.params("page", page);
        switch (filtrationType) {
            case 1:
                post.params("startTime", TimeUtils.getDayTime());
                break;
            case 2:
                post.params("startTime", TimeUtils.getWeekTime());
                break;
            case 3:
                post.params("startTime", TimeUtils.getMonthTime());
                break;
        }
        if (filtrationType != 0) {
            post.params("endTime", TimeUtils.generateTimestamp());
        }
        // isDialog is passed on to StringDialogCallback; only the first load and filter changes
        // pass true.
        post.execute(new StringDialogCallback(this, isDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A non-200 response, like an error, finishes the refresh or load-more indicator,
                // steps a later page back and returns.
                if (response.code() != 200) {
                    Log.d("searchMyContentAudio", "onSuccess: " + response.body());
                    finishFailedRequest(page);
                    return;
                }
                Log.e("searchMyContentAudio", Base64Encrypt.decrypt(response.body()));

                // Stops whichever indicator is active; searches and filter reloads start neither,
                // so both checks can be false.
                if (activity_myPublish_srl != null) {
                    if (activity_myPublish_srl.getState() == RefreshState.Refreshing) {
                        activity_myPublish_srl.finishRefresh();
                    } else if (activity_myPublish_srl.getState() == RefreshState.Loading) {
                        activity_myPublish_srl.finishLoadMore();
                    }
                }

                Type myPublishType = new TypeToken<BaseResponseModel<ArrayList<MyPublishInfo>>>() {
                }.getType();
                // The body is passed through Base64Encrypt.decrypt and then parsed as a response
                // model wrapping the item list.
                BaseResponseModel<ArrayList<MyPublishInfo>> myPublishInfoBaseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), myPublishType);
                ArrayList<MyPublishInfo> myPublishInfoList = myPublishInfoBaseResponseModel.getData();
                // Only code 0 is handled as data; any other code on a later page steps mPage back
                // without a toast.
                if (myPublishInfoBaseResponseModel.getCode() == 0) {
                    // An empty page 1 clears the list and shows the no-data layout, while an empty
                    // later page steps mPage back; both show the same toast and keep the current
                    // rows.
                    if (myPublishInfoList.size() == 0) {
                        if (page == 1) {
                            mList.clear();
                            //设置空布局
                            View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                            mQuickAdapter.setEmptyView(emptyView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            mPage = page - 1;
                        }
                        ToastUtils.showShort(getResources().getString(R.string.txt_101));
                        return;
                    }
                    // Page 1 replaces the rows and later pages append to them.
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(myPublishInfoList);
                    mQuickAdapter.notifyDataSetChanged();
                } else if (page != 1) {
                    mPage = page - 1;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                finishFailedRequest(page);
            }
        });
    }

    /**
     * Shared by the non-200 path and onError: it stops the active indicator and, for pages after
     * 1, restores mPage to the previous page.
     */
    private void finishFailedRequest(int page) {
        if (activity_myPublish_srl != null) {
            if (activity_myPublish_srl.getState() == RefreshState.Refreshing) {
                activity_myPublish_srl.finishRefresh();
            } else if (activity_myPublish_srl.getState() == RefreshState.Loading) {
                activity_myPublish_srl.finishLoadMore();
            }
        }
        if (page != 1) {
            mPage = page - 1;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            // Stored untrimmed here, unlike the refresh and clear paths, which trim.
            mSearchStr = s.toString();
            editString = s.toString();
            //延迟800ms，如果不再输入字符，则执行该线程的run方法
            handler.postDelayed(delayRun, 800);
        }
    };

    /**
     * Each row gets a single right-side delete item, dp_70 wide and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            int itemWidth = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MyPublishActivity.this)
                    .setBackground(R.color.holo_red_light)
                    .setText(getResources().getString(R.string.txt_22))
                    .setTextColor(Color.WHITE)
                    .setWidth(itemWidth)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteItem);
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before the row is removed, so it does not stay open on the row
            // that takes this position.
            menuBridge.closeMenu();

            // The id is read before removal, since removing shifts later rows to lower positions.
            String contentId = mList.get(position).getId();

            // The row is removed and the list redrawn before the delete request is sent, so the
            // server's answer only decides whether an error toast appears.
            mList.remove(position);
            mQuickAdapter.notifyDataSetChanged();

            mUtils.setDeleteMedia("https://www.app.example/contentVoice/delete/" + contentId, contentId, new StringDialogCallback(MyPublishActivity.this, false) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    if (response.code() == 200) {
                        if (activity_myPublish_srl != null) {
                            if (activity_myPublish_srl.getState() == RefreshState.Refreshing) {
                                activity_myPublish_srl.finishRefresh();
                            } else if (activity_myPublish_srl.getState() == RefreshState.Loading) {
                                activity_myPublish_srl.finishLoadMore();
                            }
                        }
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // A non-zero code shows the failure toast; the removed row is not put
                        // back.
                        if (baseResponseModel.getCode() != 0) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_90));
                        }
                    }
                }
            });

        }
    };
}
