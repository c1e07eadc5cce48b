/*
 * Shows the user's groups in a paged list with pull-to-refresh and load-more. The page field is
 * the shared cursor: initView requests page 1, load-more advances it, refresh and a type-1
 * RefreshNameEvent reset it to 1, and onError steps it back after a failed later page. Every
 * response lands in onSuccess, which replaces the adapter's data for page 1 and appends it
 * otherwise.
 */
package com.velratix.ryim.ui.activity.group;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.GroupListBean;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.ui.activity.group.adapter.GroupAdapter;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActivity<GroupPresenter> implements GroupContract.View {

    CustomHeadLayout customhead;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshlayout;

    private GroupAdapter adapter;
    /**
     * Handed to the adapter at creation; onSuccess repoints this field to the rows of each page-1
     * response.
     */
    private List<GroupListBean.GroupBean> list;

    /**
     * One-based page of the latest request; onSuccess and onError read it to choose between
     * replace and append, or whether to roll back.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group;
    }

    @Override
    protected GroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);

        customhead = findViewById(R.id.customhead);
        recyclerView = findViewById(R.id.recyclerview);
        refreshlayout = findViewById(R.id.refreshlayout);

        customhead.setLeftClickListener(v -> {
            finish();
        });

        list = new ArrayList<>();

        adapter = new GroupAdapter(context, list);

        recyclerView.setAdapter(adapter);

        // hideLoading in onSuccess ends this indicator once the first page arrives.
        showLoading();
        presenter.getGroupList(page);
    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; if it fails, onError undoes the step so the next
                // load-more asks for the same page again.
                page++;
                presenter.getGroupList(page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.getGroupList(page);
            }
        });
    }

    @Override
    public <T> void onSuccess(T data) {
        hideLoading();
        AppTools.refreshComplete(refreshlayout);
        // The presenter sends several result types through onSuccess, so only a GroupListBean is
        // treated as list data.
        if (data instanceof GroupListBean) {
            GroupListBean groupListBean = (GroupListBean) data;
            // Example: after a refresh, page is 1 and the rows become the whole list; after two
            // load-mores, page is 3 and those rows are appended.
            if (page == 1) {
                list = groupListBean.rows;
                adapter.setList(list);
            } else {
                adapter.addData(groupListBean.rows);
            }
        }
    }

    @Override
    public void onError(MyException e) {
        super.onError(e);
        // Runs on the error path too, so the refresh layout is completed whichever way the request
        // ends.
        AppTools.refreshComplete(refreshlayout);
        // Example: page 3 fails and drops back to 2, so the next load-more requests 3 again; page
        // 1 is never lowered.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onCreateGroupSuccess(String gid) {

    }

    @Override
    public void onQueryRecordSuccess(ChatMsgListBean data) {

    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof RefreshNameEvent) {
            // Only events with type 1 reload. This reloads from page 1, so onSuccess replaces
            // the list.
            if (((RefreshNameEvent) event).type == 1) {
                page = 1;
                presenter.getGroupList(page);
            }
        }
    }
}
