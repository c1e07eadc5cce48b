/*
 * Shows the user's friends in a RecyclerView with pull-to-refresh, a letter index bar and a local
 * name search. The presenter's getFriends fills list through onSuccess. showFiltered then gives
 * the adapter either the full list or a filtered copy in searchList, depending on the search text.
 * Item clicks read from whichever of the two lists is shown, so the adapter's rows and these lists
 * must stay in step. Reloads come from lazy load, pull-to-refresh and a RefreshNameEvent of type
 * 3.
 */
package com.velratix.ryim.ui.activity._friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseFragment;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.ui.activity._friend.adapter.FriendAdapter;
import com.velratix.ryim.ui.activity.apply.ApplyActivity;
import com.velratix.ryim.ui.activity.group.GroupListActivity;
import com.velratix.ryim.ui.activity.search.SearchActivity;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.view.ClearEditText;
import com.velratix.ryim.view.CustomHeadLayout;
import com.velratix.ryim.view.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment<FriendPresenter> implements FriendContract.View{
    CustomHeadLayout customhead;
    SwipeRefreshLayout refreshlayout;
    RecyclerView recyclerView;
    SideIndexBar sidebar;
    TextView tv_center;
    ClearEditText et_search;

    /**
     * list holds every loaded friend; searchList holds only the entries matching the current
     * search text and is rebuilt on each change.
     */
    private List<UserBean> list;
    private List<UserBean> searchList;
    private FriendAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected FriendPresenter createPresenter() {
        return new FriendPresenter();
    }

    @Override
    protected void initView(View view) {
        customhead = view.findViewById(R.id.customhead);
        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        sidebar = view.findViewById(R.id.sidebar);
        tv_center = view.findViewById(R.id.tv_center);
        et_search = view.findViewById(R.id.et_search);

        list = new ArrayList<>();
        searchList = new ArrayList<>();
        // The adapter starts with the empty list; later data reaches it only through updataList.
        adapter = new FriendAdapter(context,list);
        recyclerView.setAdapter(adapter);
        refreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void LazyLoad() {
        // The keyword is empty here; searching happens locally in showFiltered, not through this
        // request.
        presenter.getFriends("");
    }

    @Override
    protected void initListener() {
        refreshlayout.setOnRefreshListener(() -> {
            presenter.getFriends("");
            // Turned off right away, so the spinner does not wait for the asynchronous request to
            // finish.
            refreshlayout.setRefreshing(false);
        });

        customhead.setRightClickListener1(view -> {
            startActivity(new Intent(context, SearchActivity.class));
        });

        // Every edit re-runs the filter on the full list.
        et_search.addMyTextChangedListener(editable -> showFiltered(editable.toString()));

        // Picking a letter on the index bar scrolls the adapter to that letter's section, and
        // tv_center displays the overlay letter.
        sidebar.setOverlayTextView(tv_center).setOnIndexChangedListener((letter, position) -> adapter.scrollToSection(letter,recyclerView));

        adapter.setItemClick(new FriendAdapter.onItemClick() {
            @Override
            public void itemClick(int position) {
                // while a search shows, the rows are those of searchList
                List<UserBean> shown = TextUtils.isEmpty(et_search.getText()) ? list : searchList;
                AppTools.goQueryUser(getContext(),shown.get(position).uid,"");
            }

            @Override
            public void headClick(String title) {
                // Header titles are matched by exact text, so any other title does nothing.
                if(title.equals("新朋友")){
                    toActivity(ApplyActivity.class);
                }else if(title.equals("群聊")){
                    toActivity(GroupListActivity.class);
                }
            }
        });

    }

    @Override
    public <T> void onSuccess(T t) {
        // Only List results are used, and the unchecked cast assumes their elements are UserBean.
        if(t instanceof List){
            list  = (List<UserBean>) t;
            // a reload keeps the search that is typed
            showFiltered(et_search.getText().toString());
        }
    }

    /**
     * Example: for names Anna, Ben and Annie, "Ann" leaves Anna and Annie in searchList; the match
     * is case-sensitive, and empty text shows the whole list.
     */
    private void showFiltered(String string) {
        // Cleared first so that results from earlier searches do not pile up.
        searchList.clear();
        if(TextUtils.isEmpty(string)){
            adapter.updataList(list,"");
        }else {
            for(UserBean bean : list){
                if(bean.showName().contains(string)){
                    searchList.add(bean);
                }
            }
            adapter.updataList(searchList,string);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent action) {
        super.onEventMainThread(action);

        if(action instanceof RefreshNameEvent){
            RefreshNameEvent nameEvent = (RefreshNameEvent) action;
            // Only type 3 triggers a reload; other name events are ignored here.
            if(nameEvent.type == 3){
                presenter.getFriends("");
            }
        }

    }
}
