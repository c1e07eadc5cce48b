/*
 * Collects a name and an uploaded avatar, asks the presenter to create a chat room, then opens its
 * chat. Picking an image shows it at once and uploads it. Only the upload result fills path, so
 * the create button stays blocked until an upload has succeeded. On success the response string is
 * used as the new room's id and the trimmed name as its title, and the chat opens with type 4.
 */
package com.velratix.ryim.ui.activity.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.PictureUtils;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.List;

public class ChatRoomCreateActivity extends BaseActivity<ChatRoomPresenter> implements ChatRoomContract.View {

    CustomHeadLayout customhead;
    EditText et_content;
    ImageView iv_head;

    /**
     * Server-side result of the last successful upload, not the local file; it stays null until an
     * upload succeeds.
     */
    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatroom_create;
    }

    @Override
    protected ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        et_content = findViewById(R.id.et_content);
        iv_head = findViewById(R.id.iv_head);

        customhead.setLeftClickListener(v -> finish());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.frame_carame).setOnClickListener(v -> PictureUtils.init().selectSingle(this, true));
        findViewById(R.id.tv_create).setOnClickListener(v -> {
            // Checks run in order: a blank trimmed name stops before the avatar check, and neither
            // failed check starts a request.
            if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                ToastUtil.showShort("聊天室名称不能为空");
                return;
            }
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showShort("聊天室头像不能为空");
                return;
            }
            showLoading();
            presenter.createChatRoom(et_content.getText().toString().trim(), path);
        });
    }

    @Override
    public void onUploadSuccess(String path) {
        this.path = path;
    }

    /**
     * Hides the loading shown before createChatRoom. The name is read again from the field, so
     * edits made during the request show up in the chat title.
     */
    @Override
    public void onCreateSuccess(String response) {
        hideLoading();
        AppTools.goChat(context, 4, response, et_content.getText().toString().trim());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CHOOSE_REQUEST result is handled; its first item's compressed path is
        // both displayed and uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picker result
                case PictureConfig.CHOOSE_REQUEST:
                    if (data != null) {
                        GlideUtil.displayImage(iv_head,PictureSelector.obtainMultipleResult(data).get(0).getCompressPath());
                        presenter.uploadFile(PictureSelector.obtainMultipleResult(data).get(0).getCompressPath());
                    }
                    break;
            }
        }
    }

    @Override
    public void onChatRoomSuccess(ChatRoomListBean bean) {

    }

    @Override
    public void onRoomUserSuccess(List<MessageBean> data, int count) {

    }
}
