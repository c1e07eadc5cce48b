/*
 * Shows a swipeable list of short videos for one marker, fetched ten per page from a search
 * endpoint and displayed through ShortVideoAdapter in a ViewPager2. newInstance stores the marker
 * id, a start position, search text and sort options as arguments. loadData() triggers the first
 * request, and requestCommunityData keeps fetching pages while full pages come back, until the
 * start position exists, then jumps to it. Selecting a page starts that item's player after a
 * short delay and posts a browse record. Refresh and load more reset or advance one page counter
 * that all requests share.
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
import com.telvenix.shuoshuosousou.bean.VideoListBean;
import com.telvenix.shuoshuosousou.holder.RecyclerItemNormalHolder;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:视频列表
 */

public class VideoListFragment extends BaseLazyFragment {
    /**
     * Argument key for the marker id; the adapter, every request and the details screen all read
     * it.
     */
    private static final String MARKRE_ID = "markerId";
    @BindView(R.id.page2)
    ViewPager2 viewPager2;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.tv_enter_community)
    TextView tvEnterCommunity; // 进入社区

    private Unbinder mUnbinder;
    private View mRootView;
    private FragmentActivity mContext;
    /**
     * True only when onCreateView inflated a new root; a reused root skips initView(), so the
     * adapter and listeners are not set up twice.
     */
    protected boolean isFirstLoadView = true;
    private ShortVideoAdapter viewPagerAdapter;
    /**
     * Backing rows for the pager; the first page's rows replace it and later pages are appended.
     */
    private List<VideoListBean.RowsBean> mList = new ArrayList<>();
    private int btnStatus = 0; // 0未展开 1已展开
    /**
     * One-based page index shared by the initial load, refresh and load more; onError steps it
     * back after a failed later page.
     */
    private int page = 1;
    /**
     * Set once a response has settled the start position; until then, page selections neither
     * start playback nor post a browse record.
     */
    private boolean isFinishLoad; // 传入值处理
    private String mSearchStr = "";
    private String mSortField = "createTime";
    private String mSortMethod = "desc";

    /**
     * The bundle keys must match the getArguments() reads below; a position of 0 means no jump
     * after loading.
     */
    public static VideoListFragment newInstance(int markerId, int postion, String searchStr, String sortField, String sortMethod) {
        Bundle args = new Bundle();
        args.putInt(MARKRE_ID, markerId);
        args.putInt("position", postion);
        args.putString("searchValue", searchStr);
        args.putString("sortField", sortField);
        args.putString("sortMethod", sortMethod);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is reused when the view is recreated, and it must first be removed
        // from its old parent because a view can have only one parent.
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
        // Binding runs on every call so the ButterKnife fields point at the current root.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        // Runs on every view creation; loadData only issues a request while the base class's
        // isLoadCompleted is false.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (!isLoadCompleted) {
            // The initial load always restarts at page 1, shows the loading dialog and passes the
            // stored start position.
            page = 1;
            requestCommunityData(true, getArguments().getInt("position", 0));
        }

    }

    private void initView() {
        // 设置短视频
        viewPagerAdapter = new ShortVideoAdapter(getActivity(), mList, getArguments().getInt(MARKRE_ID));
        viewPager2.setAdapter(viewPagerAdapter);
        // 监听选择
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 如果加载完成 并且当前为最后一个 暂停播放
                if (viewPagerAdapter.isLoadFinish() && position == viewPagerAdapter.getItemCount() - 1) {
                    GSYVideoManager.instance().pause(); // 暂停
                } else {
                    GSYVideoManager.instance().getPlayPosition();
                    // Selections made before the first response has been handled are ignored.
                    if (isFinishLoad) {
                        playPosition(position);
                    }
                }
            }
        });

        viewPager2.post(() -> {

        });
        // 下拉加载
        refreshlayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshlayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more advances the page and requests without a dialog or a start position;
                // on success the rows are appended.
                page++;
                requestCommunityData(false, 0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh empties the list and clears the adapter's finished flag before
                // refetching page 1, whose rows then replace the list.
                mList.clear();
                viewPagerAdapter.setLoadFinish(false);
                viewPagerAdapter.notifyDataSetChanged();
                page = 1;
                requestCommunityData(false, 0);
            }
        });

    }

    private void playPosition(int position) {
        // A position equal to the item count is past the end and is ignored.
        if (position == viewPagerAdapter.getItemCount()) return;
        // The 100 ms delay gives the selected page time to be laid out, so its holder can be found
        // in the pager's first child, which the code casts to a RecyclerView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder viewHolder = ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    RecyclerItemNormalHolder vh = (RecyclerItemNormalHolder) viewHolder;
                    vh.getPlayer().startPlayLogic();
                }
            }
        }, 100); // 以此来保证播放

        // 添加浏览记录
        addTrace(String.valueOf(mList.get(position).getId()));
    }

    /**
     * 添加浏览记录
     */
    private void addTrace(String contentId) {
        ((PostRequest) ((PostRequest) OkGo.<String>post("https://www.media-portal.example/browseRecord/add")
                .params("contentId", contentId, new boolean[0]))
                .params("contentType", 2, new boolean[0]))
                .execute(new StringDialogCallback(mContext, false) {
                    // Nothing beyond the base callback runs on success; the record is sent with
                    // contentType 2 and without a dialog.
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }
                });

    }

    @OnClick({R.id.tv_enter_community})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_enter_community:
                // The first tap (status 0) sets the label and slides the button left by 64 dp over
                // 500 ms. After 3000 ms the status resets and the button slides back, and its text
                // is cleared 500 ms later, when the slide ends. A tap while the status is 1,
                // within those three seconds, opens CommunityDetailsActivity for this marker.
                switch (btnStatus) {
                    case 0:
                        btnStatus = 1;
                        tvEnterCommunity.setText(R.string.enter_community);
                        ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", 0, -SizeUtils.dp2px(64)).setDuration(500).start();
                        new Handler().postDelayed(() -> {
                            btnStatus = 0;
                            new Handler().postDelayed(() -> tvEnterCommunity.setText(""), 500);
                            ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", -SizeUtils.dp2px(64), 0).setDuration(500).start();
                        }, 3000);
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), CommunityDetailsActivity.class)
                                .putExtra("marker_id", getArguments().getInt(MARKRE_ID)));
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * isShow controls the callback's loading dialog, and defaultPostion is the item to jump to
     * afterwards, 0 meaning none. The sort field and method go into a JSON string under jsonParam;
     * page, a page size of 10, the marker id and the search text are sent as form params.
     */
    private void requestCommunityData(boolean isShow, int defaultPostion) {
        JSONObject object = new JSONObject();
        try {
            object.put("sortField", getArguments().getString("sortField"));
            object.put("sortMethod", getArguments().getString("sortMethod"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> request = ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<String>post("https://www.media-portal.example/contentVideo/searchVideo")
                .params("page", page, new boolean[0]))
                .params("pageSize", 10, new boolean[0]))
                .params("markerId", getArguments().getInt(MARKRE_ID), new boolean[0]))
                .params("searchValue", getArguments().getString("searchValue"), new boolean[0]))
                .params("jsonParam", object.toString(), new boolean[0]));
        request.execute(new StringDialogCallback(mContext, isShow) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Both indicators are finished before the outcome is checked, so neither refresh
                // nor load more keeps spinning.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (response.code() == 200) {
                    Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                    final Type beanType = new TypeToken<BaseResponseModel<VideoListBean>>() {
                    }.getType();
                    String s = response.body();
                    // The body is passed through Base64Encrypt.decrypt before Gson parses it into
                    // the response model; a model code of 0 marks success.
                    String decrypt = Base64Encrypt.decrypt(s);
                    BaseResponseModel<VideoListBean> model = new Gson().fromJson(decrypt, beanType);
                    if (model.getCode() == 0) {
                        // Page 1 replaces the list with the new rows and hands it to the adapter;
                        // later pages append and notify.
                        if (page == 1) {
                            mList = model.getData().getRows();
                            viewPagerAdapter.setNewData(mList);
                        } else {
                            mList.addAll(model.getData().getRows());
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                        if (defaultPostion != 0) {
                            // Example: start position 25 and page 1 returns 10 rows, so 25 >= 10
                            // and the page is full, and page 2 is fetched with the same position.
                            // After page 3 the list holds 30 rows, 25 < 30, so isFinishLoad is set
                            // and the pager jumps to item 25 without animation. A short page also
                            // ends the chain.
                            if (defaultPostion >= mList.size() && model.getData().getRows().size() >= 10) {
                                page++;
                                requestCommunityData(true, defaultPostion); // 请求更多数据
                            } else {
                                isFinishLoad = true;
                                viewPager2.setCurrentItem(defaultPostion, false);
                            }
                        } else {
                            isFinishLoad = true;
                        }


                        // 判断是否是最后一页
                        if (model.getData().getRows().size() < 10) {
                            viewPagerAdapter.setLoadFinish(true);
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        ToastUtils.showShort(R.string.txt_17);
                    }
                } else {
                    ToastUtils.showShort(R.string.txt_17);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(R.string.txt_17);
                // A failed later page steps the counter back so the next load more retries the
                // same page; page 1 is never decremented.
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
        super.onPause();
        // Leaving the fragment pauses the current item's player so it does not keep playing off
        // screen.
        stop();
    }

    private void stop() {
        // Looks up the holder of the current item; if it is not laid out, or is the trailing "take
        // a video" page without a player, there is nothing to pause.
        RecyclerView.ViewHolder viewHolder = ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(viewPager2.getCurrentItem());
        if (viewHolder != null && ((RecyclerItemNormalHolder) viewHolder).getPlayer() != null) {
            RecyclerItemNormalHolder vh = (RecyclerItemNormalHolder) viewHolder;
            vh.getPlayer().onVideoPause();
        }
    }
}
