/*
 * Shows a paged list of teletext posts and keeps it in step with search text, pull-to-refresh,
 * load-more and a time filter. Every change funnels into requestTeletextList, which posts the
 * search text, a one-based page, an optional creator id and an optional time window, then decodes
 * the body before Gson parses it. mList is the adapter's own data: page 1 replaces it, later pages
 * append, and an empty or failed later page rolls mPage back. Typing is debounced by 800 ms
 * through a Handler, and filter changes arrive as sticky EventBus events. A tapped item opens
 * PlayTeletextActivity, and a matching result removes that row.
 */
package com.telvenix.shuoshuosousou.fragment.my.home;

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
 * Implements ClearEditText.MyTextWatcher so that initView can register the fragment itself to
 * receive afterTextChanged from the search box.
 */
public class MyHome_Teletext_Fragment extends BaseLazyFragment implements ClearEditText.MyTextWatcher {
    private FragmentActivity mContext;
    private View mRootView;
    private Unbinder mUnbinder;
    @BindView(R.id.merchantFabuTeletext_rv)
    RecyclerView merchantFabuTeletext_rv;
    @BindView(R.id.merchantFabuTeletext_search)
    View merchantFabuTeletext_search;
    private MerchantTeletextListAdapter mQuickAdapter;
    /**
     * The same list object is handed to the adapter in initView, so changing it and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private ArrayList<TeletextListInfo> mList = new ArrayList<>();
    /**
     * One-based page counter. Load-more advances it before the request, and the callbacks step it
     * back when a later page comes back empty or fails.
     */
    private int mPage = 1;
    @BindView(R.id.base_search_et)
    ClearEditText base_search_et;
    @BindView(R.id.merchantFabuTeletext_srl)
    SmartRefreshLayout merchantFabuTeletext_srl;
    private String mMerchantId;
    private String mSearchStr = "";
    /**
     * 0 means all time, 1 one day, 2 one week and 3 one month, as mapped in requestTeletextList.
     * Only filter events change it.
     */
    private int mFiltrationType;
    private Handler handler = new Handler();

    public MyHome_Teletext_Fragment() {
    }

    /**
     * A nonzero userId hides the search box and adds a createBy parameter to every request.
     */
    public MyHome_Teletext_Fragment(int userId) {
        mUserId = userId;
    }

    /**
     * Fires 800 ms after the last text change and reloads page 1 with the current search text.
     * editString stays null until the first change.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (editString != null) {
                mPage = 1;
                requestTeletextList(mSearchStr, mPage, mFiltrationType, false);
            }
        }
    };
    private String editString;

    private int mUserId = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused. Because a View can have only one parent, it is
        // detached from its old parent here. Setting isFirstLoadView to false keeps onViewCreated
        // from initialising again and from registering with EventBus a second time.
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
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) {
            mMerchantId = SPUtils.getInstance().getString("merchant_Id");
            mContext = getActivity();
            EventBus.getDefault().register(this);
            initView();
        }
        // Runs on every view creation. The overridden loadData only sends a request while
        // isLoadCompleted is false.
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted turns true only after a non-empty page has been added, so an empty or
        // failed first load is asked for again the next time loadData runs. This call is the only
        // one that passes true as the last argument.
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
        merchantFabuTeletext_rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        merchantFabuTeletext_rv.setAdapter(mQuickAdapter);
        merchantFabuTeletext_rv.setNestedScrollingEnabled(false);
        merchantFabuTeletext_srl.setOnRefreshListener(mOnRefreshListener);
        merchantFabuTeletext_srl.setOnLoadMoreListener(mOnLoadMoreListener);
        base_search_et.addMyTextChangedListener(this);
        // When another user's posts are shown, the search box is hidden.
        if (mUserId != 0) {
            merchantFabuTeletext_search.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        //延迟查询
        if (delayRun != null) {
            //每次editText有变化的时候，则移除上次发出的延迟线程
            handler.removeCallbacks(delayRun);
        }
        // Removing the pending runnable before posting it again restarts the timer. For example,
        // typing "a" and then "b" 300 ms later sends one request, 800 ms after the "b".
        mSearchStr = s.toString();
        editString = s.toString();
        handler.postDelayed(delayRun, 800);
    }


    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh always starts from page 1. It clears the search box and reads back its now
            // empty, trimmed text, so the refreshed list is unfiltered by search.
            mPage = 1;
            base_search_et.setText("");
            mSearchStr = base_search_et.getText().toString().trim();
            requestTeletextList(mSearchStr, mPage, mFiltrationType, false);
        }
    };

    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The pre-increment means mPage already holds the page being requested, which lets the
            // callbacks restore page - 1.
            requestTeletextList(mSearchStr, ++mPage, mFiltrationType, false);
        }
    };

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position is sent to PlayTeletextActivity and returned in the result, so the same
            // row can be removed afterwards.
            ArrayList<TeletextListInfo> data = (ArrayList<TeletextListInfo>) adapter.getData();
            TeletextListInfo item = data.get(position);
            item.getUserId();
            SPUtils.getInstance().getInt("userid");
            Intent intent = new Intent(mContext, PlayTeletextActivity.class);
            intent.putExtra("teletextId", item.getId());
            intent.putExtra("isMy", isMine);
            intent.putExtra("position", position);
            // onActivityResult acts only when both the request code and the result code are 310.
            startActivityForResult(intent, 310);
        }
    };

    private boolean isMine = false;

    /**
     * The flag is passed to PlayTeletextActivity as the "isMy" extra.
     */
    public MyHome_Teletext_Fragment(boolean is) {
        isMine = is;
    }

    /**
     * Because the subscription is sticky, a filter event posted before registration is still
     * delivered when the fragment registers. Type 1 applies the new filter and reloads page 1,
     * while type 2 is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventMsgFiltration(EventMsgFiltration msg) {
        switch (msg.getType()) {
            case 1:
                mFiltrationType = msg.getFiltrationType();
                mPage = 1;
                requestTeletextList(mSearchStr, mPage, mFiltrationType, false);
                break;
            case 2:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending debounce so it cannot fire after destruction. The unregister call
        // pairs with the single register made on the first view creation.
        handler.removeCallbacks(delayRun);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The last argument is forwarded unchanged to StringDialogCallback.
     */
    private void requestTeletextList(String searchValue, int page, int filtrationType, boolean b) {
        PostRequest<String> post = OkGo.post("https://www.app-backend.example/contentGraphic/searchMyRelease");
        post.params("searchValue", searchValue);
        post.params("page", page);
        if (mUserId != 0) {
            post.params("createBy", mUserId);
            Log.d("userid", "requestTeletextList: " + mUserId);
        }

        // Only filters 1 to 3 add a startTime, but any nonzero value adds an endTime. For example,
        // filter 2 sends startTime = getWeekTime() and endTime = generateTimestamp(), while filter
        // 0 sends neither.
        switch (filtrationType) {
            case 0://全部
                break;
            case 1://一天
                post.params("startTime", TimeUtils.getDayTime());
                break;
            case 2://一周
                post.params("startTime", TimeUtils.getWeekTime());
                break;
            case 3://一个月
                post.params("startTime", TimeUtils.getMonthTime());
                break;
        }
        if (filtrationType != 0)
            post.params("endTime", TimeUtils.generateTimestamp());

        post.execute(new StringDialogCallback(mContext, b) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Finishes whichever animation is running, refresh or load-more. The null check
                // matters because unbind sets this field to null.
                if (merchantFabuTeletext_srl != null) {
                    if (merchantFabuTeletext_srl.getState() == RefreshState.Refreshing) {
                        merchantFabuTeletext_srl.finishRefresh();
                    } else if (merchantFabuTeletext_srl.getState() == RefreshState.Loading) {
                        merchantFabuTeletext_srl.finishLoadMore();
                    }
                }
                // On a non-200 response the method returns without touching the list or mPage.
                if (response.code() != 200) {
                    return;
                }
                LongLog.e("search", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<ArrayList<TeletextListInfo>>>() {
                }.getType();
                // The body is decrypted before parsing, and the same decrypt call also feeds the
                // log line above. The anonymous TypeToken subclass keeps the generic element type
                // that Gson needs.
                BaseResponseModel<ArrayList<TeletextListInfo>> baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                ArrayList<TeletextListInfo> listInfos = baseResponseModel.getData();
                if (baseResponseModel.getCode() == 0) {
                    // On an empty page, page 1 clears the list and shows the empty view. A later
                    // page only rolls mPage back, so with mPage at 3 and nothing returned, mPage
                    // becomes 2 and the next load-more asks for page 3 again.
                    if (listInfos.size() == 0) {
                        //无更多数据
                        if (page == 1) {
                            mList.clear();
                            View view = getLayoutInflater().inflate(R.layout.emptyview_nopush, null, false);
                            mQuickAdapter.setEmptyView(view);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1)
                            mPage = page - 1;
                        return;
                    }
                    // Page 1 replaces the contents and later pages append.
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(listInfos);
                    mQuickAdapter.notifyDataSetChanged();
                    isLoadCompleted = true;
                } else {
                    // A nonzero server code on a later page only rolls back mPage. On page 1 it
                    // empties the list, shows the empty view and toasts the server message.
                    if (page != 1)
                        mPage = page - 1;
                    else {
                        mList.clear();
                        View view = getLayoutInflater().inflate(R.layout.emptyview_nopush, null, false);
                        mQuickAdapter.setEmptyView(view);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(baseResponseModel.getMsg());
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request leaves the list as it was and undoes the page advance, so the
                // next load-more retries the same page.
                if (page != 1)
                    mPage = page - 1;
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
        if (requestCode == 310 && resultCode == 310) {
            // The position comes back from PlayTeletextActivity. Because mList is the adapter's
            // data, removing from it and notifying drops the row.
            int position = data.getExtras().getInt("position");
            mList.remove(position);
            mQuickAdapter.notifyDataSetChanged();
        }
    }
}
