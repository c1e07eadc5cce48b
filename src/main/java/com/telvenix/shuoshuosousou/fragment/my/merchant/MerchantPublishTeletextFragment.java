/*
 * Shows a paged, searchable list of TeletextListInfo items, fetched by POST and decoded with
 * Base64Encrypt before Gson parses them. Pull-to-refresh, load-more, an 800 ms debounced search
 * box and sticky EventMsgFiltration events all lead into requestTeletextList. That method adds a
 * creator id when mUserId is non-zero and a start/end time window when the filter type is
 * non-zero. Results land in mList, which the adapter shares, so each update changes that list in
 * place and then notifies the adapter. mPage is the shared page cursor: refresh, search and filter
 * reset it to 1, and the callback steps it back when a later page fails. Tapping a row opens
 * PlayTeletextActivity with request code 310, and a matching result removes that row.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.telvenix.shuoshuosousou.activity.play.PlayTeletextActivity;
import com.telvenix.shuoshuosousou.adapter.MerchantTeletextListAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.EventMsgFiltration;
import com.telvenix.shuoshuosousou.bean.TeletextListInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.telvenix.shuoshuosousou.utils.TimeUtils;
import com.velratix.ryim.view.ClearEditText;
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

/**
 * @Description: 商户发布的图文列表
 */
public class MerchantPublishTeletextFragment extends BaseLazyFragment implements ClearEditText.MyTextWatcher {
    /**
     * Filled by ButterKnife in onCreateView from the cached root view; the binding throws if any
     * of these ids is missing from the layout.
     */
    @BindView(R.id.merchantFabuTeletext_rv)
    RecyclerView merchantFabuTeletext_rv;
    /**
     * Hidden in initView whenever a user id was given, so the search box is only offered when the
     * list is not limited to one creator.
     */
    @BindView(R.id.merchantFabuTeletext_search)
    View merchantFabuTeletext_search;
    @BindView(R.id.merchantFabuTeletext_srl)
    SmartRefreshLayout merchantFabuTeletext_srl;
    @BindView(R.id.base_search_et)
    ClearEditText base_search_et;

    /**
     * Returned by bind and held here.
     */
    private Unbinder mUnbinder;
    /**
     * Cached across view recreations so onCreateView reuses the same inflated tree instead of
     * inflating it again.
     */
    private View mRootView;
    /**
     * Set once, on the first view creation; later used for the adapter, the request's dialog
     * callback and inflating empty views.
     */
    private FragmentActivity mContext;
    private String mMerchantId;

    /**
     * Backing list handed to the adapter by setNewData; it is cleared and appended in place so
     * notifyDataSetChanged shows every change.
     */
    private ArrayList<TeletextListInfo> mList = new ArrayList<>();
    private MerchantTeletextListAdapter mQuickAdapter;
    /**
     * One-based page. Load-more increments it before sending, and the callback steps it back when
     * that page is empty, rejected or fails.
     */
    private int mPage = 1;
    /**
     * Sent as searchValue; it starts empty and is emptied again by a refresh.
     */
    private String mSearchStr = "";
    /**
     * Runs the debounced search: each text change cancels any pending delayRun and posts it again.
     */
    private Handler handler = new Handler();
    private Runnable delayRun;
    /**
     * Stays null until the first text change, so delayRun does nothing before the user has typed.
     */
    private String editString;
    /**
     * Non-zero limits results to that creator (sent as createBy) and hides the search box;
     * restored from the arguments.
     */
    private int mUserId = 0;
    /**
     * 0 means no time window; 1, 2 and 3 select the day, week or month start time in
     * requestTeletextList.
     */
    private int mFiltrationType;


    /**
     * The system uses this constructor when it recreates the fragment; onCreateView then restores
     * mUserId and isMine from the saved arguments.
     */
    public MerchantPublishTeletextFragment() {
        // Each constructor builds the same debounced search: restart at page 1 with the current
        // text and show the loading dialog.
        delayRun = new Runnable() {
            @Override
            public void run() {
                if (editString != null) {
                    mPage = 1;
                    requestTeletextList(mSearchStr, mPage, mFiltrationType, true);
                }
            }
        };
    }

    /**
     * Passed to PlayTeletextActivity as the isMy extra; restored from the arguments.
     */
    private boolean isMine;

    public MerchantPublishTeletextFragment(int userId) {
        mUserId = userId;
        // Kept in the arguments too, which the system hands back when it recreates the fragment
        // through the empty constructor.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
        delayRun = new Runnable() {
            @Override
            public void run() {
                if (editString != null) {
                    mPage = 1;
                    requestTeletextList(mSearchStr, mPage, mFiltrationType, true);
                }
            }
        };
    }

    /**
     * 是否是我的
     */
    public MerchantPublishTeletextFragment(boolean isMine) {
        this.isMine = isMine;
        // Kept in the arguments too, as in the constructor above.
        Bundle args = new Bundle();
        args.putBoolean("isMine", isMine);
        setArguments(args);
        delayRun = new Runnable() {
            @Override
            public void run() {
                if (editString != null) {
                    mPage = 1;
                    requestTeletextList(mSearchStr, mPage, mFiltrationType, true);
                }
            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both keys are read whichever constructor stored them; a missing key yields 0 or false,
        // so the userId constructor leaves isMine false and the isMine constructor leaves mUserId
        // 0.
        if (getArguments() != null) {
            mUserId = getArguments().getInt("userId");
            isMine = getArguments().getBoolean("isMine");
        }
        // The first creation inflates the layout. Later calls detach the cached root from its old
        // parent, because a view can have only one parent, and clear isFirstLoadView so
        // onViewCreated skips one-time setup.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_merchant_publish_teletext, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every view creation because the fields must point into mRootView.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One-time setup. EventBus registration is paired with unregister in onDestroy.
        // Registering the same subscriber twice would throw.
        if (isFirstLoadView) {
            mMerchantId = SPUtils.getInstance().getString("merchant_Id");
            mContext = getActivity();
            EventBus.getDefault().register(this);
            initView();
        }
        // Runs on every view creation; loadData's isLoadCompleted check decides whether a request
        // is actually sent.
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted becomes true only after a page with rows arrives, so an empty or failed
        // first load is tried again on the next lazy load.
        if (!isLoadCompleted) {
            Log.e("loadData", "图文loaddata");
            requestTeletextList(mSearchStr, mPage, mFiltrationType, true);
        }
    }

    private void initView() {
        mQuickAdapter = new MerchantTeletextListAdapter(mContext, R.layout.item_my_merchant_publish_teletext);
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.addChildClickViewIds(R.id.item_teletextList_head_iv);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);

        merchantFabuTeletext_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        merchantFabuTeletext_rv.setAdapter(mQuickAdapter);
        merchantFabuTeletext_rv.setNestedScrollingEnabled(false);
        merchantFabuTeletext_srl.setOnRefreshListener(mOnRefreshListener);
        merchantFabuTeletext_srl.setOnLoadMoreListener(mOnLoadMoreListener);
        base_search_et.addMyTextChangedListener(this);

        // A creator-limited list gets no search box; see mUserId.
        if (mUserId != 0)
            merchantFabuTeletext_search.setVisibility(View.GONE);
    }

    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh drops any search term: the box is emptied and mSearchStr is read back from
            // it, so page 1 is fetched without text filtering and without the dialog.
            mPage = 1;
            base_search_et.setText("");
            mSearchStr = base_search_et.getText().toString().trim();
            requestTeletextList(mSearchStr,mPage,mFiltrationType,false);
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Pre-increment keeps mPage and the request in step. From page 2 it asks for 3, and if
            // page 3 comes back empty or fails the callback sets mPage back to 2.
            requestTeletextList(mSearchStr,++mPage,mFiltrationType,false);
        }
    };

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes the adapter data, which is mList.
            ArrayList<TeletextListInfo> list = (ArrayList<TeletextListInfo>) adapter.getData();
            TeletextListInfo teletextListInfo = list.get(position);
            teletextListInfo.getUserId();
            SPUtils.getInstance().getInt("userid");
            Intent intent = new Intent(mContext, PlayTeletextActivity.class);
            // The row position travels with the intent, so the result can name the row to drop.
            intent.putExtra("teletextId", teletextListInfo.getId());
            intent.putExtra("isMy", isMine);
            intent.putExtra("position", position);
            startActivityForResult(intent, 310);
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        if (delayRun != null) {
            //每次editText有变化的时候则移除上次发出的延迟线程
            handler.removeCallbacks(delayRun);
        }
        // mSearchStr changes at once, so a load-more or filter request sent before the delay
        // already uses the new text.
        mSearchStr = s.toString();
        editString = s.toString();
        //延迟800ms，如果不再输入字符，则执行该线程
        handler.postDelayed(delayRun, 800);
    }

    /**
     * Sticky, so a filter posted before this fragment registered is still delivered when it
     * registers. Only type 1 is acted on; other types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventMsgFiltration(EventMsgFiltration eventMsg) {
        switch (eventMsg.getType()) {
            case 1://图文筛选
                mFiltrationType = eventMsg.getFiltrationType();//1,2,3,0
                mPage = 1;
                // Filter changes reload page 1 without the dialog.
                requestTeletextList(mSearchStr, mPage, mFiltrationType, false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests one page. Comparing currentPage with 1 tells a fresh load, which replaces the list,
     * from a load-more, which appends or rolls mPage back. isShowDialog is passed to
     * StringDialogCallback.
     */
    private void requestTeletextList(String searchValue, int currentPage, int filtrationType, boolean isShowDialog) {
        PostRequest<String> request = OkGo.post("https://api.example/contentGraphic/searchMyRelease");
        // The empty boolean array fills OkGo's optional replace flag, so the default applies.
        request.params("searchValue", searchValue, new boolean[0]);
        request.params("page", currentPage, new boolean[0]);
        if (mUserId != 0) {
            request.params("createBy", mUserId, new boolean[0]);
            Log.d("userid", "requestTeletextList: " + mUserId);
        }
        // Types 1 to 3 take startTime from TimeUtils' day, week or month helper; any other value
        // sends no startTime.
        switch (filtrationType) {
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
        // endTime is added for every non-zero type.
        if (filtrationType != 0) {
            request.params("endTime", TimeUtils.generateTimestamp(), new boolean[0]);
        }
        request.execute(new StringDialogCallback(mContext, isShowDialog) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Stop whichever animation is running. The null check skips this once the view
                // field has been cleared.
                if (merchantFabuTeletext_srl != null) {
                    if (merchantFabuTeletext_srl.getState() == RefreshState.Refreshing) {
                        merchantFabuTeletext_srl.finishRefresh();
                    } else if (merchantFabuTeletext_srl.getState() == RefreshState.Loading) {
                        merchantFabuTeletext_srl.finishLoadMore();
                    }
                }
                // A non-200 reply leaves the list unchanged and steps a later page back.
                if (response.code() != 200) {
                    if (currentPage != 1) mPage = currentPage - 1;
                    return;
                }
                LongLog.e("search", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<ArrayList<TeletextListInfo>>>() {
                }.getType();
                // The body is decrypted again here, then Gson parses it into a response model
                // holding a list.
                BaseResponseModel<ArrayList<TeletextListInfo>> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                ArrayList<TeletextListInfo> data = baseResponseModel.getData();
                // Code 0 means success. An empty page 1 clears the list and shows the no-publish
                // empty view; an empty later page only rolls mPage back. Example: page 1 returns
                // 10 rows and page 2 is empty, so 10 rows remain and mPage is 1.
                if (baseResponseModel.getCode() == 0) {
                    if (data.size() == 0) {
                        if (currentPage == 1) {//下拉刷新操作
                            mList.clear();
                            View noDataView = LayoutInflater.from(mContext).inflate(R.layout.emptyview_nopublish, null, false);
                            mQuickAdapter.setEmptyView(noDataView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (currentPage != 1) {//上拉加载
                            mPage = currentPage - 1;
                        }
                        return;
                    }
                    // Page 1 replaces the list; later pages append.
                    if (currentPage == 1) {
                        mList.clear();
                    }
                    mList.addAll(data);
                    mQuickAdapter.notifyDataSetChanged();
                    isLoadCompleted = true;
                } else {
                    // Any other code: a later page just rolls back, while page 1 clears the list,
                    // shows a different empty view and toasts the server message.
                    String msg = baseResponseModel.getMsg();
                    if (currentPage != 1) {//上拉加载
                        mPage = currentPage - 1;
                    } else {//下拉刷新
                        mList.clear();
                        View noDataView = LayoutInflater.from(mContext).inflate(R.layout.emptyview_nopush, null, false);
                        mQuickAdapter.setEmptyView(noDataView);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(msg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed later page steps mPage back so the next load-more asks for the same
                // page again.
                if (currentPage != 1) mPage = currentPage - 1;
                if (merchantFabuTeletext_srl != null) {
                    if (merchantFabuTeletext_srl.getState() == RefreshState.Refreshing) {
                        merchantFabuTeletext_srl.finishRefresh();
                    } else if (merchantFabuTeletext_srl.getState() == RefreshState.Loading) {
                        merchantFabuTeletext_srl.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and result codes must be 310. The returned position must still index
        // the same row in mList, because that row is removed.
        if (requestCode == 310 && resultCode == 310) {
            Bundle extras = data.getExtras();
            int position = extras.getInt("position");
            mList.remove(position);
            mQuickAdapter.notifyDataSetChanged();
        }
    }
}
