/*
 * Pages through chat rooms with pull-to-refresh and load-more. The "type" extra, default 0, picks
 * which part of each response is shown: the joined list for 0 and the paged rows otherwise. The
 * same value is also passed to the adapter. page tracks the last requested page; page 1 replaces
 * the adapter content and later pages are appended.
 */
package com.velratix.ryim.ui.activity.chatroom;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatRoomBean;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.ui.activity.chatroom.adapter.ChatRoomAdapter;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListActivity extends BaseActivity<ChatRoomPresenter> implements ChatRoomContract.View {

    CustomHeadLayout customhead;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshlayout;

    private ChatRoomAdapter adapter;
    private List<ChatRoomBean> list = new ArrayList<>();
    private int type;
    /**
     * Page requested last; it starts at 1, and the presenter fetches 15 rooms per page.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_list;
    }

    @Override
    protected ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        recyclerView = findViewById(R.id.recyclerview);
        refreshlayout = findViewById(R.id.refreshlayout);

        customhead.setLeftClickListener(v -> finish());
        type = getIntent().getIntExtra("type", 0);
        adapter = new ChatRoomAdapter(list, type);
        adapter.setColor("#333333");
        recyclerView.setAdapter(adapter);

        showLoading();
        presenter.getChatRoom(page);
    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before the request so that a later onError can step back.
                page++;
                presenter.getChatRoom(page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.getChatRoom(page);
            }
        });
    }

    @Override
    public void onUploadSuccess(String path) {

    }

    @Override
    public void onCreateSuccess(String response) {

    }

    /**
     * Completes the refresh or load-more in every case; a null bean leaves the list unchanged. The
     * list field is pointed at the response list rather than merged into it.
     */
    @Override
    public void onChatRoomSuccess(ChatRoomListBean bean) {
        hideLoading();
        AppTools.refreshComplete(refreshlayout);
        if (bean != null) {
            if (type == 0) {
                list = bean.join;
            } else {
                list = bean.page.rows;
            }
            if (page == 1) {
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void onRoomUserSuccess(List<MessageBean> data, int count) {

    }

    /**
     * Undoes the increment from a failed load-more so the same page is asked for again. For
     * example, if page 3 fails, page drops back to 2 and the next load-more requests 3 once more.
     * Page 1 is never decremented.
     */
    @Override
    public void onError(MyException e) {
        super.onError(e);
        if (page > 1) {
            page--;
        }
        AppTools.refreshComplete(refreshlayout);
    }
}
