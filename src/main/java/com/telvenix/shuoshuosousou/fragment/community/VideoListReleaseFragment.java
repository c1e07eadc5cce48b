/*
 * Shows a user's published short videos in a vertical pager. It loads them from the server ten per
 * page and plays whichever item is selected. onViewCreated runs initView once per inflated view,
 * then calls loadData. loadData asks for page 1 and passes the "position" argument, so requestData
 * keeps fetching pages until that index exists and then jumps to it. The fields page, mList and
 * isFinishLoad are shared by the request callback, the pull-to-refresh listener and the
 * page-change callback. A sticky filter event rewrites the time filter in the arguments and
 * reloads from page 1.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.adapter.ShortVideoAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.EventMsgFiltration;
import com.telvenix.shuoshuosousou.bean.VideoListBean;
import com.telvenix.shuoshuosousou.holder.RecyclerItemNormalHolder;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.TimeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListReleaseFragment extends BaseLazyFragment {
    /**
     * True only when onCreateView inflated a new root view, so onViewCreated builds the adapter
     * and listeners once and not again for a reused view.
     */
    protected boolean isFirstLoadView = true;
    /**
     * Cached across view recreation, so the same hierarchy and its adapter state are reattached
     * instead of rebuilt.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    private FragmentActivity mContext;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    private ShortVideoAdapter viewPagerAdapter;
    @BindView(R.id.page2)
    ViewPager2 viewPager2;
    @BindView(R.id.tv_enter_community)
    TextView tvEnterCommunity;

    /**
     * Backs the adapter. A page-1 response replaces the reference and hands it over with
     * setNewData, while later pages are appended in place.
     */
    private List<VideoListBean.RowsBean> mList =new ArrayList<>();
    /**
     * 0 means the label is collapsed and a tap reveals it. 1 means it is revealed and a tap opens
     * the details page.
     */
    private int btnStatus = 0;//是否点击了进入以及是否为第一次进入
    /**
     * Stays false until a response settles the initial jump, and page selections before that start
     * no playback.
     */
    private boolean isFinishLoad;

    /**
     * 1-based. It is incremented before a load-more request and decremented again if that request
     * fails.
     */
    private int page = 1;//当前页
    private String mSearchStr = "";
    private String mSortField = "createTime";//字段
    private String mSortMethod = "desc";//排序方式
    /**
     * Also written into the arguments, because requestData reads the filter from there rather than
     * from this field.
     */
    private int mFiltrationType;//筛选 0 综合 1 今天 2 本周 3 本月
    /**
     * A createBy of 0 makes requestData leave the creator filter out. position is the item index
     * the first load scrolls to, and searchStr is sent as searchValue.
     */
    public static VideoListReleaseFragment newInstance(int createBy, int position, int filtrationType, String searchStr) {
        Bundle args = new Bundle();
        args.putInt("createBy", createBy);
        args.putInt("position", position);
        args.putInt("mFiltrationType", filtrationType);
        args.putString("searchValue", searchStr);
        VideoListReleaseFragment fragment = new VideoListReleaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent first, because a View
        // with a parent cannot be added to another container.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_community, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Rebinds on every call, since the fields must point at the view being returned.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }
    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        // Runs on every view creation, including when the cached view is reused.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (!isLoadCompleted){
            page = 1;
            requestData(true,getArguments().getInt("position"));
        }
    }


    /**
     * 收到来自filter页面的EventBus事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventMsgFiltration(EventMsgFiltration event){
        switch (event.getType()) {
            case 2:
                mFiltrationType = event.getFiltrationType();
                getArguments().putInt("mFiltrationType", mFiltrationType);
                page = 1;
                requestData(false,0);
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The adapter receives the same list object that requestData later appends to.
        viewPagerAdapter = new ShortVideoAdapter(getActivity(), mList, 0);
        viewPager2.setAdapter(viewPagerAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //停止播放
                if (viewPagerAdapter.isLoadFinish()&&position==viewPagerAdapter.getItemCount()-1){
                    GSYVideoManager.instance().pause();
                }else {
                    GSYVideoManager.instance().getPlayPosition();
                    if (isFinishLoad)
                        playPosition(position);
                }
            }
        });
        viewPager2.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        refreshlayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshlayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more requests the next page. Refresh empties the list, clears the adapter's
        // finished flag and requests page 1 without a dialog.
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                requestData(false,0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mList.clear();
                viewPagerAdapter.setLoadFinish(false);
                viewPagerAdapter.notifyDataSetChanged();
                page = 1;
                requestData(false,0);
            }
        });
    }

    /**
     * Returns early for a position one past the end. The 100 ms delay gives the selected page time
     * to get a view holder; ViewPager2's first child is its internal RecyclerView. If the holder
     * is still null, nothing plays and no browse record is sent.
     */
    private void playPosition(final int position) {
        if (position==viewPagerAdapter.getItemCount()){
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //找到Item里的视频组件播放
                RecyclerView.ViewHolder holder = ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    RecyclerItemNormalHolder recyclerItemNormalHolder = (RecyclerItemNormalHolder) holder;
                    recyclerItemNormalHolder.getPlayer().startPlayLogic();

                    addTrace(String.valueOf(mList.get(position).getId()));
                }
            }
        }, 100);
    }

    /**
     * Reports a view of contentId with contentType 2 and shows no dialog. The response is passed
     * only to the base callback.
     */
    private void addTrace(String contentId){
        PostRequest request = OkGo.post("https://www.app-host.example/browseRecord/add");
        request.params("contentId", contentId, new boolean[0]);
        request.params("contentType", 2, new boolean[0]);
        request.execute(new StringDialogCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }
        });
    }

    @OnClick(R.id.tv_enter_community)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_enter_community:
                // The first tap slides the label 64dp left over 500 ms. After 3000 ms the status
                // resets and the label slides back, and its text is cleared 500 ms later, once
                // that slide has ended. While the label is revealed, a tap opens the current
                // item's marker. The size check skips this when the current page has no list
                // entry, e.g. when the list is empty.
                if (btnStatus == 0) {
                    //第一次或者消失后点击
                    btnStatus = 1;
                    tvEnterCommunity.setText(R.string.enter_community);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", 0f, -SizeUtils.dp2px(64f));
                    objectAnimator.setDuration(500);
                    objectAnimator.start();

                    new Handler().postDelayed(() -> {
                        //三秒后消失并更改状态为第一次
                        btnStatus = 0;
                        new Handler().postDelayed(() -> {
                            tvEnterCommunity.setText("");
                        }, 500);
                        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", -SizeUtils.dp2px(64f), 0f);
                        hideAnimator.setDuration(500);
                        hideAnimator.start();
                    }, 3000);
                } else if (btnStatus == 1 && viewPager2.getCurrentItem() < mList.size()) {
                    Intent intent = new Intent(getActivity(), CommunityDetailsActivity.class);
                    intent.putExtra("marker_id", mList.get(viewPager2.getCurrentItem()).getMarkerId());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取视频list
    private void requestData(boolean isShowDialog,int defaultPosition) {
        // Sort field and method travel together as one JSON string in the jsonParam form field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortField", mSortField);
            jsonObject.put("sortMethod", mSortMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest request = OkGo.post("https://www.app-host.example/contentVideo/searchMyVideo");
        // 0 adds no time range. 1, 2 and 3 set startTime to the start of the day, week or month
        // from TimeUtils. Any non-zero value also adds endTime as the current timestamp.
        int type = getArguments().getInt("mFiltrationType");
        switch (type){
            case 0:
                break;
            case 1:
                request.params("startTime", TimeUtils.getDayTime(), new boolean[0]);
                break;
            case 2:
                request.params("startTime", TimeUtils.getWeekTime(), new boolean[0]);
                break;
            case 3:
                request.params("startTime", TimeUtils.getMonthTime(), new boolean[0]);
                break;
        }
        if (getArguments().getInt("mFiltrationType") != 0)
            request.params("endTime", TimeUtils.generateTimestamp(), new boolean[0]);
        if (getArguments().getInt("createBy") != 0)
            request.params("createBy", getArguments().getInt("createBy"), new boolean[0]);
        request.params("searchValue", getArguments().getString("searchValue"), new boolean[0]);
        request.params("page", page, new boolean[0]);
        request.params("pageSize", 10, new boolean[0]);
        request.params("jsonParam", jsonObject.toString(), new boolean[0]);
        // Both success and error end the refresh and load-more states, so the spinners stop
        // whatever the outcome.
        request.execute(new StringDialogCallback(mContext, isShowDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // An HTTP status other than 200, or a body whose code is not 0, only shows a toast
                // and leaves the list unchanged.
                if (response.code() != 200) {
                    ToastUtils.showShort(R.string.txt_17);
                } else {
                    Log.e("hehe",Base64Encrypt.decrypt(response.body()));
                    Type jsonType = new TypeToken<BaseResponseModel<VideoListBean>>() {}.getType();
                    BaseResponseModel<VideoListBean> fromJson = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), jsonType);

                    // The body is run through Base64Encrypt.decrypt and then parsed into the typed
                    // response model.
                    if (fromJson.getCode() == 0) {
                        if (page == 1) {
                            mList = fromJson.getData().getRows();
                            viewPagerAdapter.setNewData(mList);
                        } else {
                            mList.addAll(fromJson.getData().getRows());
                            viewPagerAdapter.notifyDataSetChanged();
                        }

                        // Example: with defaultPosition 25, page 1 gives 10 rows, and since 25 >=
                        // 10 with a full page, page 2 is fetched with a dialog. Page 2 brings the
                        // list to 20, so page 3 follows and brings it to 30. As 25 < 30, the pager
                        // jumps to item 25 without animation. A short page also stops the chain
                        // and jumps.
                        if (defaultPosition!=0){
                            if (defaultPosition>=mList.size() && fromJson.getData().getRows().size()>=10){
                                page++;
                                requestData(true,defaultPosition);
                            }else {
                                isFinishLoad = true;
                                viewPager2.setCurrentItem(defaultPosition,false);
                            }
                        }else {
                            isFinishLoad = true;
                        }

                        // Fewer than 10 rows marks the last page. If the last page holds exactly
                        // 10 rows, the next load-more returns none and sets the flag then.
                        if (fromJson.getData().getRows().size()<10){
                            viewPagerAdapter.setLoadFinish(true);
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        ToastUtils.showShort(R.string.txt_17);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(R.string.txt_17);
                if (page > 1) {
                    page--;
                }
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the visible video whenever the fragment pauses.
        super.onPause();
        stop();
    }

    /**
     * Looks up the holder of the current page through the pager's internal RecyclerView. Nothing
     * happens if that page has no laid-out holder.
     */
    private void stop() {
        //找到Item里的视频组件暂停
        RecyclerView.ViewHolder holder = ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(viewPager2.getCurrentItem());
        // The trailing "take a video" page has no player.
        if (holder != null && ((RecyclerItemNormalHolder) holder).getPlayer() != null) {
            RecyclerItemNormalHolder recyclerItemNormalHolder = (RecyclerItemNormalHolder) holder;
            recyclerItemNormalHolder.getPlayer().onVideoPause();
        }
    }
}
