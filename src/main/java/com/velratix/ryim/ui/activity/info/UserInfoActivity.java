/*
 * Shows one person's profile, either alone or in the context of a group. It reads the "id" and
 * optional "groupId" extras and queries through the presenter; the group-member endpoint is used
 * when a group id is present. The loaded profile is stored in data, which gates the remark,
 * message and delete actions. Button visibility follows isFriend, isGroup, the group id and the
 * stored role. Deleting a friend or removing a member posts a refresh event and closes the screen.
 * A type-3 name event updates the shown remark.
 */
package com.velratix.ryim.ui.activity.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.GroupDetailBean;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.event.RefreshMember;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.ui.dialog.HintDialog;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.SPUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.List;

public class UserInfoActivity extends BaseActivity<InfoPresenter> implements InfoContract.View {

    CustomHeadLayout customhead;
    ImageView iv_head;
    TextView tv_name;
    TextView tv_account;
    TextView tv_tel;
    TextView tv_remark;
    TextView tv_sendMsg;
    TextView tv_addUser;
    TextView tv_removeGroup;
    TextView tv_delete;
    LinearLayout linear_tel;
    LinearLayout linear_remake;
    /**
     * Stays null until onQuerySuccess runs. The remark, message and delete handlers check it, but
     * remove-from-group and add-user use the intent ids, so those two work before the profile
     * loads.
     */
    private UserBean data;
    private String uid;
    private String gid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_account = findViewById(R.id.tv_account);
        tv_tel = findViewById(R.id.tv_tel);
        tv_remark = findViewById(R.id.tv_remark);
        tv_sendMsg = findViewById(R.id.tv_sendMsg);
        tv_addUser = findViewById(R.id.tv_addUser);
        tv_removeGroup = findViewById(R.id.tv_removeGroup);
        tv_delete = findViewById(R.id.tv_delete);
        linear_tel = findViewById(R.id.linear_tel);
        linear_remake = findViewById(R.id.linear_remake);
        customhead.setLeftClickListener(view -> finish());
        uid = getIntent().getStringExtra("id");
        gid = getIntent().getStringExtra("groupId");
        presenter.queryUserInfo(uid,gid);
    }

    @Override
    protected void initListener() {
        tv_remark.setOnClickListener(view -> {
            if (data != null) {
                // Edit mode 3 receives the current remark. A later type-3 event writes the new
                // remark back into data, so reopening starts from the updated text.
                AppTools.goEditInfo(context, 3, data.remark, data.id);
            }
        });
        tv_sendMsg.setOnClickListener(view -> {
            if (data != null) {
                AppTools.goChat(context,2,data.id,data.showName());
            }
        });
        tv_delete.setOnClickListener(view -> {
            if (data != null) {
                // On confirm the handler shows loading, dismisses the dialog, then sends the
                // delete. A cancel does nothing here.
                HintDialog dialog = new HintDialog(context, getResources().getString(R.string.txt_ryim_117), (callDialog, confirm) -> {
                    if (confirm) {
                        showLoading();
                        callDialog.dismiss();
                        presenter.deleteUser(data.id);
                    }
                });
                dialog.show();
            }
        });
        // Not guarded by data: it removes the intent's uid from the intent's gid.
        tv_removeGroup.setOnClickListener(view -> {
            HintDialog dialog = new HintDialog(context, "是否移除群聊", (callDialog, confirm) -> {
                if (confirm) {
                    showLoading();
                    callDialog.dismiss();
                    presenter.deleteGroupUser(gid,uid);
                }
            });
            dialog.show();
        });
        tv_addUser.setOnClickListener(view -> {
            AppTools.goEditInfo(context, 4, "", uid);
        });
    }

    @Override
    public void onQuerySuccess(UserBean data) {
        // Stored first so the click handlers and the event handler can use the profile.
        this.data = data;
        GlideUtil.displayImage(iv_head, data.portrait);
        tv_account.setText("账号：" + data.name);
        tv_tel.setText(data.phone);
        tv_name.setText(data.nickName);
        tv_remark.setText(data.remark);
        // An empty remark falls back to the nickname; remark "" with nickName "Ann" shows "Ann".
        tv_remark.setText(TextUtils.isEmpty(data.remark) ? data.nickName : data.remark);
        // A value of 1 shows the friend controls and 2 shows the add button while hiding the phone
        // and remark rows. Any other value leaves the layout defaults. In both branches the remove
        // button is visible only when isGroup is 0.
        if (data.isFriend == 1) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_sendMsg.setVisibility(View.VISIBLE);
            linear_tel.setVisibility(View.VISIBLE);
            linear_remake.setVisibility(View.VISIBLE);
            tv_removeGroup.setVisibility(data.isGroup == 0 ? View.VISIBLE : View.GONE);
        } else if (data.isFriend == 2) {
            tv_addUser.setVisibility(View.VISIBLE);
            linear_tel.setVisibility(View.GONE);
            linear_remake.setVisibility(View.GONE);
            tv_removeGroup.setVisibility(data.isGroup == 0 ? View.VISIBLE : View.GONE);
        }
        // Applied last, so it overrides both branches. With isFriend 1, isGroup 0 and gid "g1" but
        // a stored role of 0, the remove button still ends up hidden, and it is hidden whenever no
        // group id was passed.
        if(TextUtils.isEmpty(gid)||SPUtil.getInt("role")==0){
            tv_removeGroup.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDeleteSuccess() {
        // Posts a type-3 event with null content for other screens to refresh, then closes this
        // one.
        sendMessage(new RefreshNameEvent(3, null));
        finish();
    }

    @Override
    public void onRemoveSuccess() {
        sendMessage(new RefreshMember());
        finish();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // The base handling runs first, then this screen applies its own name update.
        super.onEventMainThread(event);
        if (event instanceof RefreshNameEvent) {
            RefreshNameEvent refreshNameEvent = (RefreshNameEvent) event;
            // Only type 3 applies, and only after the profile has loaded. An empty new remark
            // shows the nickname instead.
            if (refreshNameEvent.type == 3 && data != null) {
                data.remark = refreshNameEvent.content;
                tv_remark.setText(TextUtils.isEmpty(refreshNameEvent.content) ? data.nickName : refreshNameEvent.content);
            }
        }
    }

    /**
     * Empty because this screen never requests group details or members.
     */
    @Override
    public void onGroupInfoSuccess(GroupDetailBean data) {

    }

    @Override
    public void onGroupUserSuccess(List<UserBean> data) {

    }
}
