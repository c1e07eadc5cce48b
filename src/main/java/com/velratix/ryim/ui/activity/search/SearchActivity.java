/*
 * Search screen for users and groups. Pressing the keyboard's search action with non-empty text
 * shows the loading state and asks SearchPresenter to search. The results come back through
 * onSearchSuccess, which shows the user section, the group section or the empty label according to
 * which lists have entries. Clearing the text field hides all three.
 */
package com.velratix.ryim.ui.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.GroupListBean;
import com.velratix.ryim.bean.SearchBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchContract.View {

    ClearEditText et_search;
    ConstraintLayout user_view;
    ConstraintLayout group_view;
    TextView tv_empty;
    RecyclerView recycler_user;
    RecyclerView recycler_group;

    /**
     * These start empty and are handed to the adapters in initView; later results are passed to
     * the adapters through setList.
     */
    private List<UserBean> userList = new ArrayList<>();
    private List<GroupListBean.GroupBean> groupList = new ArrayList<>();
    private SearchUserAdapter userAdapter;
    private SearchGroupAdapter groupAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        StatusBarUtil.setStatusHeight(context, findViewById(R.id.space));

        user_view = findViewById(R.id.user_view);
        group_view = findViewById(R.id.group_view);
        et_search = findViewById(R.id.et_search);
        recycler_user = findViewById(R.id.recycler_user);
        recycler_group = findViewById(R.id.recycler_group);
        tv_empty = findViewById(R.id.tv_empty);

        userAdapter = new SearchUserAdapter(userList);
        recycler_user.setAdapter(userAdapter);
        groupAdapter = new SearchGroupAdapter(groupList);
        recycler_group.setAdapter(groupAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            finish();
        });


        // Only a cleared field changes anything here; typing text by itself does not start a
        // search.
        et_search.addMyTextChangedListener(editable -> {
            if (TextUtils.isEmpty(editable.toString())) {
                tv_empty.setVisibility(View.GONE);
                user_view.setVisibility(View.GONE);
                group_view.setVisibility(View.GONE);
            }

        });

        et_search.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String s = et_search.getText().toString();
                // Blank input is ignored, so no request is sent and no loading indicator appears.
                if (!TextUtils.isEmpty(s)) {
                    showLoading();
                    presenter.search(s);
                }
            }
            // Returning false leaves the editor action unconsumed, so the default handling for
            // that action still runs.
            return false;
        });
    }

    @Override
    public void onSearchSuccess(SearchBean data) {
        hideLoading();
        // The empty label shows only when both lists are empty. For example, 2 users and 0 groups
        // hides the label, shows user_view and hides group_view.
        if (StringUtils.isEmpty(data.user) && StringUtils.isEmpty(data.group)) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
        }
        user_view.setVisibility(StringUtils.isEmpty(data.user) ? View.GONE : View.VISIBLE);
        group_view.setVisibility(StringUtils.isEmpty(data.group) ? View.GONE : View.VISIBLE);

        // A list is only replaced when it has entries, so a section with no hits keeps its
        // previous rows, but its container was hidden above.
        if (!StringUtils.isEmpty(data.user)) {
            userList = data.user;
            userAdapter.setList(userList);
        }
        if (!StringUtils.isEmpty(data.group)) {
            groupList = data.group;
            groupAdapter.setList(groupList);
        }

    }

}
