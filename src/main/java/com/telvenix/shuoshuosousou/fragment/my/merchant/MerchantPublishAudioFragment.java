/*
 * Lists published audio items fetched page by page from a POST endpoint, with a debounced search
 * box, pull-to-refresh, load-more and a time filter that arrives over EventBus. Every trigger ends
 * in requestAudioList, whose callback decrypts the body, parses it with Gson and writes into
 * mList, the same list the adapter shows, so each change is followed by notifyDataSetChanged.
 * mPage, mSearchStr and mFiltrationType are shared state: triggers set them before a request, and
 * the callback rolls mPage back when a later page fails or comes back empty. Tapping a row hands
 * the whole list to the player activity, and a swipe menu removes a row locally before asking the
 * server to delete it.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant;

import android.content.Intent;
import android.graphics.Color;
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
import com.telvenix.shuoshuosousou.adapter.MyPublishAudioAdapter;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.EventMsgFiltration;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.LongLog;
import com.telvenix.shuoshuosousou.utils.TimeUtils;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MerchantPublishAudioFragment extends BaseLazyFragment implements ClearEditText.MyTextWatcher {

    /**
     * Kept across view recreation so onCreateView can hand back the same inflated tree instead of
     * inflating again.
     */
    private View mRootView;
    private Unbinder mUnbinder;
    @BindView(R.id.merchantFabuVoice_rv)
    SwipeRecyclerView merchantFabuVoice_rv;
    @BindView(R.id.merchantFabuVoice_search)
    View merchantFabuVoice_search;
    @BindView(R.id.base_search_et)
    ClearEditText base_search_et;
    private String editString;
    private Utils mUtils;
    @BindView(R.id.activity_merchantPublishAudio_srl)
    SmartRefreshLayout activity_merchantPublishAudio_srl;
    private MyPublishAudioAdapter mQuickAdapter;
    private ArrayList<MyPublishInfo> mList = new ArrayList<MyPublishInfo>();
    /**
     * One-based page of the last request; load-more raises it before sending, and the callbacks
     * lower it again when that page yields nothing.
     */
    private int mPage = 1;
    private String mSearchStr = "";
    private String mMerchantId;
    private FragmentActivity mContext;
    private Handler handler = new Handler();
    /**
     * Time filter code: 0 means all time, 1 today, 2 this week, 3 this month, as mapped in
     * requestAudioList.
     */
    private int mFiltrationType;
    /**
     * Runs once the search text has been unchanged for 800 ms, restarting from page 1 with the
     * loading dialog shown.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //接口请求
            if (editString != null) {
                mPage = 1;
                requestAudioList(mSearchStr, mPage, mFiltrationType, true);
            }
        }
    };
    /**
     * Pull-to-refresh also empties the search box and reads it back, so mSearchStr becomes empty
     * and page 1 of the unfiltered-by-text list is requested.
     */
    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mPage = 1;
            base_search_et.setText("");
            mSearchStr = base_search_et.getText().toString().trim();
            requestAudioList(mSearchStr, mPage, mFiltrationType, false);
        }
    };
    private OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Pre-increment so the request asks for the next page; on failure or an empty result
            // the callback restores the previous value.
            requestAudioList(mSearchStr, ++mPage, mFiltrationType, false);
        }
    };
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The adapter's data is mList itself, so the player receives every loaded item and the
            // tapped index; request code 100 is what onActivityResult checks.
            ArrayList list = (ArrayList) adapter.getData();
            Intent intent = new Intent(mContext, PlayAudioActivity.class);
            intent.putParcelableArrayListExtra("audio", list);
            intent.putExtra("position", position);
            startActivityForResult(intent, 100);
        }
    };

    public MerchantPublishAudioFragment() {
    }

    public MerchantPublishAudioFragment(boolean isRelease) {
        this.isRelease = isRelease;
    }

    private int mUserId = 0;

    /**
     * A nonzero id adds a createBy parameter to every list request; zero lists without that
     * restriction.
     */
    public MerchantPublishAudioFragment(int userId) {
        this.mUserId = userId;
        // Kept in the arguments too, which the system hands back when it recreates the fragment
        // through the empty constructor.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the id from the arguments, so a recreated fragment still filters by the same
        // user.
        if (getArguments() != null) mUserId = getArguments().getInt("userId");
        if (mRootView == null) {
            // Tells onViewCreated whether this is a fresh tree needing adapter, listeners and
            // EventBus registration.
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_merchant_publish_audio, container, false);
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            isFirstLoadView = false;
        }
        // Binding runs on every call, so the view fields point into the reused tree as well.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup happens only for a freshly inflated tree; registering the same subscriber twice
        // would make EventBus throw.
        if (isFirstLoadView) {
            mMerchantId = SPUtils.getInstance().getString("merchant_Id");
            mContext = getActivity();
            EventBus.getDefault().register(this);
            initView();
        }
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // isLoadCompleted turns true only after a page with items arrives, so until then each lazy
        // load retries page mPage with the dialog.
        if (!isLoadCompleted) {
            Log.e("loadData", "loaddata");
            requestAudioList(mSearchStr, mPage, mFiltrationType, true);
        }
    }

    boolean isRelease;

    private void initView() {
        mQuickAdapter = new MyPublishAudioAdapter(mContext);
        // The adapter holds mList directly, so clearing or adding to mList changes what it shows
        // once notified.
        mQuickAdapter.setNewData(mList);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        merchantFabuVoice_rv.setSwipeMenuCreator(swipeMenuCreator);
        merchantFabuVoice_rv.setOnItemMenuClickListener(mMenuItemClickListener);
        merchantFabuVoice_rv.setAdapter(mQuickAdapter);
        activity_merchantPublishAudio_srl.setOnRefreshListener(mOnRefreshListener);
        activity_merchantPublishAudio_srl.setOnLoadMoreListener(mOnLoadMoreListener);
        base_search_et.addMyTextChangedListener(this);
        mUtils = new Utils(getActivity());
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Each keystroke cancels the pending search; typing three characters within 800 ms of each
        // other sends one request, 800 ms after the last.
        if (delayRun != null) {
            //每次editText有变化的时候，则移除上次发出的延迟线程
            handler.removeCallbacks(delayRun);
        }
        // mSearchStr changes immediately, so a load-more fired during the delay already uses the
        // new text.
        mSearchStr = s.toString();
        editString = s.toString();
        //延迟800ms，如果不再输入字符，则执行该线程的run方法
        handler.postDelayed(delayRun, 800);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 100 from the player replaces the list with the one it returns.
        if (requestCode == 100 && resultCode == 100) {
            if (mList != null) {
                mList.clear();
            }
            mList.addAll(data.getParcelableArrayListExtra("audio"));
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky, so a filter event posted before this fragment registered is still delivered on
     * registration; only type 0 (time filter) is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventMsgFiltration(EventMsgFiltration msg) {
        int type = msg.getType();
        //0表示筛选时间
        if (type == 0) {
            int filtrationType = msg.getFiltrationType();
            mFiltrationType = filtrationType;
            /*进行重新请求列表数据*/
            mPage = 1;
            requestAudioList(mSearchStr, mPage, mFiltrationType, false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void requestAudioList(String searchStr, final int page, int filtrationType, boolean isShowDialog) {
        PostRequest<String> postRequest = OkGo.<String>post("https://api.example/contentVoice/searchMyRelease");
        postRequest.params("searchValue", searchStr, new boolean[0]);
        postRequest.params("page", page, new boolean[0]);
        // isDeploy is always sent as 1; searchValue and page come from the caller.
        postRequest.params("isDeploy", 1, new boolean[0]);
        if (mUserId != 0) {
            postRequest.params("createBy", mUserId, new boolean[0]);
        }
        // Codes 1 to 3 add a startTime from TimeUtils; any nonzero code, including values outside
        // 1 to 3, also sends endTime as the current timestamp, while 0 sends neither.
        switch (filtrationType) {
            case 0://默认筛选的时候所有时间
                break;
            case 1://今天
                postRequest.params("startTime", TimeUtils.getDayTime(), new boolean[0]);
                break;
            case 2://本周
                postRequest.params("startTime", TimeUtils.getWeekTime(), new boolean[0]);
                break;
            case 3://本月
                postRequest.params("startTime", TimeUtils.getMonthTime(), new boolean[0]);
                break;
        }
        if (filtrationType != 0) {
            postRequest.params("endTime", TimeUtils.generateTimestamp(), new boolean[0]);
        }
        // isShowDialog decides whether StringDialogCallback shows a loading dialog; debounced
        // search and lazy load pass true, refresh, load-more and filter pass false.
        postRequest.execute(new StringDialogCallback(mContext, isShowDialog) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The layout field may be null once the bindings are cleared, so the indicator is
                // stopped only while it is still bound; whichever of refresh or load-more is
                // running is finished.
                if (activity_merchantPublishAudio_srl != null) {
                    if (activity_merchantPublishAudio_srl.getState() == RefreshState.Refreshing) {
                        activity_merchantPublishAudio_srl.finishRefresh();
                    } else if (activity_merchantPublishAudio_srl.getState() == RefreshState.Loading) {
                        activity_merchantPublishAudio_srl.finishLoadMore();
                    }
                }
                // On a non-200 status a later page is given back: failing to load page 3 sets
                // mPage to 2, so the next load-more asks for 3 again.
                if (response.code() != 200) {
                    if (page != 1) mPage = page - 1;
                    return;
                }
                LongLog.e("contentVoiceSearch", Base64Encrypt.decrypt(response.body()));
                Type type = new TypeToken<BaseResponseModel<ArrayList<MyPublishInfo>>>() {
                }.getType();
                // The body is decrypted before Gson parses it into a response whose data is the
                // list of items.
                BaseResponseModel<ArrayList<MyPublishInfo>> bean = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                ArrayList<MyPublishInfo> list = bean.getData();
                // Code 0 means success; any other code is treated as a failed request.
                if (bean.getCode() == 0) {
                    // An empty first page clears the list and shows the no-publish empty view,
                    // while an empty later page just rolls mPage back.
                    if (list.size() == 0) {
                        if (page == 1) {
                            mList.clear();
                            View view = LayoutInflater.from(mContext).inflate(R.layout.emptyview_nopublish, null, false);
                            mQuickAdapter.setEmptyView(view);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            mPage = page - 1;
                        }
                    } else {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            mList.clear();
                        }
                        mList.addAll(list);
                        mQuickAdapter.notifyDataSetChanged();
                        isLoadCompleted = true;//isLoadCompleted设置为true就不会自动刷新
                    }
                } else {
                    // A failed later page keeps what is shown and rolls mPage back; a failed first
                    // page clears the list, shows the no-data view and toasts the server message.
                    if (page != 1) {
                        mPage = page - 1;
                    } else {
                        mList.clear();
                        View view = LayoutInflater.from(mContext).inflate(R.layout.emptyview_nodata, null, false);
                        mQuickAdapter.setEmptyView(view);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors follow the same rollback as a non-200 status.
                if (page != 1) mPage = page - 1;
                if (activity_merchantPublishAudio_srl != null) {
                    if (activity_merchantPublishAudio_srl.getState() == RefreshState.Refreshing) {
                        activity_merchantPublishAudio_srl.finishRefresh();
                    } else if (activity_merchantPublishAudio_srl.getState() == RefreshState.Loading) {
                        activity_merchantPublishAudio_srl.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Every row gets one right-side menu item, red, white text, dp_70 wide and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.holo_red_light)
                    .setText(getResources().getString(R.string.txt_22)) // 文字，还可以设置文字颜色，大小等。。
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The row is removed from mList and the screen before the delete request is sent; a
            // failed delete shows a toast but does not put the row back.
            menuBridge.closeMenu();
            // position indexes mList, which is the adapter's data, so it names the swiped row.
            String id = mList.get(position).getId();
            mList.remove(position);
            mQuickAdapter.notifyDataSetChanged();
            mUtils.setDeleteMedia("https://api.example/contentVoice/delete/" + id, id, new StringDialogCallback(getActivity(), false) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    if (response.code() != 200) {
                        return;
                    }
                    if (activity_merchantPublishAudio_srl != null) {
                        if (activity_merchantPublishAudio_srl.getState() == RefreshState.Refreshing) {
                            activity_merchantPublishAudio_srl.finishRefresh();
                        } else if (activity_merchantPublishAudio_srl.getState() == RefreshState.Loading) {
                            activity_merchantPublishAudio_srl.finishLoadMore();
                        }
                    }
                    Type type = new TypeToken<BaseResponseModel<Object>>() {
                    }.getType();
                    BaseResponseModel<Object> bean = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                    // A nonzero code in the decrypted reply means the server did not delete the
                    // item.
                    if (bean.getCode() != 0) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_90));
                    }
                }
            });
        }
    };
}
