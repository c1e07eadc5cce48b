/*
 * Message screen: a swipeable session list with a search header above it, a chat room view, and a
 * paged layout whose page decides whether the host shows its bottom view. MsgPresenter loads the
 * data on the first lazy show and again on refresh events. The data comes back through the
 * MsgContract callbacks, which push it into MsgAdapter. Typing in the search header filters the
 * last loaded list by nickname, and swiping a row offers pin toggling and deletion, both sent to
 * the presenter. The host must call setBottomViewInterface to receive bottom view changes and can
 * ask isFinish before closing.
 */
package com.velratix.ryim.ui.activity._msg;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseFragment;
import com.velratix.ryim.bean.ChatBean;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.event.RefreshMsgListEvent;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.event.RefreshRoomListEvent;
import com.velratix.ryim.ui.activity.chatroom.ChatRoomView;
import com.velratix.ryim.ui.dialog.HintDialog;
import com.velratix.ryim.ui.dialog.popup.MorePopup;
import com.velratix.ryim.utils.NoDoubleUtil;
import com.velratix.ryim.utils.SizeUtils;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.view.ClearEditText;
import com.velratix.ryim.view.CustomHeadLayout;
import com.velratix.ryim.view.VScrollScreenLayout;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment<MsgPresenter> implements MsgContract.View {
    SwipeRecyclerView recyclerView;
    private MsgAdapter adapter;
    CustomHeadLayout customhead;
    /**
     * list holds the last loaded sessions; searchList is reused for filter results and cleared on
     * each keystroke.
     */
    private List<ChatBean> list,searchList;
    VScrollScreenLayout screenLayout;
    ChatRoomView roomView;
    /**
     * Page of screenLayout currently shown; it starts at 1, and page 0 hides the bottom view.
     */
    private int pageIndex=1;
    private ShowBottomViewInterface bottomViewInterface;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected MsgPresenter createPresenter() {
        return new MsgPresenter();
    }

    @Override
    protected void initView(View rootView) {
        customhead = rootView.findViewById(R.id.customhead);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        screenLayout = rootView.findViewById(R.id.view_root);
        roomView = rootView.findViewById(R.id.chatRoomList);

        list=new ArrayList<>();
        searchList=new ArrayList<>();
        adapter = new MsgAdapter(context, list);
        recyclerView.addHeaderView(searchView());
        setSwipeMenu();

        recyclerView.setAdapter(adapter);

        customhead.setRightClickListener1(v -> showPopupWindow());

    }

    @Override
    protected void LazyLoad() {
        // The first chat room page and the session list load together when the fragment is first
        // lazily shown.
        presenter.getChatRoom(1);
        presenter.getChatList();
    }

    @Override
    protected void initListener() {
        // Keeps the field in step with the visible page so that isFinish and onResume can restore
        // the bottom view.
        screenLayout.setOnScrollPageChangedListener((page, pageIndex) -> {
            this.pageIndex=pageIndex;
            if (bottomViewInterface != null) {
                bottomViewInterface.showBottom(pageIndex != 0);
            }
        });
    }

    private View searchView() {
        View view = LayoutInflater(R.layout.head_searchview, recyclerView);
        ((ClearEditText) (view.findViewById(R.id.et_search))).addMyTextChangedListener(editable -> {
            // Filtering always starts from the full list. Empty text restores it with no
            // highlight; otherwise sessions whose nickName contains the text, case-sensitively,
            // are shown with it highlighted.
            searchList.clear();
            String result = editable.toString();
            if (TextUtils.isEmpty(result)) {
                adapter.updataList(list, "");
            } else {
                for (ChatBean chatBean : list) {
                    if (chatBean.nickName.contains(result)) {
                        searchList.add(chatBean);
                    }
                }
                adapter.updataList(searchList, result);
            }
        });
        return view;
    }


    /*
    SwipeRecyclerView 侧滑菜单
     */
    private void setSwipeMenu() {
        recyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, position) -> {
            // The menu is built per row from that row's pin state: 55dp wide when unpinned, 85dp
            // when pinned to fit the other label.
            ChatBean bean = (ChatBean) adapter.getData().get(position);
            SwipeMenuItem item1 = new SwipeMenuItem(context).setBackgroundColor(Color.parseColor("#9F9F9F"))
                    .setText(bean.isTop == 0?"置顶": getResources().getString(R.string.txt_ryim_134)).setTextColor(Color.WHITE)
                    .setWidth(SizeUtils.dp2px(bean.isTop == 0?55:85)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            SwipeMenuItem item2 = new SwipeMenuItem(context).setBackgroundColor(Color.parseColor("#F13140"))
                    .setText("删除").setTextColor(Color.WHITE)
                    .setWidth(SizeUtils.dp2px(55)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(item1);
            swipeRightMenu.addMenuItem(item2);
        });
        recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            menuBridge.closeMenu();
            ChatBean bean=adapter.getData().get(adapterPosition);
            //左侧按钮
            if (menuBridge.getPosition() == 0) {
                // Index 0 toggles pinning by sending 1 when isTop is 0 and 0 otherwise;
                // onTopSuccess then reloads the list.
                presenter.isTopChat(bean.id, bean.isTop == 0 ? 1 : 0);
            }//右侧按钮
            else {
                // Deletion waits for the confirm dialog, and the presenter reloads the list after
                // it succeeds.
                new HintDialog(context, "确定删除该会话消息?", (dialog, is) -> {
                    if (is) {
                        dialog.dismiss();
                        presenter.deleteChat(bean.id);
                    }
                }).show();
            }
        });
    }

    /*
    显示popup
     */
    private MorePopup morePopup;

    private void showPopupWindow() {
        // The popup opens only when NoDoubleUtil.isFastClick() returns true; it is created once
        // and then reused.
        if (NoDoubleUtil.isFastClick()) {
            if (morePopup == null) {
                morePopup = new MorePopup(context);
            }
            morePopup.showPopupWindow(customhead);
        }
    }

    @Override
    public void onChatSuccess(List<ChatBean> data) {
        // Replaces the reference so later searches filter the new data; the keyword is reset, so
        // any text still in the search box no longer filters the rows.
        this.list=data;
        adapter.updataList(data,"");
    }

    @Override
    public void onChatRoomSuccess(ChatRoomListBean data) {
        roomView.setData(data);
    }

    @Override
    public void onTopSuccess(boolean isTop) {
        // Reloads so the row's background and menu label follow the new pin state.
        presenter.getChatList();
        ToastUtil.showShort(isTop?"已置顶":"已取消置顶");
    }

    /*
   判断是否需要拦截activity退出
    */
    public boolean isFinish() {
        // On page 0 the caller is told not to finish: the layout scrolls to page 1, the bottom
        // view shows and false is returned; any other page returns true.
        if (pageIndex == 0) {
            pageIndex=1;
            screenLayout.scrollToPage(1, true);
            if (bottomViewInterface != null) {
                bottomViewInterface.showBottom(true);
            }
            return false;
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the bottom view with the remembered page whenever the fragment resumes.
        if (bottomViewInterface != null) {
            bottomViewInterface.showBottom(pageIndex != 0);
        }
    }


    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        if (baseEvent instanceof RefreshMsgListEvent) {
            presenter.getChatList();
        }else if (baseEvent instanceof RefreshRoomListEvent) {
            presenter.getChatRoom(1);
        } else if (baseEvent instanceof RefreshNameEvent) {
            RefreshNameEvent event=(RefreshNameEvent) baseEvent;
            // Only RefreshNameEvent types 1 and 3 reload the session list; other types are
            // ignored.
            if (event.type == 1 || event.type == 3) {
                presenter.getChatList();
            }
        }
    }

    public void setBottomViewInterface(ShowBottomViewInterface bottomViewInterface) {
        this.bottomViewInterface = bottomViewInterface;
    }

}
