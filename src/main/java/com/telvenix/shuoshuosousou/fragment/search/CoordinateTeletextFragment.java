/*
 * Shows a paged, sortable list of picture-and-text posts for one marker, fetched by POSTing a
 * search to the server and decoding the Base64Encrypt-decrypted JSON into TeletextListInfo rows.
 * Three triggers all funnel into requestTeletextList: a sticky EventMessageSearch that sets the
 * query, a FiltrateChangeEvent that sets the sort, and the pull-to-refresh and load-more gestures.
 * mPage, mSearchStr and the sort fields are shared state that each request reads and that the
 * callbacks roll back or reset. A long press lets a user whose stored isSuper flag is 1 toggle the
 * post's pinned state, after which page 1 is reloaded.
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
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.activity.play.PlayTeletextActivity;
import com.telvenix.shuoshuosousou.adapter.TeletextListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.TeletextListInfo;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.event.FiltrateChangeEvent;
import com.telvenix.shuoshuosousou.okgocallback.CustomProgressDialog;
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
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own long-click listener so the pin dialog can read and write the fragment's isTop
 * and loading_dialog fields.
 */
public class CoordinateTeletextFragment extends BaseLazyFragment implements OnItemLongClickListener{

    @BindView(R.id.activity_coordinateTeletext_rv)
    RecyclerView activity_coordinateTeletext_rv;
    @BindView(R.id.activity_coordinateTeletext_srl)
    SmartRefreshLayout activity_coordinateTeletext_srl;
    /**
     * Kept after the first inflation, so the same view tree and list contents survive the
     * fragment's view being destroyed and recreated.
     */
    private View mRootView;
    private Unbinder mUnbinder;

    private FragmentActivity mContext;
    private int mMerchantId;
    /**
     * Taken from the arguments and sent as the markerId parameter of every search request.
     */
    private int mMarkerId;
    /**
     * Backing rows for the adapter; a page-1 result replaces its contents and any later page is
     * appended.
     */
    private ArrayList<TeletextListInfo> mList = new ArrayList<>();
    private TeletextListAdapter mQuickAdapter;
    /**
     * One-based page number of the last page requested; refresh, a new query, a sort change or a
     * pin change reset it to 1.
     */
    private int mPage = 1;
    private int mIsSuper;
    /**
     * Holds the last query received through EventMessageSearch, so refresh, load-more and sort
     * changes repeat the same search.
     */
    private String mSearchStr = "";
    private CustomProgressDialog loading_dialog;
    /**
     * Copied from the long-pressed item before it is toggled; it is sent in the pin request and
     * later chooses which toast the reload shows.
     */
    private int isTop;

    /**
     * Sort used until a FiltrateChangeEvent replaces it: newest first by creation time.
     */
    private String mSortField = "createTime";
    private String mSortMethod = "desc";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new inflation marks the view as first-loaded, which onViewCreated uses to do one-time
        // setup only once.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_coordinate_teletext, container, false);
        } else {
            // A reused view may still be attached to its old container, and Android throws if a
            // view that has a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }

        // Binding runs on every view creation because the unbinder clears the two view fields.
        mUnbinder = ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments, EventBus registration and adapter setup run only on the first view, so the
        // subscriber is registered once and paired with the unregister in onDestroy; missing
        // argument keys read as 0.
        if (isFirstLoadView){
            mMerchantId = getArguments().getInt("is_merchantId");
            mMarkerId = getArguments().getInt("markerId");
            mIsSuper = getArguments().getInt("isSuper");
            // mContext must be set before registering, because a sticky EventMessageSearch is
            // delivered during registration and the request it starts passes mContext to its
            // callback.
            mContext = getActivity();
            // 注册
            EventBus.getDefault().register(this);

            initView();
        }

        // Runs on every view creation; loadData below stops issuing requests once isLoadCompleted
        // has been set by a non-empty page.
        lazyLoadData();
    }

    //接收事件
    @Subscribe
    public void onEventMainThread(FiltrateChangeEvent event) {
        //发射出去的事件
        int type = event.getType();
        // Only isShow value 1 changes the list; 0, 2 and any other value are ignored.
        int isShowPos = event.getIsShow();
        Log.e("hehe", " 图文  type " + type + "    isShowPos   "+ isShowPos);
        switch (isShowPos) {
            case 0:
                break;
            case 1:
                // Type 1 sorts by creation time and type 2 by browse count; any other type keeps
                // the previous field but still takes the new sort method.
                switch (type){
                    case 1:
                        mSortField = "createTime";
                        break;
                    case 2:
                        mSortField = "browseTimes";
                        break;
                }
                mSortMethod = event.getSortMethod();
                // For example, type 2 with method "asc" sets browseTimes/asc, scrolls to the top
                // and requests page 1 with the loading dialog shown, so the new order replaces the
                // list.
                activity_coordinateTeletext_rv.scrollToPosition(0);
                mPage = 1;
                requestTeletextList(mSearchStr, mPage, true, false);
                break;
            case 2:
                break;

        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests the current page with the loading dialog shown, but only until a non-empty page
        // has arrived.
        if (!isLoadCompleted){
            requestTeletextList(mSearchStr, mPage, true, false);
        }
    }

    private void initView() {

        // A single blocking progress dialog shared by the pin flow and the reload it triggers; it
        // cannot be dismissed by touch or the back key, so the code must dismiss it itself.
        loading_dialog = new CustomProgressDialog(mContext, R.style.CustomProgressDialog);
        // 设置点击进度对话框外的区域对话框不消失
        loading_dialog.setCanceledOnTouchOutside(false);
        //点击返回键不能取消dialog
        loading_dialog.setCancelable(false);

        mQuickAdapter = new TeletextListAdapter(mContext, R.layout.item_my_merchant_publish_teletext);
        mQuickAdapter.setNewData(mList);
        // Taps on these views go to the child-click listener, which sends the avatar to the
        // author's profile and the title or row body to the post.
        mQuickAdapter.addChildClickViewIds(R.id.item_teletextList_head_iv, R.id.relative_root,
                R.id.item_teletextList_title_tv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mQuickAdapter.setOnItemLongClickListener(this);

        activity_coordinateTeletext_rv.setAdapter(mQuickAdapter);
        // Turns off the list's own nested scrolling so it does not fight the refresh layout or any
        // parent scroller.
        activity_coordinateTeletext_rv.setNestedScrollingEnabled(false);

        activity_coordinateTeletext_srl.setOnRefreshListener(mOnRefreshListener);
        activity_coordinateTeletext_srl.setOnLoadMoreListener(mOnLoadMoreListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
        // Clears the bound view fields, which the request callbacks check for null before touching
        // the refresh layout.
        if (mUnbinder != null){
            mUnbinder.unbind();
        }
    }

    /**
     * The Intent and row fields are reused across clicks; they hold only the values for the latest
     * avatar tap.
     */
    private OnItemChildClickListener mOnItemChildClickListener = new OnItemChildClickListener(){
        Intent mIntent;
        TeletextListInfo mTeletextListInfo;
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()){
                case R.id.item_teletextList_head_iv:
                    mIntent = new Intent(mContext, MyHomeActivity.class);
                    // Opens the post author's profile, passing createBy as user_Id.
                    mTeletextListInfo = mList.get(position);
                    mIntent.putExtra("user_Id", mTeletextListInfo.getCreateBy());
                    startActivity(mIntent);
                    break;
                case R.id.item_teletextList_title_tv:
                // A tap on the title or the row body opens the same player as a whole-row click,
                // passing the post id as teletextId.
                case R.id.relative_root:
                    TeletextListInfo teletextListInfo = (TeletextListInfo) adapter.getData().get(position);
                    Intent intent = new Intent(mContext, PlayTeletextActivity.class);
                    intent.putExtra("teletextId", teletextListInfo.getId());
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Handles taps on the row outside the registered child views by opening the post in
     * PlayTeletextActivity.
     */
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 点击的条目的信息
            TeletextListInfo teletextListInfo = (TeletextListInfo) adapter.getData().get(position);
            Intent intent = new Intent(mContext, PlayTeletextActivity.class);
            intent.putExtra("teletextId", teletextListInfo.getId());
            startActivity(intent);
        }
    };

    /**
     * Sends one page of the search, with showLoading controlling the callback's progress dialog
     * and isTopRefresh marking a reload that follows a pin change. The callback finishes whichever
     * refresh or load-more gesture is running, then replaces or appends rows, or rolls mPage back.
     */
    private void requestTeletextList(String searchValue, int page, boolean showLoading, boolean isTopRefresh) {
        PostRequest<String> request = OkGo.post("https://www.app-server.example/contentGraphic/search");
        request.params("searchValue", searchValue);
        Log.e("requestTeletextList", "" + mMerchantId);
        request.params("markerId", mMarkerId);
        // The sort is sent as a JSON string in the jsonParam form field rather than as separate
        // parameters.
        JSONObject object = new JSONObject();
        try {
            object.put("sortField", mSortField);
            object.put("sortMethod", mSortMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.params("jsonParam", object.toString());
        request.params("page", page);
        request.execute(new StringDialogCallback(mContext, showLoading) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // Ends the spinner of whichever gesture started this request; for a request not
                // started by a gesture the state matches neither and nothing is finished.
                if (activity_coordinateTeletext_srl != null){
                    if (activity_coordinateTeletext_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateTeletext_srl.finishRefresh();
                    } else if (activity_coordinateTeletext_srl.getState() == RefreshState.Loading) {
                        activity_coordinateTeletext_srl.finishLoadMore();
                    }
                }

                // Only HTTP 200 is decoded; any other status just ends the spinner and leaves the
                // list as it was.
                switch (response.code()) {

                    case 200:

                        LongLog.e("search", Base64Encrypt.decrypt(response.body()));
                        // The body is decrypted and parsed as a response model whose data is the
                        // list of posts for this page.
                        Type type = new TypeToken<BaseResponseModel<ArrayList<TeletextListInfo>>>() {
                        }.getType();
                        BaseResponseModel<ArrayList<TeletextListInfo>> mBaseResponseModel =
                                new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        ArrayList<TeletextListInfo> mPage1 = mBaseResponseModel.getData();

                        switch (mBaseResponseModel.getCode()){
                            case 0:
                                // An empty page means the search has no more results: on page 1
                                // the list is emptied and an empty view is shown.
                                if (mPage1.size() == 0) {    // 搜索结束
                                    if (page == 1){
                                        mList.clear();
                                        View emptyview = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                                        mQuickAdapter.setEmptyView(emptyview);
                                        mQuickAdapter.notifyDataSetChanged();
                                    }
                                    // For example, if load-more raised mPage from 3 to 4 and page
                                    // 4 is empty, mPage returns to 3, so the next load-more asks
                                    // for page 4 again.
                                    if (page != 1){
                                        mPage = page-1;
                                    }
                                }else {
                                    // A non-empty page 1 replaces the old rows, while any later
                                    // page is appended to them.
                                    if (page == 1){
                                        mList.clear();
                                    }
                                    mList.addAll(mPage1);
                                    mQuickAdapter.notifyDataSetChanged();
                                    // Once set, loadData stops issuing requests on later view
                                    // creations.
                                    isLoadCompleted = true;
                                    // Only the reload after a pin change closes the blocking
                                    // dialog here and confirms the change with a toast.
                                    if (isTopRefresh) {
                                        if (null != loading_dialog && loading_dialog.isShowing()){
                                            loading_dialog.dismiss();
                                        }
                                        // isTop still holds the item's value from before the
                                        // toggle, and it selects which of the two messages is
                                        // shown.
                                        if (isTop == 1) {
                                            ToastUtils.showShort(getResources().getString(R.string.txt_98));
                                        } else {
                                            ToastUtils.showShort(getResources().getString(R.string.txt_99));
                                        }
                                    }
                                }
                                break;
                            // A non-zero server code rolls back a load-more page, or on page 1
                            // empties the list, shows the empty view and toasts the server's
                            // message.
                            default:
                                if (page != 1){
                                    mPage = page-1;
                                }else {
                                    mList.clear();
                                    View emptyview = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                                    mQuickAdapter.setEmptyView(emptyview);
                                    mQuickAdapter.notifyDataSetChanged();
                                    ToastUtils.showShort(mBaseResponseModel.getMsg());
                                }
                                if (null != loading_dialog && loading_dialog.isShowing()){
                                    loading_dialog.dismiss();
                                }
                                break;
                        }

                        break;

                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request rolls back a load-more page so it can be retried, closes the
                // blocking dialog and ends any running gesture spinner.
                if (page != 1){
                    mPage = page-1;
                }
                if (null != loading_dialog && loading_dialog.isShowing()){
                    loading_dialog.dismiss();
                }
                if (activity_coordinateTeletext_srl != null){
                    if (activity_coordinateTeletext_srl.getState() == RefreshState.Refreshing) {
                        activity_coordinateTeletext_srl.finishRefresh();
                    } else if (activity_coordinateTeletext_srl.getState() == RefreshState.Loading) {
                        activity_coordinateTeletext_srl.finishLoadMore();
                    }
                }
            }
        });
    }

    //刷新
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pull-to-refresh restarts at page 1 without the progress dialog, since the refresh
            // header already shows progress.
            mPage = 1;
            requestTeletextList(mSearchStr, mPage, false, false);
        }
    };

    // 加载更多
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // mPage advances before the request. It steps back when the page comes back empty,
            // the server code is non-zero or the request fails.
            mPage++;
            requestTeletextList(mSearchStr, mPage, false, false);
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(EventMessageSearch msg) {
        // Sticky delivery also hands the most recent query to a newly registered fragment. Each
        // new query restarts at page 1.
        String message =  msg.getMessage();
        mSearchStr = message;
        mPage = 1;
        requestTeletextList(message, mPage, false, false);
        Log.e("getEventBusMsg", " 图文 " + message);
    }


    /**
     * 设置或取消帖子置顶
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The id and the current pin flag are read from the pressed row before any dialog is
        // shown.
        final TeletextListInfo teletextListInfo = (TeletextListInfo) adapter.getData().get(position);
        final int id = teletextListInfo.getId();
        isTop = teletextListInfo.getIsTop();

        // The pin dialog appears only when the isSuper value stored in SPUtils is 1; for any other
        // user the long press does nothing visible.
        if (SPUtils.getInstance().getInt("isSuper") == 1){
            AlertDialog.Builder alertDialog =  new AlertDialog.Builder(mContext);
            alertDialog.setTitle(getResources().getString(R.string.txt_95));
            if (isTop == 1) {   // 置顶
                alertDialog.setMessage(getResources().getString(R.string.txt_96));
            } else {
                alertDialog.setMessage(getResources().getString(R.string.txt_97));
            }
            alertDialog.setPositiveButton(getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The blocking dialog stays up until the pin request fails, is rejected, or
                    // the reload that follows it finishes.
                    loading_dialog.show();
                    // The post id, a fixed 3 and the current isTop flag are sent as path segments
                    // of a GET request.
                    OkGo.get("https://www.app-server.example/content/setTop/" + id + "/" + "3" + "/" + isTop )
                            .execute(new StringDialogCallback(mContext, false) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);

                                    Log.d("setIsTop", "onSuccess: ");

                                    switch (response.code()) {
                                        case 200:
                                            String setTop = Base64Encrypt.decrypt(response.body());
                                            Log.d("setIsTop", "onSuccess: " + setTop);

                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(setTop);
                                                // Server code 0 means the change was applied, so
                                                // page 1 is reloaded with isTopRefresh set, and that
                                                // reload dismisses the dialog and shows the toast.
                                                if (jsonObject.getInt("code") == 0){

                                                    mPage = 1;
                                                    requestTeletextList(mSearchStr, mPage, false, true);
                                                    // Returns early so the dialog below is not dismissed
                                                    // before the reload has finished.
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                    // Reached on a non-200 status, a non-zero server code or a
                                    // body that is not valid JSON; closes the dialog with no
                                    // toast.
                                    if (null != loading_dialog && loading_dialog.isShowing()){
                                        loading_dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    if (null != loading_dialog && loading_dialog.isShowing()){
                                        loading_dialog.dismiss();
                                    }
                                }

                            });
                }
            });
            // Cancel only closes the confirm dialog; no request is sent and the loading dialog is
            // never shown.
            alertDialog.setNegativeButton(getResources().getString(R.string.Cancel), (dialog, which) -> {
                dialog.dismiss();
            });
            alertDialog.show();
        }
        // The press is consumed either way, so the post does not also open on release.
        return true;
    }
}
