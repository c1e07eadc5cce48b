/*
 * Shows a paged list of voice items fetched by POST, with pull-to-refresh, load-more and a popup
 * that filters by free or paid. ButterKnife fills the annotated view fields. The refresh and
 * load-more listeners, the popup rows and loadData all call requestData, which decodes the
 * response body, parses it with Gson and replaces or appends rows in mList, the list the adapter
 * shows. requestData reads the shared mPage and mFiltrationType. Tapping a row opens
 * PlayAudioActivity with the whole list, and that activity's result can replace mList.
 */
package com.telvenix.shuoshuosousou.fragment.trace;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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
import com.telvenix.shuoshuosousou.bean.TraceAudioInfo;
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
import java.util.List;

/**
 * 文件描述：个人中心  语音
 */
public class TraceAudioFragment extends BaseLazyFragment {
    @BindView(R.id.activity_myTunein_rv)
    RecyclerView activity_myTunein_rv;
    @BindView(R.id.activity_myTunein_back_iv)
    ImageView activity_myTunein_back_iv;
    @BindView(R.id.activity_myTunein_filtration_tv)
    TextView activity_myTunein_filtration_tv;
    @BindView(R.id.activity_myTunein_srl)
    SmartRefreshLayout activity_myTunein_srl;

    /**
     * Set only on the first view creation; it is the Context for the adapters, the popup and the
     * request's dialog callback.
     */
    private FragmentActivity mContext;
    /**
     * Kept across view recreation so the same inflated layout, with its adapter and listeners, is
     * reused instead of built again.
     */
    private View mRootView;
    private Unbinder mUnbinder;

    /**
     * 1-based page number of the latest request; it is advanced before a load-more and stepped
     * back when that page comes back empty.
     */
    private int mPage = 1;
    private String mSearchStr = "";
    /**
     * This exact list object is given to the adapter in initView, so it is changed in place and
     * followed by notifyDataSetChanged, never reassigned.
     */
    private ArrayList<MyPublishInfo> mList = new ArrayList<>();
    private AudioListAdapter mQuickAdapter;
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh restarts at page 1; requestData clears mList only once page 1 returns
            // rows, or shows the empty view if it returns none.
            mPage = 1;
            requestData(mPage, false);
        }
    };
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is advanced before the request; if it comes back empty, requestData resets
            // mPage to pager - 1, so an empty page 4 leaves mPage at 3 and the next load-more asks
            // for page 4 again.
            mPage++;
            requestData(mPage, false);
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; the filter text opens the popup.
            switch (v.getId()) {
                case R.id.activity_myTunein_filtration_tv:
                    showPopupWindow();
                    break;
            }
        }
    };
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The cast to ArrayList relies on the adapter's data being the ArrayList mList set in
            // initView, and the extra needs MyPublishInfo to be Parcelable.
            List<MyPublishInfo> mPlayArray = adapter.getData();
            Intent intent = new Intent(mContext, PlayAudioActivity.class);
            intent.putParcelableArrayListExtra("audio", (ArrayList<? extends Parcelable>) mPlayArray);
            intent.putExtra("position", position);
            intent.putExtra("isListen", true);
            // Request code 100 is matched in onActivityResult, together with result code 100.
            startActivityForResult(intent, 100);
        }
    };

    private PopupWindow mPopupWindow;
    /**
     * Adapter for the filter popup rows; each row only shows its string.
     */
    private BaseQuickAdapter mPopupQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup_filtration) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_popup_filtration_tv, item);
        }
    };
    private OnItemClickListener mPopupRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Rows 0, 1 and 2 map straight to mFiltrationType, and each restarts from page 1 with
            // a loading dialog so the filtered list replaces the current one.
            mPopupWindow.dismiss();
            switch (position) {
                case 0:
                    mPage = 1;
                    mFiltrationType = 0;
                    requestData(mPage, true);
                    break;
                case 1:
                    mPage = 1;
                    mFiltrationType = 1;
                    requestData(mPage, true);
                    break;
                case 2:
                    mPage = 1;
                    mFiltrationType = 2;
                    requestData(mPage, true);
                    break;
            }
        }
    };

    /**
     * Defaults to 0, so loads made before any filter is picked send no isFree parameter.
     */
    private int mFiltrationType;
    /**
     * Makes popup construction run once; without it mPopupList would gain three more entries on
     * every open.
     */
    private boolean mInitPopWindow;
    ArrayList<String> mPopupList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The first creation inflates the layout; later creations detach the cached root from its
        // old parent, because a view can have only one parent, and clear isFirstLoadView so
        // onViewCreated skips setup.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.activity_my_tunein, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every creation so the annotated fields point at the views inside
        // mRootView.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapter and listener setup runs only for a freshly inflated layout, since a reused root
        // keeps them.
        if (isFirstLoadView) {
            mContext = getActivity();
            initView();
            initData();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Fetches page 1 with a dialog unless a non-empty page has already arrived; requestData
        // sets isLoadCompleted only in that case.
        if (!isLoadCompleted) requestData(1, true);
    }

    private void initData() {
        activity_myTunein_filtration_tv.setOnClickListener(mOnClickListener);
        activity_myTunein_back_iv.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        mQuickAdapter = new AudioListAdapter(mContext, false);
        // The adapter is handed mList itself, which is why requestData and onActivityResult change
        // mList and then notify.
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.addChildClickViewIds(R.id.item_myPublish_head_iv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        activity_myTunein_rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        activity_myTunein_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                0, getResources().getColor(R.color.transparent)));
        activity_myTunein_rv.setAdapter(mQuickAdapter);
        activity_myTunein_rv.setNestedScrollingEnabled(false);
        activity_myTunein_srl.setOnRefreshListener(mOnRefreshListener);
        activity_myTunein_srl.setOnLoadMoreListener(mOnLoadMoreListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 brings back an "audio" list, which then replaces the shown rows;
        // any other result leaves the list as it is.
        if (requestCode == 100 && resultCode == 100) {
            mList.clear();
            mList.addAll(data.getParcelableArrayListExtra("audio"));
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    private void showPopupWindow() {
        if (!mInitPopWindow) {
            @SuppressLint("InflateParams") View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popuwindow_time_filtration, null);
            mPopupList.add(getResources().getString(R.string.all_List));
            mPopupList.add(getResources().getString(R.string.free));
            mPopupList.add(getResources().getString(R.string.txt_100));

            RecyclerView mRv = contentView.findViewById(R.id.popupWindow_filtration_rv);
            mPopupQuickAdapter.setNewData(mPopupList);
            mPopupQuickAdapter.setOnItemClickListener(mPopupRvOnItemClickListener);
            mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mRv.setAdapter(mPopupQuickAdapter);
            mRv.setNestedScrollingEnabled(false);
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mInitPopWindow = true;
        }
        // Anchored below the filter text with a 5 pixel horizontal offset.
        mPopupWindow.showAsDropDown(activity_myTunein_filtration_tv, 5, 0, 0);
    }

    /**
     * pager is the page to fetch and isShowDialog chooses whether the callback shows a progress
     * dialog; contentType is always sent as 0.
     */
    private void requestData(int pager, boolean isShowDialog) {
        PostRequest<String> post = OkGo.post("https://www.app.example/browseRecord/contentVoice");
        post.params("page", pager);
        post.params("contentType", 0);
        // Rows 1 and 2 of the filter popup ask for free (isFree 0) or paid (1) voices only.
        if (mFiltrationType != 0) post.params("isFree", mFiltrationType - 1);
        post.execute(new StringDialogCallback(mContext, isShowDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Responses with any HTTP code other than 200 stop here without parsing.
                if (response.code() != 200) return;
                Log.e("getAudioTrace", Base64Encrypt.decrypt(response.body()));
                // The field can be null because the binding's unbind sets it to null.
                if (activity_myTunein_srl != null) {
                    // Ends whichever gesture started the request; filter and lazy loads leave the
                    // layout in neither state, so nothing is finished for them.
                    if (activity_myTunein_srl.getState() == RefreshState.Refreshing) {
                        activity_myTunein_srl.finishRefresh();
                    } else if (activity_myTunein_srl.getState() == RefreshState.Loading) {
                        activity_myTunein_srl.finishLoadMore();
                    }
                }
                Type type = new TypeToken<BaseResponseModel<TraceAudioInfo>>() {
                }.getType();
                Gson gson = new Gson();
                // The body goes through Base64Encrypt.decrypt before Gson parses it as
                // BaseResponseModel<TraceAudioInfo>; a model code other than 0 changes nothing.
                BaseResponseModel<TraceAudioInfo> model = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (model.getCode() == 0) {
                    ArrayList<MyPublishInfo> rows = model.getData().getRows();
                    // An empty page 1 clears the list and shows the empty view; an empty later
                    // page steps mPage back one. Both cases show the txt_101 toast.
                    if (rows.size() == 0) {
                        if (pager == 1) {
                            mList.clear();
                            View mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.emptyview_nodata, null, false);
                            mQuickAdapter.setEmptyView(mEmptyView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (pager != 1) mPage = pager - 1;
                        ToastUtils.showShort(R.string.txt_101);
                    } else {
                        // Page 1 replaces the rows and later pages append; isLoadCompleted then
                        // stops loadData from fetching again.
                        if (pager == 1) mList.clear();
                        mList.addAll(rows);
                        mQuickAdapter.notifyDataSetChanged();
                        isLoadCompleted = true;
                    }
                }
            }
        });
    }

}
