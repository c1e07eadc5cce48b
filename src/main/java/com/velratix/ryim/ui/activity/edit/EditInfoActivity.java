/*
 * One screen serves six text edits, chosen by the intent's "type" index into titles and hints,
 * with the field prefilled from the "con" extra. The header's right button trims the input, checks
 * it and shows loading, then hands it to EditPresenter: type 4 sends a friend request, 5 sends a
 * group join request, and the rest go to editInfo. When an edit succeeds, a RefreshNameEvent
 * carrying the type and the new text is posted before the screen closes.
 */
package com.velratix.ryim.ui.activity.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.view.CustomHeadLayout;

public class EditInfoActivity extends BaseActivity<EditPresenter> implements EditContract.View, CustomHeadLayout.onRightClick3 {

    CustomHeadLayout customhead;
    EditText et_content;
    private String id, name;
    private int type;
    /**
     * titles and hints share the type index, so type must be 0 to 5 or initView fails with an
     * out-of-bounds index.
     */
    private String[] titles = {"我的昵称", "群聊名称", "我在群里的昵称", "设置备注", "添加好友", "添加群聊"};
    private String[] hints = {"请输入昵称", "请输入群聊名称", "请输入昵称", "备注", "备注", "备注"};
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected EditPresenter createPresenter() {
        return new EditPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        et_content = findViewById(R.id.et_content);

        customhead.setLeftClickListener(v -> finish());

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("con");
        // A missing "type" extra defaults to 0, the own-nickname edit.
        type = getIntent().getIntExtra("type", 0);
        customhead.setText(titles[type]);
        et_content.setHint(hints[type]);
        et_content.setText(name);

        // Only friend and group requests relabel the right button as "add".
        if (type == 4 || type == 5) customhead.setRightText("添加");

        customhead.setRightClickListener3(this);

    }

    @Override
    public void onSuccess(int type) {
        hideLoading();
        ToastUtil.showShort(getResources().getString(R.string.txt_ryim_120));
        sendMessage(new RefreshNameEvent(type, content));
        finish();
    }

    @Override
    public void rightClick3(View view) {
        content = et_content.getText().toString().trim();
        // Empty text is allowed for a remark (3) and for friend or group requests (4, 5), so a
        // remark can be cleared and a request sent without a message; types 0 to 2 need text.
        if (TextUtils.isEmpty(content) && (type != 4 && type != 5 && type != 3)) {
            ToastUtil.showShort(titles[type] + "不能为空");
            return;
        }
        showLoading();
        if (type == 4)
            presenter.addFriend(context, id, content);
        else if (type == 5)
            presenter.addGroup(context, id, content);
        else
            presenter.editInfo(type, id, content);
    }
}
