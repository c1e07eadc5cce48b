/*
 * Runs one user-picking screen in five modes: manager setting, owner transfer, adding contacts,
 * removing members and creating a group. The mode is chosen by the title string in the name extra.
 * The member-based modes parse their candidates from the selectUser JSON extra, while the add and
 * create modes load friends through getFriends. Adapter callbacks fill selectId or idList and
 * enable the buttons, and each mode's click handler sends them to the matching presenter call. A
 * list result refills the adapter, and any other success posts RefreshMember and closes the
 * screen.
 */
package com.velratix.ryim.ui.activity.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.event.RefreshMember;
import com.velratix.ryim.ui.activity.group.adapter.SelectUserAdapter;
import com.velratix.ryim.ui.activity.group.helper.FilterHelper;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.StringUtils;
import com.velratix.ryim.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectUserActivity extends BaseActivity<GroupPresenter> implements GroupContract.View {

    RecyclerView recyclerView;
    ClearEditText et_search;
    TextView tv_title;
    TextView tv_create;
    TextView tv_sure;
    TextView tv_dis;

    private SelectUserAdapter adapter;
    private String name;
    private String gid;

    /**
     * The full candidate list and the source for search filtering; it is reassigned by the
     * JSON-based modes and by each list result.
     */
    private List<UserBean> users = new ArrayList<>();
    /**
     * Holds the current search matches and is cleared on every text change.
     */
    private List<UserBean> searchs = new ArrayList<>();
    /**
     * Ids picked in multi-select modes; onMoreSelect replaces it wholesale, and it is joined into
     * one string before sending.
     */
    private List<String> idList = new ArrayList<>();

    private String selectId;
    private String groupName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_user;
    }

    @Override
    protected GroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Space space = findViewById(R.id.space);
        StatusBarUtil.setStatusHeight(context, space);
        StatusBarUtil.setImmersiveStatusBar(this);

        recyclerView = findViewById(R.id.recyclerview);
        et_search = findViewById(R.id.et_search);
        tv_title = findViewById(R.id.tv_title);
        tv_create = findViewById(R.id.tv_create);
        tv_sure = findViewById(R.id.tv_sure);
        tv_dis = findViewById(R.id.tv_dis);

        name = getIntent().getStringExtra("name");
        gid = getIntent().getStringExtra("groupId");

        tv_title.setText(name);

        // The title passed in decides which selection mode this screen runs in
        if (name.equals("设置管理员")) {
            setManager();
        } else if (name.equals("选择新群主")) {
            selectGroupOwner();
        } else if (name.equals("选择联系人")) {
            addUser();
        } else if (name.equals("删除成员")) {
            deleteUser();
        } else if (name.equals("创建群聊")) {
            createGroup();
        }

        // Built after the mode setup, so it receives the list already parsed from the extra. In
        // the add and create modes, users is still empty here and onSuccess fills it later.
        adapter = new SelectUserAdapter(users, name);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        tv_dis.setOnClickListener(v -> {
            finish();
        });
        et_search.addMyTextChangedListener(e -> {
            searchs.clear();
            String ee = e.toString();
            if (TextUtils.isEmpty(ee)) {
                adapter.setNewInstance(users);
            } else {
                for (UserBean bean : users) {
                    // A case-sensitive substring match: typing "an" keeps "Dan" but not "ANN".
                    if (bean.showName().contains(ee)) {
                        searchs.add(bean);
                    }
                }
                adapter.setNewInstance(searchs);
            }
        });
        adapter.setOnSelectUserListener(new SelectUserAdapter.onSelectUserListener() {
            @Override
            public void onSingleSelect(List<UserBean> list) {
                tv_sure.setEnabled(list.size() > 0);
                if (list.size() > 0) {
                    // Only the first selected user is kept. When the selection empties, the old
                    // selectId remains but the button is disabled.
                    selectId = list.get(0).uid;
                }
            }

            @Override
            public void onMoreSelect(List<UserBean> list, List<String> idlist) {
                idList = idlist;
                tv_sure.setEnabled(idList.size() > 0);
                tv_create.setEnabled(idList.size() > 0);
                groupName = AppTools.getGroupName(list);
                if (idlist.size() == 0) {
                    tv_create.setText("立即创建");
                } else {
                    // Example: three people picked shows "立即创建(3)", and with none picked the plain
                    // label returns.
                    tv_create.setText("立即创建" + "(" + idlist.size() + ")");
                }
            }
        });
    }

    private void setManager() {
        users = GsonUtil.jsonToList(getIntent().getStringExtra("selectUser"), UserBean.class);
        FilterHelper.filterData(users, name, idList);
        // idList is read right after FilterHelper runs, so the button starts enabled only if
        // idList is non-empty at that point.
        tv_sure.setEnabled(idList.size() > 0);

        tv_create.setVisibility(View.GONE);
        tv_sure.setOnClickListener(v -> {
            showLoading();
            selectId = StringUtils.listToString(idList);
            presenter.setManager(gid, selectId);
        });
    }

    private void selectGroupOwner() {
        users = GsonUtil.jsonToList(getIntent().getStringExtra("selectUser"), UserBean.class);
        FilterHelper.filterData(users, name, idList);
        tv_create.setVisibility(View.GONE);
        tv_sure.setOnClickListener(v -> {
            showLoading();
            // Unlike the other modes, this sends the single selectId from onSingleSelect rather
            // than the joined idList.
            presenter.transferGroup(gid, selectId);
        });
    }

    private void addUser() {
        presenter.getFriends(gid);
        tv_create.setVisibility(View.GONE);
        tv_sure.setOnClickListener(v -> {
            showLoading();
            selectId = StringUtils.listToString(idList);
            presenter.addGroupUser(gid, selectId);
        });
    }

    private void deleteUser() {
        users = GsonUtil.jsonToList(getIntent().getStringExtra("selectUser"), UserBean.class);
        FilterHelper.filterData(users, name, idList);
        tv_create.setVisibility(View.GONE);
        tv_sure.setOnClickListener(v -> {
            showLoading();
            selectId = StringUtils.listToString(idList);
            presenter.deleteGroupUser(gid, selectId);
        });
    }

    private void createGroup() {
        // Passing null leaves the group id out of the friend request.
        presenter.getFriends(null);
        tv_sure.setVisibility(View.GONE);
        tv_create.setVisibility(View.VISIBLE);

        tv_create.setOnClickListener(v -> {
            showLoading();
            selectId = StringUtils.listToString(idList);
            presenter.createGroup(selectId, groupName);
        });
    }

    @Override
    public <T> void onSuccess(T data) {
        // getFriends results arrive as a List and action results do not. A null or non-list
        // payload, such as a transfer with an empty data field, takes the else branch, posts
        // RefreshMember and closes the screen.
        if (data instanceof List) {
            users = (List<UserBean>) data;
            FilterHelper.filterData(users, name, idList);
            adapter.setList(users);
        } else {
            sendMessage(new RefreshMember());
            finish();
        }
        hideLoading();
    }

    @Override
    public void onCreateGroupSuccess(String gid) {
        // Uses the id the presenter took from the response's msg field and the name built in
        // onMoreSelect.
        AppTools.goChat(context, 3, gid, groupName);
        finish();
    }

    @Override
    public void onQueryRecordSuccess(ChatMsgListBean data) {

    }
}
