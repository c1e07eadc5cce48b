/*
 * Runs a community search screen. A default panel shows saved search history and a hot list that
 * is fetched once at start. A search, typed with the keyboard's search action or picked from
 * history, replaces that panel with a paged result list inside a pull-to-refresh layout. Each new
 * search sets the shared keyword in search and asks searchData for page 1. Only searchData's
 * success callback updates page, replaces or appends rows and shows the results; refresh and
 * load-more reuse the same keyword. Clearing the box brings the default panel back, and tapping a
 * hot entry or a result opens CommunityDetailsActivity with a marker_id extra.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.HotMarkerAdapter;
import com.telvenix.shuoshuosousou.adapter.SearchHistoryAdapter;
import com.telvenix.shuoshuosousou.adapter.SearchResultAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.HotMarkerBean;
import com.telvenix.shuoshuosousou.bean.SearchResultBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommunitySearchActivity extends BaseActivity {

    /**
     * 搜索历史列表
     */
    @BindView(R.id.recycler_search_history)
    RecyclerView recyclerViewHistory;
    /**
     * 社区区等热点列表
     */
    @BindView(R.id.recycler_hot)
    RecyclerView recyclerViewHot;
    /**
     * 搜索结果列表
     */
    @BindView(R.id.recycler_search_result)
    RecyclerView recyclerViewResult;
    /**
     * 搜索框
     */
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    /**
     * 搜索历史+社区热点
     */
    @BindView(R.id.layout_default)
    LinearLayout layoutDefault;
    /**
     * Holds the result list. It stays hidden until a search succeeds and is hidden again when the
     * search box is cleared.
     */
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    private SearchHistoryAdapter historyAdapter;
    private HotMarkerAdapter hotAdapter;
    private SearchResultAdapter resultAdapter;
    /**
     * The keyword of the current search. It is set before each new search and reused unchanged by
     * refresh and load-more, so editing the box without searching does not change what they fetch.
     */
    private String search;
    /**
     * Shared with hotAdapter, so rows added here appear once the adapter is notified.
     */
    private List<HotMarkerBean> hotMarkerBeanList = new ArrayList<>();
    /**
     * Result rows. A successful page 1 replaces this list with the returned one and the adapter is
     * rebound to it, so item clicks index the same list the adapter shows.
     */
    private List<SearchResultBean.RowsBean> resultBeanList = new ArrayList<>();
    /**
     * Last page loaded into the result list. Load more advances it once that page arrives, and
     * pull-to-refresh resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ImmersionBar, which looks up R.id.space in it, and before
        // ButterKnife.bind fills the @BindView fields that initView uses.
        setContentView(R.layout.activity_community_search);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .titleBar(R.id.space)
                .statusBarDarkFont(true)
                .init();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The adapter gets a freshly read list from Utils.getSearchHistory() after every history
        // change instead of being edited in place.
        historyAdapter = new SearchHistoryAdapter(Utils.getSearchHistory());
        recyclerViewHistory.setAdapter(historyAdapter);
        historyAdapter.addChildClickViewIds(R.id.iv_delete);
        // This listener and the search action listener use resultAdapter, which is created further
        // down. They only fire after initView returns, so it is set by then.
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position indexes a freshly read history list. This matches the adapter only
                // because every history change is followed by setNewInstance with the same source.
                etSearch.setText(Utils.getSearchHistory().get(position));
                search = etSearch.getText().toString();
                resultAdapter.setKeyword(search);
                page = 1;
                // A picked entry shows the loading dialog and starts from page 1, but unlike a
                // typed search it is not saved to history again.
                searchData(1, true);
                historyAdapter.setNewInstance(Utils.getSearchHistory());
            }
        });
        historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // Deletes the entry at the tapped position, then reloads the whole list so
                    // adapter positions stay in step with storage.
                    Utils.deleteSearchHistory(position);
                    historyAdapter.setNewInstance(Utils.getSearchHistory());
                }
            }
        });
        hotAdapter = new HotMarkerAdapter(hotMarkerBeanList);
        recyclerViewHot.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The hot entry's markId is passed to the details screen as marker_id.
                startActivity(new Intent(CommunitySearchActivity.this, CommunityDetailsActivity.class).putExtra("marker_id",hotMarkerBeanList.get(position).getMarkId()));
            }
        });
        etSearch.addMyTextChangedListener(new ClearEditText.MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the empty case is handled here; new text leaves the current results on
                // screen until a search succeeds.
                if (StringUtils.isEmpty(s)) {
                    layoutDefault.setVisibility(View.VISIBLE);
                    refreshlayout.setVisibility(View.GONE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; any other action falls
                // through unchanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = v.getText().toString();
                    resultAdapter.setKeyword(search);
                    page = 1;
                    searchData(1, true);
                    // History is saved after the request is sent, so the keyword is recorded even
                    // if the search fails.
                    Utils.saveSearchHistory(search);
                    historyAdapter.setNewInstance(Utils.getSearchHistory());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        resultAdapter = new SearchResultAdapter(resultBeanList, "");
        recyclerViewResult.setAdapter(resultAdapter);
        // This view is shown whenever the result list is empty, for example when a search returns
        // zero rows.
        resultAdapter.setEmptyView(R.layout.emptyview_no_search_result);
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                startActivity(new Intent(CommunitySearchActivity.this, CommunityDetailsActivity.class).putExtra("marker_id",resultBeanList.get(position).getId()));
            }
        });
        refreshlayout.setRefreshHeader(new ClassicsHeader(this));
        refreshlayout.setRefreshFooter(new ClassicsFooter(this));
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page without the dialog. page moves forward only when that
                // page arrives, so a failed load-more asks for the same page next time. For
                // example, with page at 2 this asks for 3, and page stays 2 unless page 3
                // succeeds.
                searchData(page + 1, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // page is reset before the request, so it stays at 1 even if the refresh fails.
                page = 1;
                searchData(page, false);
            }
        });

        // Called once per screen; requestHotList appends rows, so a second call would add the
        // entries twice.
        requestHotList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_cancel)
    public void click(View view) {
        // tv_cancel is the only view wired to this method, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * 获取热点区等社区列表
     */
    private void requestHotList() {
        String url = "https://api.example/markBrowse/hotMarker";
        OkGo.<String>get(url).execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A non-200 status is dropped without any message. A 200 body is passed through
                // Base64Encrypt.decrypt before Gson parses it.
                if (response.code() == 200) {
                    String s = response.body();
                    s = Base64Encrypt.decrypt(s);
                    Log.e("search", s);
                    Type jsonType = new TypeToken<BaseResponseModel<List<HotMarkerBean>>>() {
                    }.getType();
                    BaseResponseModel<List<HotMarkerBean>> baseResponseModel = new Gson().fromJson(s, jsonType);
                    // An application code of 0 means success; any other code shows the server's
                    // msg as a toast.
                    if (baseResponseModel.getCode() == 0) {
                        ArrayList<HotMarkerBean> data = (ArrayList<HotMarkerBean>) baseResponseModel.getData();
                        // Appends to the list shared with hotAdapter, then notifies it so the new
                        // rows are drawn.
                        hotMarkerBeanList.addAll(data);
                        hotAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(baseResponseModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Shows the raw response body as the error text.
                ToastUtils.showShort(response.body());
            }
        });
    }

    /**
     * 根据关键词搜索社区
     */
    private void searchData(int page, boolean loading) {
        // The page parameter shadows the field, and the field is written only in the success path
        // below. loading is passed to StringDialogCallback: new searches pass true, while refresh
        // and load-more pass false.
        String url = "https://api.example/marker/search";
        OkGo.<String>get(url)
                .params("pageNum", page)
                .params("pageSize", 20)
                .params("name", search)
                .execute(new StringDialogCallback(this, loading) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both indicators are stopped, whichever one started the call, before any
                        // status check, so neither keeps spinning after a bad response.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        if (response.code() == 200) {
                            Log.e("hehe", Base64Encrypt.decrypt(response.body()));
                            Type jsonType = new TypeToken<BaseResponseModel<SearchResultBean>>() {
                            }.getType();
                            String s = Base64Encrypt.decrypt(response.body());
                            BaseResponseModel<SearchResultBean> baseResponseModel = new Gson().fromJson(s, jsonType);
                            if (baseResponseModel.getCode() == 0) {
                                refreshlayout.setVisibility(View.VISIBLE);
                                // The page is recorded only after it has loaded, so the next
                                // load-more asks for the page after the last success.
                                CommunitySearchActivity.this.page = page;
                                layoutDefault.setVisibility(View.GONE);
                                // Page 1 replaces the rows and rebinds the adapter to the new
                                // list; later pages are appended to the list the adapter already
                                // holds.
                                if (page == 1) {
                                    resultBeanList = baseResponseModel.getData().getRows();
                                    resultAdapter.setNewInstance(resultBeanList);
                                } else {
                                    resultAdapter.addData(baseResponseModel.getData().getRows());
                                }
                                // A page with fewer than 10 rows, for example 7, marks the footer
                                // as having no more data.
                                if (baseResponseModel.getData().getRows().size() < 10) {
                                    refreshlayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                // A non-zero application code and a non-200 status both show the
                                // same txt_17 message.
                                ToastUtils.showShort(getResources().getString(R.string.txt_17));
                            }
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failure shows that same message and stops both indicators; page and
                        // the rows on screen stay as they were.
                        ToastUtils.showShort(getResources().getString(R.string.txt_17));
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }
                });
    }
}
