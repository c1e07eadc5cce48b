/*
 * Group details screen for the "groupId" extra: it requests role and members on start, shows code,
 * name, own alias and a member grid, and links to QR code, name and alias edits, management, all
 * members and chat records. Every data reply arrives through onSuccess and is split by runtime
 * type: GroupDetailBean fills the header texts, a List is the members, and GroupRoleBean sets the
 * role. Role gates name editing, the manage entry and the adapter's second flag. RefreshMember
 * reloads members and role, and RefreshNameEvent updates the name or alias text in place.
 */
package com.velratix.ryim.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.RyIMConfig;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.GroupDetailBean;
import com.velratix.ryim.bean.GroupRoleBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.event.RefreshMember;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.ui.activity.group.adapter.GroupUserAdapter;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.SPUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊详情
 */
public class GroupDetailActivity extends BaseActivity<GroupPresenter> implements GroupContract.View {

    CustomHeadLayout customhead;
    private GroupUserAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Replaced on each member reply; the more and manage entries pass it as JSON under
     * "selectUser".
     */
    private List<UserBean> allList;
    private String id;
    TextView tv_code, tv_name, tv_more, tv_group_nickname, tv_clear, tv_record, tv_exit;
    FrameLayout frame_manage;
    /**
     * Stays 0 until a GroupRoleBean arrives; 0 blocks name editing and takes the member adapter's
     * flag from RyIMConfig, and 2 shows the manage entry.
     */
    private int role;
    /**
     * Stays null until a GroupDetailBean reply; the code, name and alias entries do nothing until
     * then.
     */
    private GroupDetailBean detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_detail;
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
        tv_more = findViewById(R.id.tv_more);
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        frame_manage = findViewById(R.id.frame_manage);
        tv_group_nickname = findViewById(R.id.tv_group_nickname);
        tv_record = findViewById(R.id.tv_chat_record);
        tv_clear = findViewById(R.id.tv_clear);
        tv_exit = findViewById(R.id.tv_exit);

        customhead.setLeftClickListener(v -> finish());
        id = getIntent().getStringExtra("groupId");
        initData();
        // Role and members are requested separately, and their replies may arrive in either order.
        // If members come first, the list is bound with role still 0, and again when the role comes.
        presenter.getGroupRole(id);
        presenter.getGroupUser(id);
    }

    private void initData() {
        allList = new ArrayList<>();
        adapter = new GroupUserAdapter(context, allList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        tv_more.setOnClickListener(v -> {
            Intent intent = new Intent(context, GroupUsersActivity.class);
            intent.putExtra("selectUser", GsonUtil.gsonString(allList));
            startActivity(intent);
        });

        findViewById(R.id.relative_code).setOnClickListener(v -> {
            if (detail != null) {
                Intent intent = new Intent(context, GroupCodeActivity.class);
                intent.putExtra("id", detail.id);
                intent.putExtra("head", detail.portrait);
                intent.putExtra("name", detail.groupName);
                startActivity(intent);
            }

        });

        findViewById(R.id.relative_name).setOnClickListener(v -> {
            // Type 1 is the group-name edit in EditPresenter.editInfo, offered only when role is
            // not 0.
            if (detail != null && role != 0) {
                AppTools.goEditInfo(context, 1, detail.groupName, detail.id);
            }

        });

        findViewById(R.id.frame_manage).setOnClickListener(v -> {
            Intent intent = new Intent(context, GroupManageActivity.class);
            intent.putExtra("groupId", id);
            intent.putExtra("selectUser", GsonUtil.gsonString(allList));
            startActivity(intent);
        });

        findViewById(R.id.frame_nickname).setOnClickListener(v -> {
            // Type 2 edits the user's own alias in this group, offered for any role.
            if (detail != null)
                AppTools.goEditInfo(context, 2, detail.groupAlias, detail.id);
        });

        findViewById(R.id.tv_chat_record).setOnClickListener(v -> {
            Intent intent = new Intent(context, GroupChatRecordActivity.class);
            intent.putExtra("groupId", id);
            startActivity(intent);
        });

    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof GroupDetailBean) {
            detail = (GroupDetailBean) data;
            tv_code.setText(detail.groupCode);
            tv_name.setText(detail.groupName);
            tv_group_nickname.setText(detail.groupAlias);
        } else if (data instanceof List) {
            // Any List reply is taken as a UserBean list; the cast is unchecked.
            allList = (List<UserBean>) data;
            // The flag is true for any nonzero role; for role 0 it is RyIMConfig's isAddDelete.
            // E.g. role 1 gives true, while role 0 with isAddDelete false gives false.
            adapter.setData(allList, role == 0 ? RyIMConfig.getInstance().isAddDelete : true);
            // The more link appears only above 15 members: 16 shows it, 15 hides it.
            tv_more.setVisibility(allList.size() > 15 ? View.VISIBLE : View.GONE);
        } else if (data instanceof GroupRoleBean) {
            role = ((GroupRoleBean) data).role;
            // Stored under the single key "role", overwriting the value from any group viewed
            // before.
            SPUtil.putInt("role", role);
            frame_manage.setVisibility(role == 2 ? View.VISIBLE : View.GONE);
            // Rebinds only if members arrived first; otherwise the later member reply binds them
            // with this role.
            if (!allList.isEmpty()) adapter.setData(allList, role == 0 ? RyIMConfig.getInstance().isAddDelete : true);
        }

    }


    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        if (baseEvent instanceof RefreshMember) {
            // A member change may also change the role, so both are fetched again.
            presenter.getGroupUser(id);
            presenter.getGroupRole(id);
        } else if (baseEvent instanceof RefreshNameEvent) {
            RefreshNameEvent event = (RefreshNameEvent) baseEvent;
            // Only types 1 (group name) and 2 (own alias) are handled here; other event types are
            // ignored.
            switch (event.type) {
                case 1:
                    tv_name.setText(event.content);
                    break;
                case 2:
                    tv_group_nickname.setText(event.content);
                    // The members are fetched again after an alias change, along with the text
                    // update.
                    presenter.getGroupUser(id);
                    break;
            }
        }
    }

    @Override
    public void onCreateGroupSuccess(String ids) {

    }

    @Override
    public void onQueryRecordSuccess(ChatMsgListBean data) {

    }
}
