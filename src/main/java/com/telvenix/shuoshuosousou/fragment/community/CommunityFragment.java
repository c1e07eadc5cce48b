/*
 * Shows a community's short videos as vertical pages, fetched ten at a time for the marker id in
 * the arguments, and plays the selected page's video. The refresh layout drives paging:
 * pull-to-refresh reloads page 1, load-more advances the page counter, and a short page marks the
 * adapter finished. Page selection, onResume and onPause start or pause the player of the current
 * page's view holder, and for signed-in users each played video is recorded as a browse record. A
 * sliding button reveals an enter-community label and, tapped again while shown, opens the
 * community details screen.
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CommunityActivity;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.adapter.ShortVideoAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.VideoListBean;
import com.telvenix.shuoshuosousou.holder.RecyclerItemNormalHolder;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.utils.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区视频
 */

public class CommunityFragment extends BaseLazyFragment {

    /**
     * Argument key for the marker id; the same int is sent as markerId in video requests and as
     * marker_id to the details screen.
     */
    private static final String MARKRE_ID = "markerId";

    private FragmentActivity mContext;
    private Unbinder mUnbinder;
    /**
     * Set in onCreateView: true after inflating, false when the cached root is reused, so initView
     * and its listeners are set up only once.
     */
    protected boolean isFirstLoadView = true;// 是否是第一次加载

    private View mRootView;

    private ShortVideoAdapter viewPagerAdapter;
    /**
     * Starts as the list handed to the adapter; a successful first-page load replaces it with the
     * server's rows, which playPosition uses to find the id to record.
     */
    private List<VideoListBean.RowsBean> mList = new ArrayList<>();
    @BindView(R.id.tv_enter_community)
    TextView tvEnterCommunity;
    @BindView(R.id.page2)
    ViewPager2 viewPager2;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * 0: a tap slides the label out; 1: the label is out and a tap opens the details screen.
     */
    private int btnStatus = 0; // 0 vis；1 进入社区
    /**
     * Last page number requested, starting at 1; load-more increments it before requesting and a
     * failed load-more rolls it back.
     */
    private int page = 1;

    public static CommunityFragment newInstance(int markerId) {
        Bundle args = new Bundle();
        args.putInt(MARKRE_ID, markerId);
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns the marker id argument as text; getArguments() must be non-null, which holds for
     * instances built by newInstance.
     */
    public String getMarkreId() {
        return String.valueOf(this.getArguments().getInt(MARKRE_ID));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_community, container, false);
        } else {
            // A reused root is detached from its old parent before being returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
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
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
        }
        // Runs on every view creation; it requests page 1 with a dialog only while the base class
        // reports loading as not complete.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isLoadCompleted) {
        } else {
            requestData(1, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the player on the current page when the fragment returns, pairing with stop()
        // in onPause.
        playPosition(viewPager2.getCurrentItem());
    }

    private void initView() {
        // Assumes the host is CommunityActivity; the cast fails otherwise.
        CommunityActivity communityActivity = ((CommunityActivity) getActivity());
        viewPagerAdapter = new ShortVideoAdapter(getActivity(), mList, getArguments().getInt(MARKRE_ID));
        viewPager2.setAdapter(viewPagerAdapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Every position but the last passes true to the host's icon switch.
                communityActivity.setIconChange(position != viewPagerAdapter.getItemCount() - 1);

                // Without a token, each selection of a non-last page bumps the host's play
                // counter; when it reaches 4 it resets to 0 and this selection plays nothing.
                // Example: counts 1, 2 and 3 play, the fourth selection hits 4, skips playback and
                // restarts at 0.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("token")) && position != viewPagerAdapter.getItemCount() - 1) {
                    CommunityActivity activity = ((CommunityActivity) mContext);

                    activity.setPlayCount(activity.getPlayCount() + 1);
                    if (activity.getPlayCount() == 4) {
                        activity.setPlayCount(0);
                        return;
                    }
                }

                // Once the adapter reports all data loaded, selecting the last item pauses the
                // shared player instead of starting a video.
                if (viewPagerAdapter.isLoadFinish() && position == viewPagerAdapter.getItemCount() - 1) {
                    GSYVideoManager.instance().pause();
                    return;
                }

                GSYVideoManager.instance().getPlayPosition();
                playPosition(position);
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
                // The counter advances before the request; onError puts it back if this page
                // fails, so the next load-more retries the same page.
                page++;
                requestData(page, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh empties the list and clears the finished flag before asking for page 1
                // again, without a dialog.
                mList.clear();
                viewPagerAdapter.setLoadFinish(false);
                viewPagerAdapter.notifyDataSetChanged();
                page = 1;
                requestData(page, false);

            }
        });
    }

    /**
     * Starts the player of the view holder at position and, for a signed-in user, records a browse
     * entry for that video.
     */
    private void playPosition(int position) {
        // 超出范围，不播放
        if (position == viewPagerAdapter.getItemCount()) {
            return;
        }

        // The first child of ViewPager2 is its inner RecyclerView; the holder is null when that
        // position is not laid out, and then nothing plays.
        RecyclerItemNormalHolder holder = (RecyclerItemNormalHolder) ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(position);
        if (holder != null) {
            if (holder.getPlayer() != null) {
                holder.getPlayer().startPlayLogic();// 开始播放
            }
        }
        // 确保有用户信息，添加播放记录
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            // Only positions inside mList add a trace.
            if (mList.size() > position) {
                addTrace(String.valueOf(mList.get(position).getId()));
            }
        }
    }


    /**
     * Posts the video id with content type 2 and no dialog; the reply is not inspected.
     */
    private void addTrace(String contentId) {
        OkGo.<String>post("https://www.app-host.example/browseRecord/add")
                .params("contentId", contentId)
                .params("contentType", 2)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }
                });
    }


    @OnClick({R.id.tv_enter_community})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_enter_community:
                switch (btnStatus) {
                    case 0:
                        // First tap: state 1, label shown and slid 64 dp left over 500 ms.
                        btnStatus = 1;
                        tvEnterCommunity.setText(R.string.enter_community);
                        ObjectAnimator enterinAnimator = ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", 0, -SizeUtils.dp2px(64)).setDuration(500);
                        enterinAnimator.start();

                        Handler handler = new Handler();
                        // After 3000 ms the state returns to 0 and the label slides back over 500
                        // ms; its text is cleared 500 ms later, once that slide ends. A second tap
                        // within those 3 seconds opens the details screen instead.
                        handler.postDelayed(() -> {
                            btnStatus = 0;
                            handler.postDelayed(() -> {
                                tvEnterCommunity.setText("");
                            }, 500);

                            ObjectAnimator leaveAnimator = ObjectAnimator.ofFloat(tvEnterCommunity, "translationX", -SizeUtils.dp2px(64), 0).setDuration(500);
                            leaveAnimator.start();

                        }, 3000);
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), CommunityDetailsActivity.class).putExtra("marker_id", getArguments().getInt(MARKRE_ID)));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Fetches one page of ten videos for this marker; showDialog is true only for the initial
     * load.
     */
    private void requestData(int pageNum, boolean showDialog) {
        OkGo.<String>post("https://www.app-host.example/contentVideo/videoList")
                .params("pageNum", pageNum)
                .params("pageSize", 10)
                .params("markerId", getArguments().getInt(MARKRE_ID))
                .execute(new StringDialogCallback(mContext, showDialog) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both spinners stop on every success, whichever of refresh or load-more
                        // started the request.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();

                        if (response.code() == 200) {

                            Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                            // 获取Type
                            Type type = new TypeToken<BaseResponseModel<VideoListBean>>() {
                            }.getType();


                            // The body is decoded with Base64Encrypt.decrypt and parsed by Gson
                            // into the response model with VideoListBean data.
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            BaseResponseModel<VideoListBean> baseResponseModel = new Gson().fromJson(decrypt, type);

                            if (baseResponseModel.getCode() == 0) {


                                // Page 1 replaces mList outright; later pages go to the adapter's
                                // addData.
                                if (pageNum == 1) {
                                    mList = baseResponseModel.getData().getRows();
                                    viewPagerAdapter.setNewData(mList);
                                } else {
                                    viewPagerAdapter.addData(baseResponseModel.getData().getRows());


                                }

                                // A page shorter than ten ends paging: the adapter is marked
                                // finished and load-more shows no more data. Example: pages 1 and
                                // 2 return 10 rows, page 3 returns 7, so loading stops after page
                                // 3.
                                if (baseResponseModel.getData().getRows().size() < 10) {
                                    viewPagerAdapter.setLoadFinish(true);
                                    refreshlayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                // A nonzero server code and a non-200 status show the same error
                                // toast.
                                ToastUtils.showShort(R.string.txt_17);
                            }
                        } else {
                            ToastUtils.showShort(R.string.txt_17);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only a failed load-more for the current page rolls page back: page 3
                        // fails, page becomes 2 and the next load-more asks for 3 again; a failed
                        // page 1 leaves it at 1.
                        if (pageNum > 1 && pageNum == page) {
                            page--;
                        }
                        ToastUtils.showShort(R.string.txt_17);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current page's video; onResume restarts it.
        stop();
    }

    private void stop() {
        // Uses the same inner RecyclerView lookup as playPosition; a holder not laid out is
        // skipped.
        RecyclerItemNormalHolder holder = (RecyclerItemNormalHolder) ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(viewPager2.getCurrentItem());
        if (holder != null) {
            if (holder.getPlayer() != null) {
                holder.getPlayer().onVideoPause();
            }
        }
    }

}
