/*
 * Shows a two-column staggered grid of videos matching a search text and a marker id, loaded page
 * by page from a POST endpoint. Search text arrives as a sticky EventBus event and sort changes
 * arrive as FiltrateChangeEvent; each of these, and pull-to-refresh, resets to page 1 and reloads,
 * while load-more asks for the next page. requestVideoList sends the current search, marker and
 * sort values, then either replaces mList (page 1) or appends to it, moving mPage back when a
 * later page comes back empty or fails. Long press lets users whose stored isSuper is 1 toggle a
 * video's top flag, after which page 1 is reloaded with b set to true so a toast reports the
 * change.
 */
package com.telvenix.shuoshuosousou.fragment.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.VideoListActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.adapter.VideoListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.VideoInfo;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.event.FiltrateChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.CustomProgressDialog;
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
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频
 */
public class CoordinateVideoFragment extends BaseLazyFragment implements OnItemLongClickListener {
    /**
     * Bound by ButterKnife in onCreateView and set to null by unbind in onDestroy.
     */
    @BindView(R.id.activity_coordinateVideo_rv)
    RecyclerView activity_coordinateVideo_rv;

    /**
     * Request callbacks check this for null because a reply can arrive after onDestroy has unbound
     * it.
     */
    @BindView(R.id.activity_coordinateVideo_srl)
    SmartRefreshLayout activity_coordinateVideo_srl;


    /**
     * Kept across view recreations so the same inflated tree and its adapter state are reused
     * instead of inflated again.
     */
    private View mRootView;

    /**
     * Rows handed to the adapter; click and result callbacks index into it by adapter position.
     */
    private ArrayList<VideoInfo> mList = new ArrayList<>();
    private FragmentActivity mContext;
    private VideoListAdapter mQuickAdapter;
    /**
     * One-based page last requested; load-more raises it before the reply, and empty or failed
     * later pages move it back.
     */
    private int mPage = 1;
    /**
     * Stays empty until an EventMessageSearch arrives, and is sent with every request.
     */
    private String mSearchStr = "";
    /**
     * Read from the "markerId" argument, sent with each search and passed on to VideoListActivity.
     */
    private int mMarkerId;

    /**
     * Top flag of the last long-pressed video, set before the permission check; after a successful
     * toggle it picks which toast the reload shows.
     */
    private int isTop;
    private Unbinder mUnbinder;
    private CustomProgressDialog loading_dialog;
    private int mMerchantId;
    private int mIsSuper;
    /**
     * Default sort, newest first; both values are sent inside jsonParam and forwarded when a video
     * is opened.
     */
    private String mSortField = "createTime";
    private String mSortMethod = "desc";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root is detached from its old container
        // first; adding it while still attached would throw IllegalStateException.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_coordinate_video, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every call so the view fields point into mRootView again; the Unbinder
        // is kept for onDestroy.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs once per fragment instance, since EventBus rejects a second register of the
        // same subscriber; missing argument keys read as 0.
        if (isFirstLoadView) {
            mMerchantId = getArguments().getInt("is_merchantId");
            mMarkerId = getArguments().getInt("markerId");
            mIsSuper = getArguments().getInt("isSuper");
            mContext = getActivity();
            EventBus.getDefault().register(this);
            initView();
        }
        // Runs on every view creation, not only the first.
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted is set only after a non-empty successful load, so an empty first result
        // leaves it false and a later loadData requests again.
        if (!isLoadCompleted) {

            requestVideoList(mSearchStr, mPage, true, false);
        }
    }


    @Subscribe
    public void onEventMainThread(FiltrateChangeEvent filtrateChangeEvent) {
        int type = filtrateChangeEvent.getType();
        int isShowPos = filtrateChangeEvent.getIsShow();
        Log.e("hehe", " 视频  type " + type + "    isShowPos   " + isShowPos);

        // Only isShow 2 is acted on; type 1 sorts by createTime, type 2 by browseTimes, and any
        // other type keeps the current field while still taking the new sort method.
        switch (isShowPos) {
            case 2:
                switch (type) {
                    case 1:
                        mSortField = "createTime";//创建时间排序
                        break;
                    case 2:
                        mSortField = "browseTimes";//浏览次数排序
                        break;

                }
                mSortMethod = filtrateChangeEvent.getSortMethod();
                // Scrolls to the top and resets the page before the reload, because page 1
                // replaces the whole list.
                activity_coordinateVideo_rv.scrollToPosition(0);
                mPage = 1;
                requestVideoList(mSearchStr, mPage, true, false);
                break;

        }
    }

    private void initView() {
        // The dialog cannot be dismissed by the user or by touching outside; only the request
        // callbacks dismiss it.
        loading_dialog = new CustomProgressDialog(mContext, R.style.CustomProgressDialog);
        loading_dialog.setCanceledOnTouchOutside(false);
        loading_dialog.setCancelable(false);
        mQuickAdapter = new VideoListAdapter(mContext);
        mQuickAdapter.setNewData(mList);
        // Only the head image is registered as a child click view, so taps on it open the
        // creator's page while other taps open the video list.
        mQuickAdapter.addChildClickViewIds(R.id.item_video_head_iv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mQuickAdapter.setOnItemLongClickListener(this);

        StaggeredGridLayoutManager rvLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        activity_coordinateVideo_rv.setLayoutManager(rvLayoutManager);
        activity_coordinateVideo_rv.setAdapter(mQuickAdapter);
        activity_coordinateVideo_rv.setNestedScrollingEnabled(false);

        activity_coordinateVideo_srl.setOnRefreshListener(mOnRefreshListener);
        activity_coordinateVideo_srl.setOnLoadMoreListener(mOnLoadMoreListener);

    }

    /**
     * Opens the home page of the video's creator, read from mList at the tapped position.
     */
    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.item_video_head_iv:
                    Intent intent = new Intent(mContext, MyHomeActivity.class);
                    VideoInfo obj = mList.get(position);
                    Log.e("item_myPublish_head_iv", "" + obj.getCreateBy());
                    intent.putExtra("user_Id", obj.getCreateBy());
                    startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Pull-to-refresh starts again at page 1 with both request flags false.
     */
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            mPage = 1;
            requestVideoList(mSearchStr, mPage, false, false);
        }
    };

    /**
     * The page is raised before the request; if that page comes back empty or fails it is moved
     * back, so mPage 3 becomes 4 and returns to 3, and the next load-more asks for 4 again.
     */
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            mPage++;
            requestVideoList(mSearchStr, mPage, false, false);
        }
    };

    /**
     * Passes the tapped position with the search, sort and marker values this list used; request
     * code 300 is matched in onActivityResult.
     */
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(mContext, VideoListActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("searchValue", mSearchStr);
            intent.putExtra("sortField", mSortField);
            intent.putExtra("sortMethod", mSortMethod);
            intent.putExtra("markerId", mMarkerId);
            startActivityForResult(intent, 300);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 300 is handled; the returned VideoInfo replaces the row at the returned
        // position and only that row is redrawn.
        if (requestCode == 300 && resultCode == 300) {
            Bundle extras = data.getExtras();
            VideoInfo obj = (VideoInfo) extras.getSerializable("videoinfo");
            int pos = extras.getInt("position");
            mList.set(pos, obj);
            mQuickAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Views stay bound across view recreations and are unbound only here, which sets both bound
     * view fields to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;

        }
    }

    /**
     * Sends str, markerId and page as form parameters and the sort as a JSON string in jsonParam;
     * isButtonClickRequest only goes to the StringDialogCallback constructor. b is true only for
     * the reload after a top change, which then dismisses loading_dialog and shows a toast. page
     * is captured so the callbacks compare against the page requested, not the current mPage.
     */
    private void requestVideoList(String str, int page, boolean isButtonClickRequest, boolean b) {
        PostRequest<String> postRequest = OkGo.post("https://www.app-server.example/contentVideo/search");
        postRequest.params("searchValue", str);
        postRequest.params("markerId", mMarkerId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortField", mSortField);
            jsonObject.put("sortMethod", mSortMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest.params("jsonParam", jsonObject.toString());
        postRequest.params("page", page);
        postRequest.execute(new StringDialogCallback(mContext, isButtonClickRequest) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    // The active refresh or load-more indicator is stopped before
                                    // the HTTP code check, so it stops for any reply.
                                    if (null != activity_coordinateVideo_srl) {
                                        RefreshState state = activity_coordinateVideo_srl.getState();
                                        if (state == RefreshState.Refreshing) {
                                            activity_coordinateVideo_srl.finishRefresh();
                                        } else if (state == RefreshState.Loading) {
                                            activity_coordinateVideo_srl.finishLoadMore();
                                        }
                                    }
                                    // A non-200 reply returns here with the list and mPage
                                    // unchanged.
                                    if (response.code() != 200) return;
                                    Log.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));


                                    Type getTasktype = new TypeToken<BaseResponseModel<ArrayList<VideoInfo>>>() {
                                    }.getType();
                                    // The body goes through Base64Encrypt.decrypt before Gson
                                    // parses it into a BaseResponseModel holding an ArrayList of
                                    // VideoInfo.
                                    BaseResponseModel<ArrayList<VideoInfo>> resps = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), getTasktype);

                                    ArrayList<VideoInfo> respDate = resps.getData();
                                    // Code 0 is success; any other code takes the else branch.
                                    if (resps.getCode() == 0) {
                                        // An empty successful page 1 clears the list and shows the
                                        // empty view; an empty later page only moves mPage back.
                                        // Returning here skips isLoadCompleted and the b toast.
                                        if (0 == respDate.size()) {
                                            if (page == 1) {
                                                mQuickAdapter.clearMap();
                                                mList.clear();

                                                View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                                                mQuickAdapter.setEmptyView(emptyView);
                                                mQuickAdapter.notifyDataSetChanged();
                                            }

                                            if (page != 1) {
                                                mPage = page - 1;
                                            }
                                            return;
                                        }

                                        // Page 1 replaces every row; a later page appends and
                                        // notifies just the new range, so 20 rows plus 10 new ones
                                        // gives notifyItemRangeInserted(20, 10).
                                        if (page == 1) {
                                            mQuickAdapter.clearMap();
                                            mList.clear();
                                            mList.addAll(respDate);
                                            mQuickAdapter.notifyDataSetChanged();
                                        } else {
                                            int start = mList.size();
                                            mList.addAll(respDate);
                                            mQuickAdapter.notifyItemRangeInserted(start, respDate.size());

                                        }
                                        isLoadCompleted = true;
                                        if (b) {
                                            if (loading_dialog != null && loading_dialog.isShowing()) {
                                                loading_dialog.dismiss();
                                            }
                                            // isTop still holds the flag read at the long press,
                                            // before the toggle, and selects the toast text.
                                            if (isTop == 1) {
                                                ToastUtils.showShort(getResources().getString(R.string.txt_98));

                                            } else {
                                                ToastUtils.showShort(getResources().getString(R.string.txt_99));

                                            }
                                        }

                                    } else {
                                        // A failing code on a later page only moves mPage back; on
                                        // page 1 the list is cleared, the empty view set and the
                                        // server message shown.
                                        if (page != 1) {
                                            mPage = page - 1;
                                        } else {
                                            mQuickAdapter.clearMap();
                                            mList.clear();

                                            View emptyView = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                                            mQuickAdapter.setEmptyView(emptyView);
                                            mQuickAdapter.notifyDataSetChanged();
                                            ToastUtils.showShort(resps.getMsg());
                                        }
                                        if (loading_dialog != null && loading_dialog.isShowing()) {
                                            loading_dialog.dismiss();
                                        }

                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // On an error the list is left as it was; the page is moved
                                    // back, and the dialog and any active indicator are stopped.
                                    if (page != 1) {
                                        mPage = page - 1;
                                    }
                                    if (loading_dialog != null && loading_dialog.isShowing()) {
                                        loading_dialog.dismiss();
                                    }
                                    if (null != activity_coordinateVideo_srl) {
                                        RefreshState state = activity_coordinateVideo_srl.getState();
                                        if (state == RefreshState.Refreshing) {
                                            activity_coordinateVideo_srl.finishRefresh();
                                        } else if (state == RefreshState.Loading) {
                                            activity_coordinateVideo_srl.finishLoadMore();
                                        }
                                    }
                                }
                            }

        );
    }

    /**
     * Sticky, so an EventMessageSearch posted before the first registration is delivered when
     * onViewCreated registers; each event resets to page 1 with the new text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(EventMessageSearch eventMessageSearch) {
        String searchStr = eventMessageSearch.getMessage();
        mSearchStr = searchStr;
        mPage = 1;
        requestVideoList(mSearchStr, mPage, false, false);
        Log.e("getEventBusMsg", " 视频 " + searchStr);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns true in every path, so the long press is always consumed; the permission comes
        // from the "isSuper" value in SPUtils storage, and only 1 opens the dialog.
        VideoInfo o = (VideoInfo) adapter.getData().get(position);
        int id = o.getId();
        isTop = o.getIsTop();
        int isSuper = SPUtils.getInstance().getInt("isSuper");
        if (isSuper != 1) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.txt_95));

        // The message depends on whether the pressed video is currently on top.
        if (isTop == 1) {
            builder.setMessage(getResources().getString(R.string.txt_96));
        } else {
            builder.setMessage(getResources().getString(R.string.txt_97));
        }
        builder.setPositiveButton(getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Shown before the request. It is dismissed when the change fails, or by the list
                // reload that runs with b set to true.
                loading_dialog.show();


                // Sends the video id and its current isTop in the path; on code 0 page 1 is
                // reloaded with b true, otherwise the dialog is dismissed here.
                OkGo.<String>get("https://www.app-server.example/content/setTop/" + id + "/" + 2 + "/" + isTop)
                        .execute(new StringDialogCallback(mContext, false) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Log.d("setIsTop", "onSuccess: ");
                                if (response.code() != 200) {
                                    if (loading_dialog != null && loading_dialog.isShowing()) {
                                        loading_dialog.dismiss();
                                    }
                                    return;
                                }

                                String decrypt = Base64Encrypt.decrypt(response.body());
                                Log.d("setIsTop", "onSuccess: " + decrypt);
                                try {
                                    // A body that is not JSON or has no integer "code" lands in
                                    // the catch, which dismisses the dialog.
                                    JSONObject jsonObject = new JSONObject(decrypt);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        mPage = 1;
                                        requestVideoList(mSearchStr, mPage, false, true);
                                    } else if (loading_dialog != null && loading_dialog.isShowing()) {
                                        loading_dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (loading_dialog != null && loading_dialog.isShowing()) {
                                        loading_dialog.dismiss();
                                    }
                                }

                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                if (loading_dialog != null && loading_dialog.isShowing()) {
                                    loading_dialog.dismiss();
                                }
                            }
                        });
            }
        });


        // Cancel only closes the dialog; no request is sent.
        builder.setNegativeButton(getResources().getString(R.string.Cancel), (dialog, which) -> dialog.dismiss());
        builder.show();
        return true;
    }
}
