/*
 * Shows a paged, searchable list of fans fetched from the server and lets the user tick which ones
 * to include, keeping the picks in the shared Constant.userIds list. Typing in the search box is
 * debounced and reloads page 1. Pull-to-refresh also reloads page 1, and load-more asks for the
 * next page. All three go through requestData, which merges rows into mList and rolls mPage back
 * when a later page fails or is empty. Row checkboxes, the select-all box and the count label are
 * kept in step with Constant.userIds through isAllSelect. A copy taken in onCreate is put back
 * when the user presses back, so only leaving through the done button keeps the changes.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AttentionListInfo;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InformantActivity extends BaseActivity implements ClearEditText.MyTextWatcher {

    @BindView(R.id.notifier_rv)
    RecyclerView notifier_rv;//通知集合

    @BindView(R.id.srl_notifier)
    SmartRefreshLayout srl_notifier;//下拉刷新

    @BindView(R.id.base_activity_title_iv)
    ImageView base_activity_title_iv;//回退按钮

    @BindView(R.id.tv_comment)
    TextView tv_comment;//完成按钮

    @BindView(R.id.base_search_et)
    ClearEditText base_search_et;

    @BindView(R.id.base_activity_title_tv)
    TextView tv_title;
    @BindView(R.id.select_box)
    CheckBox select_box;
    @BindView(R.id.select_num)
    TextView select_num;

    /**
     * Rows loaded so far across all pages; cleared whenever page 1 comes back.
     */
    private ArrayList<AttentionListInfo.RowsBean> mList = new ArrayList<>();
    /**
     * Mirrors the select-all box and is recomputed by isAllSelect() after each change.
     */
    private boolean isAllSelect = false;

    /**
     * Last requested page; advanced before a load-more and stepped back when that page fails or
     * returns no rows.
     */
    private int mPage = 1;
    /**
     * Current search text, sent as the nickName parameter; empty until the user types.
     */
    private String mSearchStr = "";
    private Activity mContext;

    /**
     * Set on every text change; the delayed runnable only sends a request once this is non-null.
     */
    private String editString;
    private Handler handler = new Handler();
    /**
     * Runs 800 ms after the last keystroke and reloads page 1 for the current search text with the
     * progress dialog shown.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {

            //在Runnable中调用请求数据
            if (editString != null) {
                mPage = 1;
                requestData(mSearchStr,mPage, true);
            }

        }
    };
    /**
     * Selection as it stood when the screen opened, restored by onBackPressed.
     */
    private List<String> initUserIds;
    /**
     * Maps an adapter position to its checked state as last bound or toggled; positions refer to
     * mList, so it is cleared whenever page 1 replaces the rows.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifier);
        mContext = this;
        initBase(this);
        // Views are bound after setContentView so the annotated fields can be found in the layout.
        ButterKnife.bind(this);

        // The snapshot is taken before any toggle can change the shared list.
        initUserIds = new ArrayList<>();
        initUserIds.addAll(Constant.userIds);
        initView();

        // The first load uses page 1 and an empty search, with the dialog shown.
        requestData(mSearchStr,1, true);
    }


    private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mString = "";
            // Starts again from page 1 with the current search text and no dialog; the pull
            // indicator is stopped in the request callbacks.
            mPage = 1;
            requestData(mSearchStr,mPage, false);
        }
    };

    /**
     * Bumps the page before asking; if the request fails or returns no rows, requestData sets
     * mPage back so the same page is asked for again next time.
     */
    private OnLoadMoreListener mOnLoadMoreListener = refreshlayout -> {
        mPage++;
        requestData(mSearchStr,mPage, false);
    };

    String mString = "";
    int number = 0;

    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            // Back goes through onBackPressed, which restores the selection from the snapshot.
            case R.id.base_activity_title_iv:
                onBackPressed();
                break;
            // Done only finishes and skips onBackPressed, so the edited selection stays in
            // Constant.userIds.
            case R.id.tv_comment:
                finish();
                break;

            default:
                break;
        }
    };
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AttentionListInfo.RowsBean, BaseViewHolder>(R.layout.item_notifier) {
        @Override
        protected void convert(BaseViewHolder helper, AttentionListInfo.RowsBean item) {
            int position = helper.getAdapterPosition();
            Log.e("infoconvert", position + "");
            String userId = item.getUserId();
            ImageView ivHeader = helper.getView(R.id.iv_header);
            CheckBox cbFans = helper.getView(R.id.cb_fans);
            Glide.with(mContext).load(item.getAvatar()).into(ivHeader);
            helper.setText(R.id.tvCity, item.getNickName());
            // The checkbox state comes from membership in the shared list, so rows stay correct
            // after a search or refresh; the same state is then recorded for the child click
            // handler.
            cbFans.setChecked(Constant.userIds.contains(userId));
            setItemChecked(helper.getAdapterPosition(), Constant.userIds.contains(userId));
        }
    };

    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, i) -> {
        // Toggles by the recorded state at position i: a checked row's user id is removed from the
        // shared list and an unchecked one is added, then isAllSelect updates the count and the
        // select-all box.
        if (isItemChecked(i)) {
            Constant.userIds.remove(mList.get(i).getUserId());
            setItemChecked(i, false);
        } else {
            Constant.userIds.add(mList.get(i).getUserId());
            setItemChecked(i, true);
        }
        isAllSelect();
        Log.e("infoconvert", i + "  itemChild");
    };

    @OnClick(R.id.select_box)
    public void allSelect(){
        // Flips the flag, rewrites the shared list to match it, then shows the new count.
        isAllSelect = !isAllSelect;
        select_box.setChecked(isAllSelect);
        setAllSelect(isAllSelect);
        select_num.setText(getResources().getString(R.string.txt_25) + Constant.userIds.size() + getResources().getString(R.string.txt_25_1));
    }
    public void setAllSelect(boolean isAllSelect) {
        // Clearing first means select-all leaves exactly the loaded rows' ids: with 5 ids picked
        // earlier and 3 rows loaded, the list ends with those 3. Deselect-all empties it,
        // including ids not shown. If mList is empty the list is cleared but the adapter is not
        // refreshed.
        Constant.userIds.clear();
        if (!StringUtils.isEmpty(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                if (isAllSelect) {
                    Constant.userIds.add(mList.get(i).getUserId());
                } else {
                    Constant.userIds.clear();
                }
            }
            // Rebinding reruns convert, which resyncs each row's checkbox and mSelectedPositions
            // with the new list.
            mQuickAdapter.notifyDataSetChanged();
        }
    }

    public void isAllSelect() {
        // True only when every loaded row's id is in the shared list; an empty mList counts as not
        // all selected.
        isAllSelect = true;
        if (!StringUtils.isEmpty(mList)) {
            for (AttentionListInfo.RowsBean item : mList) {
                if (!Constant.userIds.contains(item.getUserId())) {
                    isAllSelect = false;
                    break;
                }
            }
        } else {
            isAllSelect = false;
        }
        // The label is the two string resources around the number of selected ids, which can
        // include ids outside the current rows.
        select_num.setText(getResources().getString(R.string.txt_25) + Constant.userIds.size() + getResources().getString(R.string.txt_25_1));
        select_box.setChecked(isAllSelect);
    }

    /**
     * Fetches one page of fans filtered by nickName; the body is passed through
     * Base64Encrypt.decrypt before Gson parses it.
     */
    private void requestData(String nickName, int page, boolean showDialog) {
        GetRequest request = OkGo.get("https://www.app.example/fansFollow/getFans").params("page", page).params("nickName", nickName);
        request.execute(new StringDialogCallback(this,showDialog) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Log.e("onSuccessMy", Base64Encrypt.decrypt(response.body()));
                // The refresh or load-more indicator is stopped before any early return below.
                if (srl_notifier != null) {
                    if (srl_notifier.getState() == RefreshState.Refreshing) {
                        srl_notifier.finishRefresh();
                    } else if (srl_notifier.getState() == RefreshState.Loading) {
                        srl_notifier.finishLoadMore();
                    }
                }
                // Any non-200 status leaves both the list and mPage as they were.
                if (response.code() != 200) return;
                Type type = new TypeToken<BaseResponseModel<AttentionListInfo>>() {
                }.getType();
                BaseResponseModel<AttentionListInfo>  model = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (model.getCode() == 0) {
                    List<AttentionListInfo.RowsBean> mAttentionListInfo = model.getData().getRows();
                    // For an empty page, page 1 clears the list and shows the empty view, while a
                    // later page steps mPage back; for example, a load-more to page 4 that finds
                    // no rows sets mPage to 3. This branch returns before isAllSelect, so the
                    // count is not recomputed here.
                    if (mAttentionListInfo.size() == 0) {
                        if (page == 1) {
                            mSelectedPositions.clear();
                            mList.clear();
                            View view = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                            mQuickAdapter.setEmptyView(view);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            mPage = page - 1;
                        }
                        return;
                    }
                    // Page 1 replaces the list and the stale position states; later pages append.
                    if (page == 1) {
                        mSelectedPositions.clear();
                        mList.clear();
                    }
                    mList.addAll(mAttentionListInfo);
                    mQuickAdapter.notifyDataSetChanged();
                } else {
                    // On an error code, later pages roll mPage back; page 1 empties the list,
                    // shows the empty view and toasts the server message.
                    if (page != 1) {
                        mPage = page - 1;
                    } else {
                        mSelectedPositions.clear();
                        mList.clear();
                        View view = getLayoutInflater().inflate(R.layout.emptyview_nodata, null, false);
                        mQuickAdapter.setEmptyView(view);
                        mQuickAdapter.notifyDataSetChanged();
                        ToastUtils.showShort(model.getMsg());
                    }
                }

                // Recomputes the select-all state and the count for the rows now loaded.
                isAllSelect();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Uses the same page rollback as above, so the next load-more retries the failed
                // page.
                if (page != 1) {
                    mPage = page - 1;
                }
                if (srl_notifier != null) {
                    if (srl_notifier.getState() == RefreshState.Refreshing) {
                        srl_notifier.finishRefresh();
                    } else if (srl_notifier.getState() == RefreshState.Loading) {
                        srl_notifier.finishLoadMore();
                    }
                }
            }
        });
    }


    private void initView() {
        // The title is replaced only when the caller passes a "title" extra.
        if(getIntent().hasExtra("title")){
            tv_title.setText(getIntent().getStringExtra("title"));
        }

        base_activity_title_iv.setOnClickListener(mOnClickListener);
        tv_comment.setOnClickListener(mOnClickListener);

        mQuickAdapter.setNewData(mList);
        // Only taps on the row's cb_fans reach mOnItemChildClickListener.
        mQuickAdapter.addChildClickViewIds(R.id.cb_fans);

        mQuickAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        notifier_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        notifier_rv.setAdapter(mQuickAdapter);
        notifier_rv.setNestedScrollingEnabled(false);

        srl_notifier.setOnRefreshListener(mOnRefreshListener);
        srl_notifier.setOnLoadMoreListener(mOnLoadMoreListener);
        // Search edits arrive through afterTextChanged.
        base_search_et.addMyTextChangedListener(this);

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Cancels the pending search so only the last edit within 800 ms sends a request; typing
        // "ab" quickly sends one request for "ab", not one for "a".
        if (delayRun != null) {
            //每次editText有变化的时候，则移除上次发出的延迟线程
            handler.removeCallbacks(delayRun);
        }

        mSearchStr = s.toString();
        editString = s.toString();

        //延迟800ms，如果不再输入字符，则执行该线程的run方法
        handler.postDelayed(delayRun, 800);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, the shared selection is reset to the entry snapshot,
        // dropping the toggles made here.
        Constant.userIds.clear();
        Constant.userIds.addAll(initUserIds);
        initUserIds.clear();

    }

    @Override
    protected void onDestroy() {
        // Keeps a pending search from calling requestData after the activity is destroyed.
        handler.removeCallbacks(delayRun);
        super.onDestroy();
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    private boolean isItemChecked(int position) {
        // SparseBooleanArray returns false for positions never recorded.
        return mSelectedPositions.get(position);
    }

}
