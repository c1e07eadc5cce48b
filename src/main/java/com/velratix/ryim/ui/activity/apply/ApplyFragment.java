/*
 * Lists one kind of request, contacts when state is 0 and group joins when it is 1, with
 * pull-to-refresh and paged load-more. LazyLoad fetches page 1 through ApplyPresenter.
 * onQueryListSuccess tags each row as pending or handled, then replaces or appends the adapter
 * data depending on the page number. Tapping agree or refuse sends an audit and onAuditSuccess
 * reloads from page 1; tapping the row opens the applicant's profile.
 */
package com.velratix.ryim.ui.activity.apply;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseFragment;
import com.velratix.ryim.bean.ApplyBean;
import com.velratix.ryim.bean.ApplyListBean;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.AppTools;

import java.util.ArrayList;
import java.util.List;

public class ApplyFragment extends BaseFragment<ApplyPresenter> implements ApplyContract.View, OnItemChildClickListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshlayout;

    /**
     * Page of the latest request: load-more increments it before asking, while refresh and a
     * finished audit reset it to 1.
     */
    private int page = 1;
    /**
     * Holds only the rows of the latest response, because every load reassigns it.
     */
    private List<ApplyBean> list = new ArrayList<>();
    //0是联系人，1是群聊
    private int state;
    private ApplyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply;
    }

    @Override
    protected ApplyPresenter createPresenter() {
        return new ApplyPresenter();
    }

    /**
     * The state is written to the field and to the arguments; initView reads the argument back, so
     * a fragment the system recreates still knows its tab.
     */
    public static ApplyFragment getInstance(int state) {
        ApplyFragment fragment = new ApplyFragment();
        fragment.state = state;
        Bundle args = new Bundle();
        args.putInt("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(android.view.View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        if (getArguments() != null) {
            state = getArguments().getInt("state", state);
        }

        adapter = new ApplyAdapter(list, state);
        recyclerView.setAdapter(adapter);
        // Clicks on the row root and on both buttons all reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.relative_root, R.id.tv_refuse, R.id.tv_agree);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void LazyLoad() {
        showLoading();
        presenter.getApplyList(page);
    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                presenter.getApplyList(page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.getApplyList(page);
            }
        });
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull android.view.View view, int position) {
        //list只保存最近一页，按适配器中的全部数据取条目
        ApplyBean bean = (ApplyBean) adapter.getData().get(position);
        if (view.getId() == R.id.tv_refuse) {
            //拒绝
            showLoading();
            presenter.auditApply(state, bean.id, bean.acceptId, bean.applyId, false, bean.applyName, bean.portrait);
        } else if (view.getId() == R.id.tv_agree) {
            //同意
            showLoading();
            presenter.auditApply(state, bean.id, bean.acceptId, bean.applyId, true, bean.applyName, bean.portrait);
        } else if (view.getId() == R.id.relative_root) {
            //查看用户信息
            AppTools.goQueryUser(context, bean.applyId, null);
        }
    }

    @Override
    public void onQueryListSuccess(ApplyListBean listBean) {
        hideLoading();
        AppTools.refreshComplete(refreshlayout);

        // The response carries both user and group lists; this tab keeps only its own rows.
        list = state == 0 ? listBean.user.rows : listBean.group.rows;
        //按是否已处理设置条目类型
        for (ApplyBean bean : list) {
            // Same pending codes that the adapter counts in isShowLine: contacts are pending at
            // state 2 and groups at state 0. Type 1 selects the pending layout and type 2 the
            // handled one.
            if (state == 0) {
                //联系人
                if (bean.state == 2)
                    bean.setItemType(1);
                else
                    bean.setItemType(2);
            } else {
                //群聊
                if (bean.state == 0)
                    bean.setItemType(1);
                else
                    bean.setItemType(2);
            }
        }

        // Page 1, from the first load, a refresh or an audit, replaces everything; later pages
        // append, so page 3 adds up to 15 rows after the 30 already shown.
        if (page == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void onAuditSuccess() {
        // Resetting to 1 makes the reloaded response replace the list and show the new handled
        // state, instead of appending a duplicate first page.
        page = 1;
        presenter.getApplyList(page);
    }

    @Override
    public void onError(MyException e) {
        super.onError(e);
        // A failed load-more steps page back, so the next one asks for the same page again.
        if (refreshlayout.isLoading()) {
            page--;
        }
        AppTools.refreshComplete(refreshlayout);
    }
}
