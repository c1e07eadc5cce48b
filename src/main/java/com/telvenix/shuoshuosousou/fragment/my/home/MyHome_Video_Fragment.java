/*
 * Shows a two-column grid of video posts loaded page by page from a search endpoint, narrowed by
 * typed search text, an optional user ID and a time-range filter that arrives as an EventBus
 * event. Every change to the list goes through requestVideoList: the first lazy load,
 * pull-to-refresh, load-more, debounced typing and filter events. On success it replaces or
 * appends mList; on a failed or empty later page it steps mPage back. mList is handed to the
 * adapter once in initView and afterwards changed in place, each change followed by an adapter
 * notify call. Results from the detail screen replace or remove a single item by position.
 */
package com.telvenix.shuoshuosousou.fragment.my.home;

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
 * 发布-视频
 */
public class MyHome_Video_Fragment extends BaseLazyFragment implements ClearEditText.MyTextWatcher {

    private boolean isMine;

    /**
     * Kept across view recreations so onCreateView can reuse the already inflated layout instead
     * of inflating it again.
     */
    private View                     mRootView;
    private FragmentActivity         mContext;
    private Unbinder                 mUnbinder;
    private MerchantVideoListAdapter mQuickAdapter;
    /**
     * Read from SPUtils key "merchant_Id" only on the first view creation, then sent as merchantId
     * with every request.
     */
    private String                   mMerchantId;
    /**
     * 0 means no time range; 1, 2 and 3 pick a day, week or month start time in requestVideoList.
     * Set from filter events.
     */
    private int                      mFiltrationType;
    private ArrayList<VideoInfo> mList = new ArrayList<>();
    /**
     * Page number of the latest request. Load-more increments it before sending, and failed or
     * empty later pages decrement it again.
     */
    private int mPage = 1;//默认等于第一页
    private String mSearchStr = "";

    @BindView(R.id.merchantFabuVideo_rv)
    RecyclerView                  merchantFabuVideo_rv;
    @BindView(R.id.merchantFabuVideo_srl)
    SmartRefreshLayout            merchantFabuVideo_srl;
    @BindView(R.id.base_search_et)
    ClearEditText                 base_search_et;    //搜索
    @BindView(R.id.merchantFabuVideo_search)
    View                          merchantFabuVideo_search;

    /**
     * Debounce for typing: each edit cancels the pending delayRun and reposts it 800 ms later, so
     * a burst of keystrokes sends one search.
     */
    private Handler  handler=new Handler();
    private String  editString;
    private Runnable delayRun=new Runnable() {
        @Override
        public void run() {
            // editString stays null until the first text change. The page resets to 1 so search
            // results replace the list rather than append to it.
            if (editString !=null){
                mPage = 1;
                requestVideoList(mSearchStr, mPage, mFiltrationType, false);
            }
        }
    };

    public MyHome_Video_Fragment(){}

    //要查看的用户ID，不为0时查看的是该用户的视频
    private int    mUserId = 0;
    /**
     * A nonzero user ID adds createBy to each request and hides the search bar in initView.
     */
    public MyHome_Video_Fragment(int    mUserId){
        this.mUserId =mUserId;
    }
    public MyHome_Video_Fragment(boolean isMine){
        this.isMine =isMine;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout. Later calls detach the cached root from its old
        // parent, since a view may have only one parent. isFirstLoadView tells onViewCreated
        // whether to run one-time setup.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_merchant_publish_video, container, false);
        } else {
            ViewGroup mViewGroup = (ViewGroup) mRootView.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Rebound on every call so the @BindView fields point into the returned root.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus registration and adapter setup run only for a fresh layout, so a reused view is
        // not registered or set up twice. onDestroy unregisters.
        if (isFirstLoadView) {
            //获取商户ID
            mMerchantId = SPUtils.getInstance().getString("merchant_Id");
            mContext = getActivity();
            EventBus.getDefault().register(this);
            initView();
        }
        // Hands control to the base class's lazy loading, which may lead to loadData.
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests the current page with a dialog only until onSuccess sets isLoadCompleted after
        // a non-empty successful page, so later visits do not reload.
        if (!isLoadCompleted) {
            requestVideoList(mSearchStr, mPage, mFiltrationType, true);
        }
    }

    private void initView() {
        mQuickAdapter = new MerchantVideoListAdapter(mContext);
        mQuickAdapter.setNewData(mList);

        mQuickAdapter.addChildClickViewIds(R.id.item_video_head_iv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        // Two columns of varying heights, scrolling vertically.
        merchantFabuVideo_rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        merchantFabuVideo_rv.setAdapter(mQuickAdapter);
        merchantFabuVideo_rv.setNestedScrollingEnabled(false);
        merchantFabuVideo_srl.setOnRefreshListener(mOnRefreshListener);
        merchantFabuVideo_srl.setOnLoadMoreListener(mOnLoadMoreListener);

        base_search_et.addMyTextChangedListener(this);
        // When viewing another user's videos, the search bar is hidden.
        if (mUserId != 0){//查看别人的
            merchantFabuVideo_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (delayRun != null) {
            // Drops a search still waiting from an earlier keystroke.
            handler.removeCallbacks(delayRun);
        }
        // mSearchStr updates at once, so load-more and item clicks use the new text even before
        // the delayed search runs.
        mSearchStr = editable.toString();
        editString=editable.toString();
        handler.postDelayed(delayRun,800);
    }

    //region 列表操作监听
    /**
     * 条目点击事件
     */
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Passes the position, search text, user and filter, so the detail screen can work
            // from the same query. Request code 300 is matched in onActivityResult.
            Intent mIntent = new Intent(mContext, VideoListRealeaseActivity.class);
            mIntent.putExtra("position", position);
            mIntent.putExtra("searchValue", mSearchStr);
            mIntent.putExtra("createBy", mUserId);
            mIntent.putExtra("mFiltrationType", mFiltrationType);
            startActivityForResult(mIntent, 300);
        }
    };
    /**
     * 刷新
     */
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mPage = 1;
            base_search_et.setText("");
            // The search text is re-read after clearing, so page 1 is requested with an empty
            // search.
            mSearchStr = base_search_et.getText().toString().trim();
            requestVideoList(mSearchStr, mPage, mFiltrationType, false);
        }
    };
    /**
     * 加载
     */
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Advances before the request. The callbacks undo the step if that page fails or comes
            // back empty, for example page 3 empty resets mPage to 2.
            mPage++;
            requestVideoList(mSearchStr, mPage, mFiltrationType, false);
        }
    };

    /**
     * 返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returned an edited VideoInfo. It replaces the item at the same
        // position, and only that cell is redrawn.
        if (requestCode == 300 && resultCode == 300) {
            Bundle bundle = data.getExtras();
            VideoInfo mVideo = (VideoInfo)bundle.getSerializable("videoinfo");
            int mPosition = bundle.getInt("position");
            mList.set(mPosition, mVideo);
            mQuickAdapter.notifyItemChanged(mPosition);
        }
        // Result 311 is handled whatever the request code: the item at the returned position is
        // removed. A full notify follows because every later position shifts.
        if (resultCode == 311) {
            Bundle bundle = data.getExtras();
            int mPosition = bundle.getInt("position");
            mQuickAdapter.clearMap();
            mList.remove(mPosition);
            mQuickAdapter.notifyDataSetChanged();
        }
    }
    //endregion
    /**
     * 筛选操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventMsgFiltration(EventMsgFiltration eventMsg) {
        //判断是否是筛选
        switch (eventMsg.getType()) {
            // Only type 2 is a filter event; other types are ignored. Being sticky, the last
            // posted event is also delivered on registration.
            case 2:
                //记录刷新的类型
                mFiltrationType = eventMsg.getFiltrationType();
                //刷新列表
                mPage = 1;
                requestVideoList(mSearchStr, mPage, mFiltrationType, false);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and drops any pending debounced search, so neither calls into
        // the fragment after destruction.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(delayRun);
    }
    //region 提交OKGO请求
    /**
     * 查询发布视频列表
     */
    private void requestVideoList(String searchStr, int page, int mFiltrationType, boolean isShowDialog) {
        // Every request sends searchValue, merchantId and page. createBy is added only when
        // viewing a specific user.
        PostRequest<String> mPostRequest = OkGo.post("https://video-service.example/contentVideo/searchMyRelease");
        mPostRequest.params("searchValue", searchStr);
        mPostRequest.params("merchantId", mMerchantId);
        mPostRequest.params("page", page);
        if (mUserId != 0){//查看个人视频
            mPostRequest.params("createBy", mUserId);
        }
        // A nonzero filter also adds endTime from TimeUtils.generateTimestamp. For example, type 2
        // sends the week start and the current timestamp.
        switch (mFiltrationType) {
            case 1://日
                mPostRequest.params("startTime", TimeUtils.getDayTime());
                break;
            case 2://周
                mPostRequest.params("startTime", TimeUtils.getWeekTime());
                break;
            case 3://月
                mPostRequest.params("startTime", TimeUtils.getMonthTime());
                break;
        }
        if (mFiltrationType != 0) {
            mPostRequest.params("endTime", TimeUtils.generateTimestamp());
        }
        // The dialog is shown only when isShowDialog is true, which only loadData passes.
        mPostRequest.execute(new StringDialogCallback(mContext, isShowDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Stops whichever refresh or load-more indicator is running before parsing, so it
                // stops even when the response is rejected below.
                if (merchantFabuVideo_srl != null) {
                    if (merchantFabuVideo_srl.getState() == RefreshState.Refreshing) {
                        merchantFabuVideo_srl.finishRefresh();
                    } else if (merchantFabuVideo_srl.getState() == RefreshState.Loading) {
                        merchantFabuVideo_srl.finishLoadMore();
                    }
                }
                // Only HTTP 200 bodies are parsed.
                if (response.code() != 200) return;
                Log.e("contentVoiceSearchvideo", Base64Encrypt.decrypt(response.body()));
                // The body is passed through Base64Encrypt.decrypt, then parsed by Gson as a
                // BaseResponseModel holding a VideoInfo list.
                Type mType = new TypeToken<BaseResponseModel<ArrayList<VideoInfo>>>() {}.getType();
                BaseResponseModel mBaseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), mType);
                ArrayList<VideoInfo> mResultList = (ArrayList<VideoInfo>)mBaseResponseModel.getData();
                // A null data field leaves the list untouched, whatever the server code; a later
                // page steps mPage back.
                if (mResultList == null) {
                    if (page != 1) {
                        mPage = page - 1;
                    }
                    return;
                }
                // Code 0 is treated as success; any other code takes the else branch.
                if (mBaseResponseModel.getCode() == 0) {
                    // An empty first page clears the list and shows the no-posts empty view. An
                    // empty later page only steps mPage back, so the next load-more asks for the
                    // same page again.
                    if (mResultList.size() == 0) {
                        if (page == 1) {
                            mQuickAdapter.clearMap();
                            mList.clear();
                            View mEmptyView = getLayoutInflater().inflate(R.layout.emptyview_nopush, null, false);
                            mQuickAdapter.setEmptyView(mEmptyView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            mPage = page - 1;
                        }
                        return;
                    }
                    // Page 1 replaces the list. Later pages append, and the insert range is
                    // computed after adding: with 20 items and 10 new ones, the range starts at 30
                    // − 10 = 20 and covers 10 items.
                    if (page == 1) {
                        mQuickAdapter.clearMap();
                        mList.clear();
                        mList.addAll(mResultList);
                        mQuickAdapter.notifyDataSetChanged();
                    } else {
                        mList.addAll(mResultList);
                        mQuickAdapter.notifyItemRangeInserted(mList.size() - mResultList.size(), mResultList.size());
                    }
                    //此时已经加载完成，将状态改变为已加载
                    isLoadCompleted = true;
                } else {
                    // Nonzero code: a later page steps mPage back. The first page clears the list,
                    // shows the no-data empty view and toasts the server message.
                    if (page != 1) {
                        mPage = page - 1;
                    } else {
                        mQuickAdapter.clearMap();
                        mList.clear();
                        View mEmptyView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                        mQuickAdapter.setEmptyView(mEmptyView);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(mBaseResponseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed later page steps mPage back so load-more retries it. Then the running
                // indicator is stopped, as in onSuccess.
                if (page != 1) {
                    mPage = page - 1;
                }
                if (merchantFabuVideo_srl != null) {
                    if (merchantFabuVideo_srl.getState() == RefreshState.Refreshing) {
                        merchantFabuVideo_srl.finishRefresh();
                    } else if (merchantFabuVideo_srl.getState() == RefreshState.Loading) {
                        merchantFabuVideo_srl.finishLoadMore();
                    }
                }
            }
        });
    }
    //endregion
}
