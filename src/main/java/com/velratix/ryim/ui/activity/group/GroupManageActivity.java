/*
 * Group management menu whose two entries both open GroupSelectUserActivity. The title extra set
 * here is what that screen compares to pick its mode, and the groupId and selectUser extras this
 * activity received are forwarded unchanged.
 */
package com.velratix.ryim.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

public class GroupManageActivity extends BaseActivity {

    CustomHeadLayout customhead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected GroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);

        customhead = findViewById(R.id.customhead);

        customhead.setLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_transfer).setOnClickListener(v -> {
            Intent intent = new Intent(context, GroupSelectUserActivity.class);
            // Must match the string GroupSelectUserActivity checks for its owner-transfer mode, or
            // no mode setup runs there.
            intent.putExtra("name", "选择新群主");
            intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
            intent.putExtra("selectUser", getIntent().getStringExtra("selectUser"));
            startActivity(intent);
        });
        findViewById(R.id.tv_setmanager).setOnClickListener(v -> {
            Intent intent = new Intent(context, GroupSelectUserActivity.class);
            // Matched the same way there to enter the manager-setting mode.
            intent.putExtra("name", "设置管理员");
            intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
            intent.putExtra("selectUser", getIntent().getStringExtra("selectUser"));
            startActivity(intent);
        });
    }
}
