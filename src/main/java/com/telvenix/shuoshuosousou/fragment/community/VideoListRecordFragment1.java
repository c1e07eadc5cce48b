/*
 * Shows a paged list of short videos loaded page by page from a browse-record endpoint, with
 * pull-to-refresh, load-more, playback on page selection, and a button that slides out before it
 * opens the current video's community details. onCreateView keeps one root view across view
 * recreations, and onViewCreated builds the pager and refresh listeners only when that root is
 * first inflated. requestCommunityData is the one network path: it shares the page counter and
 * mList with the refresh and load-more listeners. Given a start position, it keeps requesting
 * pages until that item is loaded, then sets isFinishLoad, which gates playback. Pausing the
 * fragment pauses the current player.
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

public class VideoListRecordFragment1 extends BaseLazyFragment {
    /**
     * True when onCreateView inflated a new root and false when it reused the cached one, so that
     * onViewCreated skips initView and does not register the listeners a second time.
     */
    protected boolean isFirstLoadView = true;
    private FragmentActivity mContext;
    @BindView(R.id.page2)
    ViewPager2 viewPager2;
    @BindView(R.id.tv_enter_community)
    TextView tvEnterCommunity;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * Backing list for the adapter. A page-1 response replaces the reference, so the new list is
     * handed to the adapter through setNewData; later pages are appended in place.
     */
    private List<VideoListBean.RowsBean> mList = new ArrayList<>();
    private ShortVideoAdapter viewPagerAdapter;
    /**
     * 0 means the label is hidden and a tap slides it out; 1 means it is showing and a tap opens
     * details. A timer sets it back to 0 after 3 seconds.
     */
    private int btnStatus = 0;
    /**
     * 1-based page sent with each request. Load-more increments it before requesting and onError
     * decrements it again, so a failed page is requested again next time.
     */
    private int page = 1;
    private String mSortField = "createTime";
    private String mSortMethod = "desc";
    private View mRootView;
    private Unbinder mUnbinder;
    /**
     * Stays false until a response has loaded up to the requested start position, and
     * onPageSelected starts no playback before then.
     */
    private boolean isFinishLoad;
    /**
     * "position" is the item to open at, where 0 means the first item with no extra paging;
     * sortField and sortMethod are sent inside the request's jsonParam.
     */
    public static VideoListRecordFragment1 newInstance(int page,String sortField,String sortMethod) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", page);
        bundle.putString("sortField", sortField);
        bundle.putString("sortMethod", sortMethod);
        VideoListRecordFragment1 fragment = new VideoListRecordFragment1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_community, container, false);
        } else {
            // A reused root may still be attached to its old parent, and a view can have only one
            // parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding on every call, including for a reused root, points the fields back at the views
        // inside the cached root.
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
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only while the inherited isLoadCompleted flag is false does it restart from page 1,
        // passing isLoading true and the argument position.
        if (!isLoadCompleted) {
            page = 1;
            requestCommunityData(true,getArguments().getInt("position", 0));
        }
    }

    private void initView() {
        viewPagerAdapter = new ShortVideoAdapter(getActivity(), mList, 0);
        viewPager2.setAdapter(viewPagerAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Once the adapter is marked finished, selecting the last item pauses playback;
                // any other item starts playing, but only after isFinishLoad is set.
                if (viewPagerAdapter.isLoadFinish() && position==viewPagerAdapter.getItemCount()-1){
                    GSYVideoManager.instance().pause();
                }else{
                    GSYVideoManager.instance().getPlayPosition();
                    if (isFinishLoad){
                        playPosition(position);
                    }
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
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                requestCommunityData(false,0);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the list and the finished flag keeps the last item from being treated
                // as the end while the new page 1 loads; position 0 means no chase paging.
                mList.clear();
                viewPagerAdapter.setLoadFinish(false);
                viewPagerAdapter.notifyDataSetChanged();
                page = 1;
                requestCommunityData(false,0);
            }
        });

    }

    private void playPosition(int position) {
        // The holder is looked up 100 ms later in the RecyclerView that is ViewPager2's first
        // child; if that position has no attached holder, nothing plays.
        if (position == viewPagerAdapter.getItemCount()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder childViewHolder = ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(position);
                if (childViewHolder != null) {
                    ((RecyclerItemNormalHolder) childViewHolder).getPlayer().startPlayLogic();
                }
            }
        }, 100);
    }
    @OnClick(R.id.tv_enter_community)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_enter_community:
                switch (btnStatus) {
                    case 0:
                        btnStatus = 1;
                        tvEnterCommunity.setText(R.string.enter_community);
                        // Slides the label 64 dp left over 500 ms. After 3000 ms it slides back,
                        // and the text is cleared 500 ms after that, when the return animation
                        // ends.
                        ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", 0f, -SizeUtils.dp2px(64)).setDuration(500).start();
                        new Handler().postDelayed(() -> {
                            btnStatus = 0;
                            new Handler().postDelayed(() -> {
                                tvEnterCommunity.setText("");
                            }, 500);
                            ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", -SizeUtils.dp2px(64), 0f).setDuration(500).start();
                        }, 3000);
                        break;
                    case 1:
                        // Only items backed by mList have a marker id to pass; a current item at
                        // or beyond its size opens nothing.
                        if (viewPager2.getCurrentItem() < mList.size()) {
                            startActivity(new Intent(getActivity(), CommunityDetailsActivity.class).putExtra("marker_id", mList.get(viewPager2.getCurrentItem()).getMarkerId()));
                        }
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
     * isLoading is handed to the callback. A non-zero position makes a successful response either
     * fetch the next page or jump to that item.
     */
    private void requestCommunityData(boolean isLoading,int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortField", getArguments().getString("sortField"));
            jsonObject.put("sortMethod", getArguments().getString("sortMethod"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post("https://www.api.example/browseRecord/contentVideoList")
                .params("page", page)
                .params("pageSize", 10)
                .params("jsonParam", jsonObject.toString())
                .execute(new StringDialogCallback(mContext, isLoading) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // Both finish calls run whichever action started the request, so a refresh
                        // or load-more indicator never stays spinning.
                        if (response.code() == 200) {
                            Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                            Type type = new TypeToken<BaseResponseModel<VideoListBean>>() {
                            }.getType();
                            // The body is decoded with Base64Encrypt before Gson parses it as
                            // BaseResponseModel<VideoListBean>; only code 0 is handled as data.
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            BaseResponseModel<VideoListBean> mBaseModel = new Gson().fromJson(decrypt, type);
                            if (mBaseModel.getCode() == 0) {
                                if (page == 1) {
                                    mList = mBaseModel.getData().getRows();
                                    viewPagerAdapter.setNewData(mList);
                                } else {
                                    mList.addAll(mBaseModel.getData().getRows());
                                    viewPagerAdapter.notifyDataSetChanged();
                                }
                                if (position!=0){
                                    // Example with position 25: page 1 gives 10 rows, and 25 >= 10
                                    // with a full page, so page 2 is requested. After page 3 the
                                    // list holds 30 rows and 25 < 30, so the pager jumps to item
                                    // 25 without animation.
                                    if (position>=mList.size() && mBaseModel.getData().getRows().size()>=10){
                                        // keep paging until the requested position is loaded
                                        page++;
                                        requestCommunityData(true,position);
                                    }else{
                                        isFinishLoad=true;
                                        viewPager2.setCurrentItem(position,false);
                                    }
                                }else{
                                    isFinishLoad=true;
                                }

                                // Fewer than 10 rows, including an empty page, marks the last
                                // page: the adapter is flagged finished and the footer stops
                                // offering more.
                                if (mBaseModel.getData().getRows().size()<10){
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
                        // Undoes the increment from load-more so the same page is retried; page 1
                        // is never lowered.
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
        stop();
    }
    /**
     * Pauses only the holder at the current item, if it is attached and has a player (the
     * trailing "take a video" page has none).
     */
    private void stop(){
        RecyclerView.ViewHolder childViewHolder = ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(viewPager2.getCurrentItem());
        if (childViewHolder != null && ((RecyclerItemNormalHolder) childViewHolder).getPlayer() != null) {
            ((RecyclerItemNormalHolder) childViewHolder).getPlayer().onVideoPause();
        }
    }
}
