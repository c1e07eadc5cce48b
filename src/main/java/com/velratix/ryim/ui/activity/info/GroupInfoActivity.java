/*
 * Shows a group's profile screen. It reads the "groupId" extra and asks the presenter for the
 * group's details and its member list. The details fill the header views, and the members are
 * bound to the list. The apply button is shown only when the signed-in user is not among the
 * members. The other callbacks of the shared contract stay empty because this screen makes only
 * the two group requests.
 */
package com.velratix.ryim.ui.activity.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.GroupDetailBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.ui.activity.group.adapter.GroupUserAdapter;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.UserUtils;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.List;

public class GroupInfoActivity extends BaseActivity<InfoPresenter> implements InfoContract.View {

    CustomHeadLayout customhead;
    RecyclerView recyclerview;
    ImageView iv_head;
    TextView tv_name;
    TextView tv_number;
    TextView tv_time;
    TextView tv_num;
    TextView tv_apply;
    /**
     * Group id from the launching intent. It is kept so the apply click can pass it on after
     * initView returns.
     */
    private String gid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        recyclerview = findViewById(R.id.recyclerview);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_number = findViewById(R.id.tv_number);
        tv_time = findViewById(R.id.tv_time);
        tv_num = findViewById(R.id.tv_num);
        tv_apply = findViewById(R.id.tv_apply);
        customhead.setLeftClickListener(view -> finish());
        gid = getIntent().getStringExtra("groupId");
        // The two requests are independent, and each callback updates only its own views, so
        // neither relies on the other finishing first.
        presenter.getGroupDetail(gid);
        presenter.getGroupUser(gid);
    }

    @Override
    protected void initListener() {
        // Opens the edit-info screen in mode 5 with the group id. UserInfoActivity uses the same
        // helper with modes 3 and 4.
        tv_apply.setOnClickListener(view -> AppTools.goEditInfo(context, 5, "", gid));
    }

    @Override
    public void onQuerySuccess(UserBean data) {

    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onGroupInfoSuccess(GroupDetailBean bean) {
        // A null payload leaves the header views as the layout defines them.
        if (bean != null) {
            GlideUtil.displayImage(iv_head, bean.portrait);
            tv_name.setText(bean.groupName);
            tv_number.setText(bean.groupCode);
            tv_time.setText("本群创建于"+bean.createTime);
        }
    }

    @Override
    public void onGroupUserSuccess(List<UserBean> list) {
        // The count text is the list size followed by the person string, so 12 members gives "12"
        // then that string.
        tv_num.setText(list.size()+getResources().getString(R.string.person));
        GroupUserAdapter adapter = new GroupUserAdapter(context,list);
        adapter.setShowAll(true);
        recyclerview.setAdapter(adapter);
        // Returns early as soon as any member's uid equals the signed-in uid, so tv_apply keeps
        // its layout visibility. For members [a, b, me] the loop stops at "me"; only a list
        // without the current uid reaches the line that shows the button.
        for(UserBean bean : list){
            if(UserUtils.getUid().equals(bean.uid)){
                return;
            }
        }
        tv_apply.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRemoveSuccess() {

    }
}
