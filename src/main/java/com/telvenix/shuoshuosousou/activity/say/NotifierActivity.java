/*
 * Shows a pageable, searchable list of the user's fans and returns the ids of the rows marked
 * selected to the calling activity. Each keystroke in the search box restarts an 800 ms timer on
 * the shared Handler, and when it fires the page resets to 1 and initDatas requests that page with
 * the current text. Pull-to-refresh and the clear button empty the search and reload page 1, while
 * load-more increments pager and appends the next page to the adapter's rows. Every response is
 * checked against the page and search it was sent with, so answers that arrive after the user has
 * moved on are dropped. Any click other than the clear button joins the selected user ids with
 * commas and finishes with result code 102.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.NotifierAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.bean.FansListBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知谁
 */
public class NotifierActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.base_activity_title_iv)
    ImageView base_activity_title_iv;
    @BindView(R.id.base_activity_title_tv)
    TextView base_activity_title_tv;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.notifier_rv)
    ListView notifier_rv;
    @BindView(R.id.srl_notifier)
    SmartRefreshLayout srl_notifier;
    @BindView(R.id.base_search_et)
    EditText base_search_et;
    @BindView(R.id.iv_delete_search)
    ImageView iv_delete_search;
    /**
     * One-based page number sent as "page". It is shared by load-more, refresh, the debounced
     * search and the staleness checks in the callbacks.
     */
    int pager = 1;
    private NotifierAdapter mNotifierAdapter;
    private Handler handler = new Handler();
    /**
     * Search text sent as "nickName". It is written on every keystroke, before the debounce fires,
     * so it always holds the latest typed text.
     */
    private String mSearchStr = "";
    /**
     * Stays null until the first text change, so delayRun does nothing before the user has typed.
     */
    private String editString;
    /**
     * Debounced search that runs on the main thread through handler. It resets to page 1 so the
     * results replace the list rather than being appended to it.
     */
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            //在这里调用服务器的接口，获取数据
            if (editString != null) {
                pager = 1;
                initDatas();
            }
        }
    };
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing the pending run means only the last change within 800 ms sends a request.
            // For example, typing "a" then "b" quickly posts a run, removes it, and posts it
            // again, giving one request for "ab".
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }

            // Updated immediately, so any in-flight response for older text fails the check in
            // onSuccess and is discarded.
            mSearchStr = s.toString();

            editString = s.toString();

            //延迟800ms，如果不再输入字符，则执行该线程的run方法

            handler.postDelayed(delayRun, 800);

        }
    };
    /**
     * Comma-separated ids of the selected rows, built in onClick and returned as the activity
     * result.
     */
    String mString = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifier);
        initBase(this);
        // Views must be bound before initView uses them. initDatas then loads page 1 with an empty
        // search.
        ButterKnife.bind(this);
        initView();
        initDatas();
    }

    private void initView() {
        iv_delete_search.setOnClickListener(this);
        base_search_et.addTextChangedListener(mTextWatcher);
        base_activity_title_tv.setText(getResources().getString(R.string.Remind_who));
        base_activity_title_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_comment.setOnClickListener(this);
        mNotifierAdapter = new NotifierAdapter(this);
        notifier_rv.setAdapter(mNotifierAdapter);
        srl_notifier.setRefreshHeader(new ClassicsHeader(this));
        srl_notifier.setRefreshFooter(new ClassicsFooter(this));
        srl_notifier.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pager++;
                initDatas();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pager = 1;
                base_search_et.setText("");
                // Reads the cleared field back, so the request goes out with an empty nickName.
                mSearchStr = base_search_et.getText().toString().trim();
                initDatas();
            }
        });
    }

    private void initDatas() {
        // Snapshots the page and search this request is sent with; both callbacks compare them
        // with the live fields.
        final int requestPage = pager;
        final String requestSearch = mSearchStr;
        OkGo.<String>get("https://www.app.example/fansFollow/getFans")
                .params("nickName", mSearchStr)
                .params("page", pager)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Drops stale answers. For example, load-more sends page 2, then the user
                        // types and the debounce resets pager to 1; when page 2 arrives,
                        // requestPage 2 is not equal to pager 1, so it is ignored. The refresh
                        // indicators are not finished on this path.
                        if (requestPage != pager || !requestSearch.equals(mSearchStr)) {
                            return;
                        }
                        String body = response.body();
                        // The body is decrypted first and then parsed by Gson into FansListBean; a
                        // code of 0 means success.
                        String decrypt = Base64Encrypt.decrypt(body);
                        FansListBean fansListBean = new Gson().fromJson(decrypt, FansListBean.class);
                        // A non-zero code only stops the refresh and load-more animations and
                        // leaves the list untouched.
                        if (!(fansListBean.getCode() == 0)) {
                            srl_notifier.finishRefresh();
                            srl_notifier.finishLoadMore();
                        } else {
                            List<FansListBean.DataBean.RowsBean> rows = fansListBean.getData().getRows();
                            // An empty page marks the footer as having no more data before the
                            // animations are finished.
                            if (rows.size() == 0) {
                                srl_notifier.finishLoadMoreWithNoMoreData();
                            }
                            srl_notifier.finishRefresh();
                            srl_notifier.finishLoadMore();
                            // Page 1 replaces the rows; later pages are appended to the adapter's
                            // current rows. For example, page 1 with 10 rows and page 2 with 10
                            // rows gives 20.
                            if (pager == 1) {
                                mNotifierAdapter.setData(rows);
                            } else {
                                List<FansListBean.DataBean.RowsBean> rows1 = mNotifierAdapter.getRows();
                                rows1.addAll(rows);
                                mNotifierAdapter.setData(rows1);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Rolls back a failed load-more so the next pull asks for the same page
                        // again. For example, pager 3 fails and becomes 2, so the next load-more
                        // requests 3. Page 1 is never decremented.
                        if (requestPage > 1 && requestPage == pager && requestSearch.equals(mSearchStr)) {
                            pager--;
                        }
                        srl_notifier.finishRefresh();
                        srl_notifier.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_search:
                pager = 1;
                base_search_et.setText("");
                mSearchStr = base_search_et.getText().toString().trim();
                initDatas();
                break;
            // Reached by tv_comment, the only other view that uses this listener.
            default:
                ArrayList<Integer> mIntegers = new ArrayList<>();
                for (FansListBean.DataBean.RowsBean rowsBean : mNotifierAdapter.getRows()) {
                    if (rowsBean.getSelected()) {
                        int userId = rowsBean.getUserId();
                        mIntegers.add(userId);
                        // Builds for example "12,34" when the rows with ids 12 and 34 are
                        // selected.
                        if ("".equals(mString)) {
                            mString = userId + "";
                        } else {
                            mString = mString + "," + userId;
                        }
                    }
                }
                // Returns result code 102 with the comma-joined ids under the extra "integers",
                // then closes the screen.
                setResult(102, new Intent().putExtra("integers", mString));
                finish();
                break;
        }
    }
}
