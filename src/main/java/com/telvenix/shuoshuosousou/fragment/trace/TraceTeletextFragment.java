/*
 * Shows a paged, sortable list of teletext browse records in a RecyclerView wrapped in a
 * pull-to-refresh layout. The root view is inflated once and reused when the fragment's view is
 * recreated. Each fetch goes through requestTeletextList, which posts the page number and the
 * current sort settings, decodes the response, and then either replaces or appends to mList before
 * notifying the adapter. mPage moves forward when more rows are loaded and is rolled back when a
 * later page fails or comes back empty. A BrowseChangeEvent whose isShow is 1 changes the sort and
 * restarts from page 1.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayTeletextActivity;
import com.telvenix.shuoshuosousou.adapter.TeletextListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.TeletextListInfo;
import com.telvenix.shuoshuosousou.bean.TraceTeletextInfo;
import com.telvenix.shuoshuosousou.event.BrowseChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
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

public class TraceTeletextFragment extends BaseLazyFragment {

    /**
     * ButterKnife.bind in onCreateView fills these fields, and the ViewBinding's unbind sets them
     * back to null.
     */
    @BindView(R.id.activity_coordinateTeletext_rv)
    RecyclerView activity_coordinateTeletext_rv;
    @BindView(R.id.activity_coordinateTeletext_srl)
    SmartRefreshLayout activity_coordinateTeletext_srl;
    /**
     * Cached across view recreations, so the list and the adapter setup survive when the
     * fragment's view is rebuilt.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    private FragmentActivity mContext;
    /**
     * This is the list passed to the adapter in initView; the request callbacks clear and append
     * to it, then call notifyDataSetChanged.
     */
    private ArrayList<TeletextListInfo> mList = new ArrayList<>();
    private TeletextListAdapter mQuickAdapter;
    /**
     * Holds the 1-based number of the last page requested by load-more.
     */
    private int mPage = 1;
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh always asks for page 1 with no dialog; mPage goes back to 1 only once that
            // response returns HTTP 200.
            requestTeletextList(1, false);
        }
    };
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request is sent, for example from 2 to 3. If page 3
            // fails or comes back empty, the callbacks decrement it to 2, so the next load-more
            // asks for page 3 again.
            mPage++;
            requestTeletextList(mPage, false);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call the layout is inflated and isFirstLoadView is flagged. Later calls
        // reuse the cached view, which must first be detached from its old parent because Android
        // refuses to add a view that already has one.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_coordinate_teletext, container, false);
        } else {
            isFirstLoadView = false;
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One-time setup happens only on the first inflation, which keeps the adapter from being
        // rebuilt and prevents a second EventBus registration, which EventBus rejects.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
            EventBus.getDefault().register(this);
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted is set after the first non-empty page arrives, so later loadData calls
        // do not fetch again.
        if (!isLoadCompleted) {
            requestTeletextList(mPage, true);
        }
    }

    private void initView() {
        mQuickAdapter = new TeletextListAdapter(mContext, R.layout.item_my_merchant_publish_teletext);
        mQuickAdapter.setNewData(mList);
        // Clicks on these child ids go to mOnItemChildClickListener; taps elsewhere on the row go
        // to mRvOnItemClickListener.
        mQuickAdapter.addChildClickViewIds(R.id.item_teletextList_head_iv,
                R.id.relative_root, R.id.item_teletextList_title_tv);//设置Item 子控件点击事件
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);//设置Item 点击事件
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);//设置子空间点击事件
        activity_coordinateTeletext_rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        activity_coordinateTeletext_rv.setAdapter(mQuickAdapter);
        activity_coordinateTeletext_rv.setNestedScrollingEnabled(false);

        activity_coordinateTeletext_srl.setOnRefreshListener(mOnRefreshListener);
        activity_coordinateTeletext_srl.setOnLoadMoreListener(mOnLoadMoreListener);
    }

    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener() {
        private Intent mIntent;
        private TeletextListInfo mTeletextListInfo;

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // The avatar opens the poster's home page using the user id, and the root layout opens
            // the player using the content id.
            switch (view.getId()) {
                case R.id.item_teletextList_head_iv:
                    mIntent = new Intent(mContext, MyHomeActivity.class);
                    // position indexes mList directly, relying on it being the list given to the
                    // adapter.
                    mTeletextListInfo = mList.get(position);
                    mIntent.putExtra("user_Id", mTeletextListInfo.getUserId());
                    startActivity(mIntent);
                    break;
                case R.id.relative_root:
                    TeletextListInfo teletextListInfo = (TeletextListInfo) adapter.getData().get(position);
                    Intent intent = new Intent(mContext, PlayTeletextActivity.class);
                    intent.putExtra("teletextId", teletextListInfo.getContentId());
                    startActivity(intent);
                    break;
            }

        }
    };
    /**
     * A whole-row tap opens PlayTeletextActivity with the row's content id as "teletextId".
     */
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            TeletextListInfo teletextListInfo = (TeletextListInfo) adapter.getData().get(position);
            Intent intent = new Intent(mContext, PlayTeletextActivity.class);
            intent.putExtra("teletextId", teletextListInfo.getContentId());
            startActivity(intent);
        }
    };

    /**
     * Every request sends this sort state inside jsonParam; the defaults are creation time,
     * descending.
     */
    private String mSortField = "createTime";
    private String mSortMethod = "desc";

    @Subscribe
    public void onEventMainThread(BrowseChangeEvent event) {
        int type = event.getType();
        int isShowPos = event.getIsShow();
        Log.e("hehe", " 图文  type " + type + "    isShowPos   " + isShowPos);

        // Events with any other isShow value are ignored, so they leave this tab's sort and list
        // unchanged.
        if (isShowPos != 1) {
            return;
        }

        // Type 1 sorts by creation time and type 2 by browse count. Any other type keeps the
        // previous field, but the sort method is still taken from the event.
        switch (type) {
            case 1://最新排序
                mSortField = "createTime";
                break;
            case 2://热度排序
                mSortField = "browseTimes";
                break;
        }
        mSortMethod = event.getSortMethod();

        //滑动到顶部
        activity_coordinateTeletext_rv.scrollToPosition(0);
        // The list is reset to page 1 with a dialog shown; the old rows stay visible until the
        // page-1 response clears and replaces them.
        mPage = 1;
        requestTeletextList(mPage, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onViewCreated on first load.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求图文资讯
     */
    private void requestTeletextList(final int page, boolean isShowDialog) {

        // contentType and page are sent as form parameters, while the sort settings travel as one
        // JSON string under jsonParam.
        PostRequest postRequest = OkGo.<String>post("https://www.app.example/browseRecord/contentGraphic")
                .params("contentType", 3)
                .params("page", page);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortField", mSortField);
            jsonObject.put("sortMethod", mSortMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest.params("jsonParam", jsonObject.toString());

        postRequest.execute(new StringDialogCallback(mContext, isShowDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // The view fields can already be null from unbind when a late response arrives.
                // Whichever animation is running, refresh or load-more, is stopped.
                if (activity_coordinateTeletext_srl != null) {
                    if (activity_coordinateTeletext_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateTeletext_srl.finishRefresh();
                    } else if (activity_coordinateTeletext_srl.getState() == RefreshState.Loading) {
                        activity_coordinateTeletext_srl.finishLoadMore();
                    }
                }

                // Any code other than 200 leaves the list and mPage untouched on this path.
                if (response.code() == 200) {
                    if (page == 1) {
                        mPage = 1;
                    }
                    // The body is passed through Base64Encrypt.decrypt twice, once to log it and
                    // once to parse it with Gson.
                    LongLog.e("search", Base64Encrypt.decrypt(response.body()));
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseResponseModel<TraceTeletextInfo>>() {
                    }.getType();
                    BaseResponseModel<TraceTeletextInfo> model = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                    if (model.getCode() == 0) {
                        ArrayList<TeletextListInfo> rows = model.getData().getRows();
                        // For an empty page 1, the list is cleared and the no-trace empty view is
                        // shown. For a later empty page, mPage is rolled back, for example from 4
                        // to 3, and the rows already shown are kept.
                        if (rows.size() == 0) {
                            if (page == 1) {
                                mList.clear();
                                View view = getLayoutInflater().inflate(R.layout.emptyview_notrace, null, false);
                                mQuickAdapter.setEmptyView(view);
                                mQuickAdapter.notifyDataSetChanged();
                            }
                            if (page != 1)
                                mPage--;
                            return;
                        }
                        // Page 1 replaces the list, while any later page appends its rows to what
                        // is already shown.
                        if (page == 1) {
                            mList.clear();
                        }
                        mList.addAll(rows);
                        mQuickAdapter.notifyDataSetChanged();
                        isLoadCompleted = true;
                    } else {
                        //若接口报错则回退页码，首页时显示空视图并提示
                        if (page != 1) {
                            mPage--;
                        } else {
                            mList.clear();
                            View view = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                            mQuickAdapter.setEmptyView(view);
                            mQuickAdapter.notifyDataSetChanged();
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same rollback as an empty page, so a failed load-more can be retried for the
                // same page.
                if (page != 1) {
                    mPage--;
                }
                if (activity_coordinateTeletext_srl != null) {
                    if (activity_coordinateTeletext_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateTeletext_srl.finishRefresh();
                    } else if (activity_coordinateTeletext_srl.getState() == RefreshState.Loading) {
                        activity_coordinateTeletext_srl.finishLoadMore();
                    }
                }
            }
        });
    }
}
