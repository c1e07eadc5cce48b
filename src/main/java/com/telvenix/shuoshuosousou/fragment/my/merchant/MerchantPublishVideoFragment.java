/*
 * Shows a paginated two-column grid of videos fetched by POST, narrowed by the merchant id saved
 * in shared preferences, an optional user id, the search text and a time-range filter. Typing
 * waits 800 ms after the last change and then reloads page 1, pull-to-refresh clears the search
 * and reloads page 1, and load-more asks for the next page. Sticky EventBus events of type 2
 * change the time filter. Each response is decrypted and parsed into mList, the list the adapter
 * shows: page 1 replaces it and later pages append, while an empty or failed later page steps
 * mPage back. Tapping an item opens a detail screen with request code 300, whose result either
 * replaces an edited item or removes a deleted one.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.VideoListRealeaseActivity;
import com.telvenix.shuoshuosousou.adapter.MerchantVideoListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.EventMsgFiltration;
import com.telvenix.shuoshuosousou.bean.VideoInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.TimeUtils;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频列表Fragment
 */
public class MerchantPublishVideoFragment extends BaseLazyFragment implements ClearEditText.MyTextWatcher {

    /**
     * The generated MerchantPublishVideoFragment_ViewBinding fills these four view fields when
     * onCreateView binds, and its unbind sets them back to null.
     */
    @BindView(R.id.merchantFabuVideo_rv)
    RecyclerView merchantFabuVideo_rv;
    @BindView(R.id.merchantFabuVideo_srl)
    SmartRefreshLayout merchantFabuVideo_srl;
    @BindView(R.id.base_search_et)
    ClearEditText base_search_et;
    @BindView(R.id.merchantFabuVideo_search)
    View merchantFabuVideo_search;

    /**
     * Set only on the first view creation, then used as the context for the adapter, intents,
     * empty views and the progress callback.
     */
    private FragmentActivity mContext;
    private View mRootView;
    private Unbinder mUnbinder;
    private MerchantVideoListAdapter mQuickAdapter;
    private boolean isMine;//true 我的视频
    /**
     * The same list instance is handed to the adapter through setNewData, so changing it in place
     * and then calling a notify method updates the grid.
     */
    private ArrayList<VideoInfo> mList = new ArrayList<>();
    /**
     * Page number of the latest request, starting at 1.
     */
    private int mPage = 1;
    /**
     * Sent as searchValue and passed on to the detail screen.
     */
    private String mSearchStr = "";
    private Handler handler = new Handler();//搜索延时
    /**
     * Updated together with mSearchStr; delayRun only requests when this is non-null, which is
     * after at least one text change.
     */
    private String editString;//内容编辑框中的内容
    /**
     * When 0, no createBy parameter is sent and the search bar stays visible; any other value
     * filters by that user and hides the search bar.
     */
    private int mUserId = 0;//用户Id
    /**
     * Picks which TimeUtils start time requestVideoList sends; any nonzero value also adds an end
     * time.
     */
    private int mFiltrationType;//筛选类型  0是全部时间, 1是昨天, 2是本周, 3是本月，
    /**
     * Read from the SPUtils key "merchant_Id" and sent as merchantId.
     */
    private String mMerchantId;//商家Id


    public MerchantPublishVideoFragment(){}

    public MerchantPublishVideoFragment(int userId){
        this.mUserId = userId;
        // Kept in the arguments too, which the system hands back when it recreates the fragment
        // through the empty constructor.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    public MerchantPublishVideoFragment(boolean isMine) {
        this.isMine = isMine;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reread every time the view is created, so a fragment built by the system keeps the user
        // id from its arguments.
        if (getArguments() != null) mUserId = getArguments().getInt("userId");
        // The root view is kept for the life of the fragment. When it is reused it is first
        // removed from its old parent, because a view can have only one parent, and
        // isFirstLoadView tells onViewCreated to skip setup.
        if (null == mRootView) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_merchant_publish_video, container,false);
        }else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null){
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs once per inflated root, so the listeners and the EventBus registration are
        // not repeated. Because the subscriber is sticky, registering delivers the last posted
        // EventMsgFiltration at once.
        if (isFirstLoadView){
            mMerchantId = SPUtils.getInstance().getString("merchant_Id");
            mContext = getActivity();
            EventBus.getDefault().register(this);
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted becomes true after the first non-empty successful page, so later calls
        // do not fetch page 1 again.
        if (!isLoadCompleted){
            requestVideoList(mSearchStr, mPage, mFiltrationType, true);
        }
    }

    private void initView() {
        mQuickAdapter = new MerchantVideoListAdapter(mContext);
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.addChildClickViewIds(R.id.item_video_head_iv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        // Two columns that scroll vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        merchantFabuVideo_rv.setLayoutManager(staggeredGridLayoutManager);
        merchantFabuVideo_rv.setAdapter(mQuickAdapter);
        merchantFabuVideo_rv.setNestedScrollingEnabled(false);
        merchantFabuVideo_srl.setOnRefreshListener(mOnRefreshListener);
        merchantFabuVideo_srl.setOnLoadMoreListener(mOnLoadMoreListener);
        base_search_et.addMyTextChangedListener(this);
        // The search bar is hidden when only one user's videos are listed.
        if (mUserId != 0) merchantFabuVideo_search.setVisibility(View.GONE);
    }

    /**
     * Runs 800 ms after the last text change and reloads page 1 for the current search, showing
     * the progress dialog.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (editString != null) {
                mPage = 1;
                requestVideoList(mSearchStr, mPage, mFiltrationType, true);
            }
        }
    };

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mPage = 1;
            // The search box is emptied and its text read back, so mSearchStr becomes the empty
            // string. No dialog is shown because the refresh header already shows progress.
            base_search_et.setText("");
            mSearchStr = base_search_et.getText().toString().trim();
            requestVideoList(mSearchStr, mPage, mFiltrationType, false);
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page advances before the request is sent. The response handler steps it back
            // when that page is empty, fails or the server returns an error code.
            requestVideoList(mSearchStr, ++mPage, mFiltrationType, false);
        }
    };

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position, search text, user id and filter are passed so the detail screen can
            // rebuild the same list. Its result comes back to onActivityResult under request code
            // 300.
            Intent intent = new Intent(mContext, VideoListRealeaseActivity.class);
            intent.putExtra("position", position);
            //按搜索内容获取列表
            intent.putExtra("searchValue", mSearchStr);
            intent.putExtra("createBy",  mUserId);
            intent.putExtra("mFiltrationType",  mFiltrationType);
            startActivityForResult(intent, 300);
        }
    };

    @Override
    public void afterTextChanged(Editable editable) {
        if (delayRun != null) {
            // Any pending search is dropped and a new one is posted. For example, typing "a" and
            // then "b" quickly sends one request for "ab", 800 ms after the "b".
            handler.removeCallbacks(delayRun);
        }
        mSearchStr = editable.toString();
        editString = editable.toString();
        handler.postDelayed(delayRun, 800);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 300 carries the edited VideoInfo and its position, which replace the item in
        // place.
        if (requestCode == 300 && resultCode == 300) {//点击后的修改
            Bundle bundle1 = data.getExtras();
            VideoInfo info = (VideoInfo) bundle1.getSerializable("videoinfo");
            int position = bundle1.getInt("position");
            mList.set(position,info);
            mQuickAdapter.notifyItemChanged(position);
        }
        // Result 311 means the item at the given position was deleted. The adapter map is cleared
        // first, as at every point where mList is cleared.
        if (resultCode == 311){//删除后回调刷新页面
            Bundle bundle = data.getExtras();
            int position = bundle.getInt("position");
            mQuickAdapter.clearMap();
            mList.remove(position);
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventMsgFiltration(EventMsgFiltration eventMsgType) {
        // Only type 2 is handled. It stores the new filter and reloads page 1 with the current
        // search text and no dialog.
        switch (eventMsgType.getType()) {
            case 2:
                mFiltrationType = eventMsgType.getFiltrationType();
                mPage = 1;
                requestVideoList(mSearchStr, mPage, mFiltrationType, false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 视频列表请求
     */
    private void requestVideoList(String searchValue, final int page, int filtrationType, boolean showProgress) {
        PostRequest postRequest = OkGo.<String>post("https://www.shop.example/contentVideo/searchMyRelease");
        postRequest.params("searchValue", searchValue);
        postRequest.params("merchantId", mMerchantId);//商家Id
        postRequest.params("page", page);//页码
        if (mUserId != 0) {
            postRequest.params("createBy", mUserId);//按用户Id筛选
        }
        switch (filtrationType) {
            case 0: //全部时间，
                break;
            case 1: //昨天，
                postRequest.params("startTime",  TimeUtils.getDayTime());
                break;
            case 2: //本周，
                postRequest.params("startTime",  TimeUtils.getWeekTime());
                break;
            case 3: //本月，
                postRequest.params("startTime", TimeUtils.getMonthTime());
                break;
        }
        // The end time is the current timestamp, so a start time plus an end time gives a range
        // that ends now.
        if (filtrationType != 0) postRequest.params("endTime",  TimeUtils.generateTimestamp());
        postRequest.execute(new StringDialogCallback(mContext, showProgress) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                //处理完成刷新 和 加载更多
                if (merchantFabuVideo_srl != null) {
                    if (merchantFabuVideo_srl.getState() == RefreshState.Refreshing) {
                        merchantFabuVideo_srl.finishRefresh();
                    } else if (merchantFabuVideo_srl.getState() == RefreshState.Loading) {
                        merchantFabuVideo_srl.finishLoadMore();
                    }
                }
                // A non-200 HTTP response only steps the page back, leaving the list as it is.
                if (response.code() != 200) {
                    if (page != 1) mPage = page - 1;
                    return;
                }
                Log.e("contentVoiceSearchvideo", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<ArrayList<VideoInfo>>>() {
                }.getType();
                // The body is passed through Base64Encrypt.decrypt and the result is parsed by
                // Gson as a BaseResponseModel holding a list of VideoInfo.
                BaseResponseModel baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                ArrayList<VideoInfo> arrayList = (ArrayList<VideoInfo>) baseResponseModel.getData();
                // With no data list, nothing in the grid changes.
                if (arrayList == null) return;
                if (baseResponseModel.getCode() == 0) {
                    // An empty page 1 clears the grid and shows the no-publish empty view. An
                    // empty later page means there are no more videos: a load-more from page 3
                    // sends 4, gets nothing, and mPage returns to 3.
                    if (arrayList.size() == 0) {
                        if (page == 1) {
                            mQuickAdapter.clearMap();
                            mList.clear();
                            View notDataView = LayoutInflater.from(mContext).inflate(R.layout.emptyview_nopublish, null, false);
                            mQuickAdapter.setEmptyView(notDataView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            mPage = page - 1;
                        }
                        return;
                    }
                    // Page 1 replaces the list. A later page appends and announces only the new
                    // range: 20 items plus 10 new gives an insert at 20 of 10 items.
                    if (page == 1) {
                        mQuickAdapter.clearMap();
                        mList.clear();
                        mList.addAll(arrayList);
                        mQuickAdapter.notifyDataSetChanged();
                    } else {
                        mList.addAll(arrayList);
                        mQuickAdapter.notifyItemRangeInserted(mList.size() - arrayList.size(), arrayList.size());
                    }
                    isLoadCompleted = true;
                } else {
                    if (page != 1) {
                        mPage = page - 1;
                    } else {
                        mQuickAdapter.clearMap();
                        mList.clear();
                        View notDataView = LayoutInflater.from(mContext).inflate(R.layout.emptyview_nodata, null, false);
                        mQuickAdapter.setEmptyView(notDataView);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(baseResponseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network failure the list is left unchanged, the page is stepped back and
                // the indicator is stopped.
                if (page != 1) mPage = page - 1;
                if (merchantFabuVideo_srl != null) {//刷新
                    if (merchantFabuVideo_srl.getState() == RefreshState.Refreshing) {
                        merchantFabuVideo_srl.finishRefresh();
                    } else if (merchantFabuVideo_srl.getState() == RefreshState.Loading) {
                        merchantFabuVideo_srl.finishLoadMore();
                    }
                }
            }
        });
    }
}
