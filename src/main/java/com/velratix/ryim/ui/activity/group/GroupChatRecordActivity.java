/*
 * Searches one group's chat history by keyword and pages the hits into ChatRecordAdapter. Text
 * changes, pull-to-refresh and load-more all call qureyChatRecord with the shared page counter,
 * the "groupId" extra and the current keyword. A reply replaces the list when page is 1 and is
 * appended otherwise, then the adapter receives the keyword. The page value is read when the reply
 * arrives, so a text change that resets page to 1 makes a late reply replace the list rather than
 * extend it.
 */
package com.velratix.ryim.ui.activity.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.ui.activity.group.adapter.ChatRecordAdapter;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录查询
 */
public class GroupChatRecordActivity extends BaseActivity<GroupPresenter> implements GroupContract.View {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshlayout;
    Space space;
    private String gid;
    private ChatRecordAdapter adapter;
    ClearEditText et_search;

    /**
     * One-based page; page 1 means the next reply replaces the list.
     */
    private int page = 1;
    /**
     * Starts as the adapter's initial list but is reassigned to each returned page, so it holds
     * only the latest page, not all shown rows.
     */
    private List<MessageBean> list;
    private String keyWord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat_record;
    }

    @Override
    protected GroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Pull-to-refresh is enabled only while a keyword is present. Every change resets to
        // page 1: clearing the text empties the list, and any non-empty text queries again.
        et_search.addMyTextChangedListener(s -> {
            keyWord = s.toString();
            // An empty keyword disables refresh, so no query goes out without a keyword.
            refreshlayout.setEnableRefresh(!TextUtils.isEmpty(keyWord));
            page = 1;
            if (TextUtils.isEmpty(keyWord)) {
                list.clear();
                adapter.setList(list);
            } else
                presenter.qureyChatRecord(page, gid, keyWord);
        });
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request and stepped back in onError if the request fails.
                page++;
                presenter.qureyChatRecord(page, gid, keyWord);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.qureyChatRecord(page, gid, keyWord);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        space = findViewById(R.id.space);
        StatusBarUtil.setStatusHeight(this, space);
        StatusBarUtil.setImmersiveStatusBar(this);
        et_search = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerview);
        refreshlayout = findViewById(R.id.refreshlayout);
        gid = getIntent().getStringExtra("groupId");
        list = new ArrayList<>();
        adapter = new ChatRecordAdapter(list);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onQueryRecordSuccess(ChatMsgListBean bean) {
        // bean.page.rows must be non-null; with page 1 it becomes the whole list, otherwise it is
        // appended.
        this.list = bean.page.rows;
        if (page == 1) {
            adapter.setList(list);
        } else
            adapter.addData(list);
        // The keyword is handed to the adapter after the rows are set, on every reply.
        adapter.setKeyWord(keyWord);
        // Called on success and in onError alike, so the refresh layout is told to finish either
        // way.
        AppTools.refreshComplete(refreshlayout);
    }

    @Override
    public void onError(MyException e) {
        super.onError(e);
        // Page 1 is never decremented. A failed load of page 3 returns page to 2, so the next
        // load-more asks for 3 again.
        if (page > 1) {
            page--;
        }
        AppTools.refreshComplete(refreshlayout);
    }

    @Override
    public <T> void onSuccess(T data) {
    }

    @Override
    public void onCreateGroupSuccess(String gids) {
    }
}
