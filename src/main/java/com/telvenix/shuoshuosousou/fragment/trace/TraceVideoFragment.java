/*
 * Shows a two-column staggered grid of videos loaded page by page from a browse-record endpoint,
 * with pull-to-refresh and load-more. Every load goes through requestVideoList, which posts the
 * page number plus a JSON of the current sort field and direction, then replaces the list for page
 * 1 or appends to it for later pages. mPage, mSortField and mSortMethod are shared state: refresh,
 * load-more and BrowseChangeEvent messages change them before a request, and an empty, rejected or
 * failed later page rolls mPage back. Tapping an item opens a record screen with the same sort
 * settings, and its result replaces that item in place.
 */
package com.telvenix.shuoshuosousou.fragment.trace;

import android.content.Intent;
import android.os.Bundle;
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

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.VideoListRecordActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.adapter.VideoListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.VideoInfo;
import com.telvenix.shuoshuosousou.bean.VideoListInfo;
import com.telvenix.shuoshuosousou.event.BrowseChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceVideoFragment extends BaseLazyFragment {
    @BindView(R.id.activity_coordinateVideo_rv)
    RecyclerView activity_coordinateVideo_rv;
    @BindView(R.id.activity_coordinateVideo_srl)
    SmartRefreshLayout activity_coordinateVideo_srl;
    private View mRootView;
    private Unbinder mUnbinder;
    private FragmentActivity mContext;

    // 视频列表
    private VideoListAdapter mQuickAdapter;
    /**
     * Holds the rows shown by the adapter, which receives it in initView; the code changes it in
     * place and then calls the matching adapter notify method.
     */
    private ArrayList<VideoInfo> mList = new ArrayList<>();
    /**
     * Page of the last request, starting at 1. Load-more increments it before requesting, and the
     * handlers step it back when a later page is empty, rejected or fails. For example, an empty
     * page 3 leaves mPage at 2, so the next load-more asks for page 3 again.
     */
    private int mPage = 1;
    /**
     * Sort settings are sent with every request and passed to the record screen; only
     * BrowseChangeEvent changes them.
     */
    private String mSortField = "createTime";
    private String mSortMethod = "desc";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation. The first inflate marks isFirstLoadView
        // true; later calls detach the kept view from its old parent before returning it, because
        // a view can have only one parent.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_coordinate_video, container, false);
        }else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every call, including for the reused root, so the fields point at that
        // root's views.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapter setup and EventBus registration run only for a freshly inflated root, so a
        // reused view is not set up twice and the subscriber is not registered twice.
        if(isFirstLoadView){
            mContext = getActivity();
            // 视频列表
            initView();
            EventBus.getDefault().register(this);
        }
        lazyLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted is set only after a non-empty page arrives, so after an empty, rejected
        // or failed result the next loadData requests mPage again.
        if(!isLoadCompleted) {
            requestVideoList(mPage, true);
        }
    }

    // 通知刷新
    @Subscribe
    public void onEventMainThread(BrowseChangeEvent event) {
        int type = event.getType();
        int isShowPos = event.getIsShow();
        Log.e("hehe", " 语音  type "+type+"    isShowPos   "+isShowPos);

        // Only events with isShow 2 are handled. Type 1 sorts by createTime, type 2 by
        // browseTimes, and any other type keeps the previous field; the direction always comes
        // from the event.
        switch (isShowPos){
            case 2:
                // 视频
                switch (type){
                    case 1:
                        // 最新浏览
                        mSortField = "createTime";
                        break;
                    case 2:
                        // 最多浏览
                        mSortField = "browseTimes";
                        break;
                }

                mSortMethod = event.getSortMethod();
                // A sort change restarts at page 1, scrolls to the top and shows the progress
                // dialog, since no refresh gesture is running.
                mPage = 1;
                activity_coordinateVideo_rv.scrollToPosition(0);
                requestVideoList(mPage, true);
                break;
        }
    }

    // 视频列表子条目内的控件监听
    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The avatar is the only child view registered for clicks in initView. This branch
            // opens the profile of the item's creator.
            if(view.getId() == R.id.item_video_head_iv) {
                // 点击头像 （去到主页面）
                Intent intent = new Intent(mContext, MyHomeActivity.class);
                VideoInfo info = mList.get(position);
                Log.e("item_myPublish_head_iv","" + info.getCreateBy());
                intent.putExtra("user_Id",info.getCreateBy());
                startActivity(intent);
            }
        }
    };

    // 视频列表没有明确设置刷新触发，当上下拉刷新时会来到这个回调
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh reloads page 1 without the progress dialog; the response handlers
            // stop the layout's own spinner.
            mPage = 1;
            requestVideoList(mPage, false);
        }
    };
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request, and the handlers undo this if that page
            // brings nothing.
            mPage ++;
            requestVideoList(mPage, false);
        }
    };
    // 视频列表子条目的点击事件监听
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(mContext, VideoListRecordActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("sortField", mSortField);
            intent.putExtra("sortMethod", mSortMethod);
            // onActivityResult matches request code 300 and expects result code 300 with the
            // edited VideoInfo and the same position.
            startActivityForResult(intent,300);
        }
    };

    private void initView() {
        mQuickAdapter = new VideoListAdapter(mContext);
        mQuickAdapter.setNewData(mList);
        // 子条目的控件按ID设置点击事件
        mQuickAdapter.addChildClickViewIds(R.id.item_video_head_iv);
        // 子条目的点击事件监听
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        // 子条目内的控件监听
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);

        // 页面布局管理器
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        activity_coordinateVideo_rv.setLayoutManager(manager);
        activity_coordinateVideo_rv.setAdapter(mQuickAdapter);

        activity_coordinateVideo_rv.setNestedScrollingEnabled(false);
        // 上下拉刷新，第一个是刷新事件，第二个是加载更多事件
        activity_coordinateVideo_srl.setOnRefreshListener(mOnRefreshListener);
        activity_coordinateVideo_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 300. The returned item replaces the
        // entry at the returned position, and only that row is redrawn.
        if (requestCode == 300 && resultCode == 300) {
            Bundle extras = data.getExtras();
            VideoInfo videoInfo = (VideoInfo) extras.getSerializable("videoinfo");
            int position = extras.getInt("position");

            mList.set(position, videoInfo);
            mQuickAdapter.notifyItemChanged(position);
        }
    }

    /**
     * requestPage is the page to fetch, and isShowProgress decides whether the callback shows a
     * progress dialog. Content type and page go as form params, while sort field and method travel
     * together as one JSON string in jsonParam.
     */
    private void requestVideoList(int requestPage, boolean isShowProgress){
        PostRequest request = OkGo.post("https://www.app-backend.example/browseRecord/contentVideo")
                .params("contentType", 1)
                .params("page", requestPage);
        JSONObject params = new JSONObject();
        try {
            params.put("sortField", mSortField);
            params.put("sortMethod", mSortMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.params("jsonParam", params.toString());
        request.execute(new StringDialogCallback(mContext, isShowProgress) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if(activity_coordinateVideo_srl != null) {
                    // Closes whichever spinner the gesture started, refresh or load-more, before
                    // parsing. The null check covers a response that arrives after unbind has
                    // cleared the field.
                    if (activity_coordinateVideo_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateVideo_srl.finishRefresh();
                    } else if (activity_coordinateVideo_srl.getState() == RefreshState.Loading) {
                        activity_coordinateVideo_srl.finishLoadMore();
                    }
                }
                // Only HTTP 200 is handled; any other code leaves the list as it was.
                switch (response.code()){
                    case 200:
                        Log.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<VideoListInfo>>() {
                        }.getType();
                        // The body goes through Base64Encrypt.decrypt before Gson maps it to a
                        // response model wrapping a VideoListInfo.
                        BaseResponseModel<VideoListInfo> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (responseModel.getCode() == 0) {
                            VideoListInfo videoListInfo = responseModel.getData();
                            ArrayList<VideoInfo> list = videoListInfo.getRows();
                            // An empty rows list on page 1 clears the list and shows the no-trace
                            // empty view. On a later page it only rolls mPage back; for example,
                            // an empty page 4 sets mPage to 3.
                            if (list.size() == 0) {
                                // 没有数据
                                if (requestPage == 1) {
                                    mQuickAdapter.clearMap();
                                    mList.clear();
                                    View emptyView = getLayoutInflater().inflate(R.layout.emptyview_notrace, null, false);
                                    mQuickAdapter.setEmptyView(emptyView);
                                    mQuickAdapter.notifyDataSetChanged();
                                }
                                if (requestPage != 1) {
                                    mPage = requestPage - 1;
                                }
                                return;
                            }
                            // 设置新的数据
                            if (requestPage == 1) {
                                mQuickAdapter.clearMap();
                                mList.clear();
                                mList.addAll(list);
                                mQuickAdapter.notifyDataSetChanged();
                            } else {
                                mList.addAll(list);
                                // Appended rows start at the old size. With 20 items and 10 new
                                // ones, the insertion starts at index 20 and covers 10 rows.
                                mQuickAdapter.notifyItemRangeInserted(mList.size() - list.size(), list.size());
                            }

                            isLoadCompleted = true;
                        } else {
                            // 没有更多数据 不需要重新请求，page--
                            if (requestPage != 1) {
                                mPage = requestPage - 1;
                            } else {
                                mQuickAdapter.clearMap();
                                mList.clear();
                                View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                                mQuickAdapter.setEmptyView(emptyView);
                                mQuickAdapter.notifyDataSetChanged();
                                ToastUtils.showShort(responseModel.getMsg());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // After a failed request, a later page is rolled back so load-more retries it;
                // page 1 stays at 1.
                if (requestPage != 1) {
                    mPage = requestPage - 1;
                }
                if(activity_coordinateVideo_srl != null) {
                    if (activity_coordinateVideo_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateVideo_srl.finishRefresh();
                    } else if (activity_coordinateVideo_srl.getState() == RefreshState.Loading) {
                        activity_coordinateVideo_srl.finishLoadMore();
                    }
                }
            }
        });
    }
}
