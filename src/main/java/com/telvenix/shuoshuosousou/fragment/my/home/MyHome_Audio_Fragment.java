/*
 * Shows a user's published audio items as a paged, pull-to-refresh list, and opens a player for a
 * tapped item. The view is inflated once and reused: initView wires the refresh layout, adapter
 * and recycler once, and loadData fetches page 1 while isLoadCompleted is false. requestPublish is
 * the single fetch path for first load, refresh and load-more. It picks an endpoint by whether
 * mUserId is the stored user, then replaces or appends to mList, which the adapter displays. mPage
 * tracks the last page requested and is rolled back when a page comes back empty or fails.
 */
package com.telvenix.shuoshuosousou.fragment.my.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telvenix.shuoshuosousou.activity.play.PlayAudioActivity;
import com.telvenix.shuoshuosousou.adapter.AudioListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyHome_Audio_Fragment extends BaseLazyFragment {
    @BindView(R.id.activity_myHome_srl)
    SmartRefreshLayout activity_myHome_srl;
    @BindView(R.id.activity_myHome_rv)
    RecyclerView activity_myHome_rv;
    /**
     * True only after a fresh inflation in onCreateView, so onViewCreated calls initView once per
     * fragment instance.
     */
    protected boolean isFirstLoadView = true;

    /**
     * Last page requested, starting at 1. Refresh resets it, load-more increments it before the
     * request, and an empty or failed later page moves it back.
     */
    private int mPage = 1;
    private int mUserId;
    /**
     * The list given to the adapter in initView; later code mutates it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<MyPublishInfo> mList = new ArrayList<>();

    private FragmentActivity mContext;
    private AudioListAdapter mQuickAdapter;
    private View mRootView;
    private Unbinder mUnbinder;

    public MyHome_Audio_Fragment() {
    }

    /**
     * Supplies the user whose items are listed. A fragment rebuilt by the system uses the
     * no-argument constructor, so the id is also kept in the saved state.
     */
    public MyHome_Audio_Fragment(int userId) {
        mUserId = userId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the id after recreation; mUserId keeps its current value when the key is
            // missing.
            mUserId = savedInstanceState.getInt("userId", mUserId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("userId", mUserId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the root keeps the list, adapter and scroll setup. When the view is reused, it
        // is detached from its old parent, since a view can have only one parent.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.activity_my_home_audio, container, false);
        } else {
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
            // mContext is captured before initView because the adapter, layout manager and divider
            // all use it.
            mContext = getActivity();
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests page 1 with a loading dialog only while the base class's isLoadCompleted is
        // false.
        if (!isLoadCompleted)
            requestPublish(1, true);
    }

    private void initView() {

        activity_myHome_srl.setOnLoadMoreListener(mOnLoadMoreListener);
        activity_myHome_srl.setOnRefreshListener(mOnRefreshListener);

        mQuickAdapter = new AudioListAdapter(mContext, false);
        // The adapter shows mList, so requestPublish and onActivityResult change this list and
        // then notify the adapter.
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.addChildClickViewIds(R.id.item_myPublish_head_iv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);

        activity_myHome_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        activity_myHome_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        activity_myHome_rv.setAdapter(mQuickAdapter);
        activity_myHome_rv.setNestedScrollingEnabled(false);
    }

    //获取数据
    private void requestPublish(final int pager, boolean showLoading) {
        PostRequest request;
        // If the stored user id equals mUserId, the own-release endpoint is queried with isDeploy
        // 1; otherwise the other endpoint is filtered by createBy. For example, with stored id 7,
        // mUserId 7 selects the first and mUserId 9 the second.
        if (SPUtils.getInstance().getInt("userid") == mUserId) {
            request = OkGo.post("https://www.app.example/contentVoice/searchMyRelease")
                    .params("isDeploy", 1);
        } else {
            request = OkGo.post("https://www.app.example/contentVoice/searchRelease")
                    .params("createBy", mUserId);
        }
        request.params("page", pager)
                .execute(new StringDialogCallback(mContext, showLoading) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.e("hehe",  Base64Encrypt.decrypt (response.body()));
                        // The refresh or load-more indicator is stopped before the status check,
                        // so a non-200 response still ends the spinner; the null check guards the
                        // bound field.
                        if (activity_myHome_srl != null) {
                            if (activity_myHome_srl.getState() == RefreshState.Refreshing) {
                                activity_myHome_srl.finishRefresh();
                            } else if (activity_myHome_srl.getState() == RefreshState.Loading) {
                                activity_myHome_srl.finishLoadMore();
                            }
                        }
                        if (response.code() != 200) return;
                        Type type = new TypeToken<BaseResponseModel<ArrayList<MyPublishInfo>>>() {
                        }.getType();
                        // The body is passed through Base64Encrypt.decrypt before Gson parses it
                        // as a list of MyPublishInfo.
                        BaseResponseModel model = new Gson().fromJson(Base64Encrypt.decrypt (response.body()), type);

                        ArrayList lists = (ArrayList) model.getData();
                        if (model.getCode() == 0) {
                            // An empty page 1 clears the list and shows the empty view. An empty
                            // later page leaves the list as it is and moves mPage back: for
                            // example, load-more to page 4 finding nothing sets mPage to 3, so the
                            // next pull asks for page 4 again.
                            if (lists.size() == 0) {
                                if (pager == 1) {
                                    mList.clear();
                                    View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nopush, null, false);
                                    mQuickAdapter.setEmptyView(emptyView);
                                    mQuickAdapter.notifyDataSetChanged();
                                }
                                if (pager != 1) mPage = pager - 1;
                                return;
                            }
                            // Page 1 replaces the list, so a refresh does not duplicate items;
                            // later pages append.
                            if (pager == 1) mList.clear();
                            mList.addAll(lists);
                            mQuickAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code shows the server's message and leaves both the list
                            // and mPage unchanged.
                            ToastUtils.showShort(model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (activity_myHome_srl != null) {
                            if (activity_myHome_srl.getState() == RefreshState.Refreshing) {
                                activity_myHome_srl.finishRefresh();
                            } else if (activity_myHome_srl.getState() == RefreshState.Loading) {
                                activity_myHome_srl.finishLoadMore();
                            }
                        }
                        // On failure the page counter is rolled back in the same way as for an
                        // empty page.
                        if (pager != 1) mPage = pager - 1;
                    }
                });
    }

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The full adapter list and the tapped position go to the player, with request code
            // 100 so that onActivityResult can recognise the return.
            ArrayList<MyPublishInfo> data = (ArrayList<MyPublishInfo>) adapter.getData();

            Intent intent = new Intent(mContext, PlayAudioActivity.class);
            intent.putParcelableArrayListExtra("audio", data);
            intent.putExtra("position", position);
            startActivityForResult(intent, 100);
        }
    };

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh always restarts from page 1, which makes requestPublish clear mList before
            // adding.
            mPage = 1;
            requestPublish(mPage, false);
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Incremented before the request; requestPublish undoes this if the page is empty or
            // the request fails.
            mPage++;
            requestPublish(mPage, false);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 for request 100 replaces the contents of mList with the list sent
        // back under audio, keeping the same list object the adapter shows.
        if (requestCode == 100 && resultCode == 100) {
            if (mList != null) {
                mList.clear();
            }
            mList.addAll(data.getParcelableArrayListExtra("audio"));
            mQuickAdapter.notifyDataSetChanged();
        }
    }
}
