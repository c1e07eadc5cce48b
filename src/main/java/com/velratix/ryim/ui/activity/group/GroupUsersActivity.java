/*
 * Shows a read-only list of a group's members, parsed from the selectUser JSON extra and displayed
 * through GroupUserAdapter with showAll turned on; the header shows the member count.
 */
package com.velratix.ryim.ui.activity.group;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.ui.activity.group.adapter.GroupUserAdapter;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.List;

public class GroupUsersActivity extends BaseActivity {

    CustomHeadLayout customhead;

    RecyclerView recyclerView;

    private GroupUserAdapter adapter;
    private List<UserBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_users;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);

        customhead = findViewById(R.id.customhead);
        recyclerView = findViewById(R.id.recyclerview);

        customhead.setLeftClickListener(v -> {
            finish();
        });
        // The members come entirely from the intent; this screen makes no network request of its
        // own.
        list = GsonUtil.jsonToList(getIntent().getStringExtra("selectUser"), UserBean.class);

        // Example: 12 parsed members give the header "群成员(12)".
        customhead.setText("群成员" + "(" + list.size() + ")");

        adapter = new GroupUserAdapter(context, list);
        adapter.setShowAll(true);

        recyclerView.setAdapter(adapter);
    }
}
