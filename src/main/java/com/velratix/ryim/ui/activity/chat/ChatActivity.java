/*
 * Shows a single conversation screen: the intent's chatId, showName and chatType extras set up the
 * header and are handed to a ConversationFragment placed in the chat_fragment container, which
 * does the message work. Header buttons open a chat dialog or the group detail screen. The header
 * back arrow and the hardware back key both go through onBack, so the fragment decides whether the
 * activity closes. Rename events arriving on the main thread update the header title.
 */
package com.velratix.ryim.ui.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.event.RefreshNameEvent;
import com.velratix.ryim.ui.activity.group.GroupDetailActivity;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

public class ChatActivity extends BaseActivity {

    CustomHeadLayout customhead;
    private String id_2;
    private String name;
    private ConversationFragment fragment;
    private int chatType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        id_2 = getIntent().getStringExtra("chatId");
        name = getIntent().getStringExtra("showName");
        // chatType defaults to 2 when the extra is absent; the second flag given to setRightImgVis
        // is true only for other types, and the same value is passed to the fragment.
        chatType = getIntent().getIntExtra("chatType", 2);
        customhead.setRightImgVis(true, chatType != 2);
        customhead.setLeftClickListener(v -> onBack());
        customhead.setRightClickListener1(v -> showDialog());
        customhead.setRightClickListener2(v -> groupDetail());
        customhead.setText(name);
        initFragment();
    }

    private void initFragment() {
        fragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chatId", id_2);
        bundle.putInt("chatType", chatType);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.chat_fragment, fragment);
        transaction.commit();
    }

    private void groupDetail() {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("groupId", id_2);
        startActivity(intent);
    }

    private void showDialog() {
        View itemView = LayoutInflater(R.layout.dialog_chat, null);
        CommonDialog dialog = new CommonDialog(context, R.style.ChatDialog, itemView);
        dialog.show();
    }

    private void onBack() {
        // The fragment gets the first say on back: the activity finishes only when goBack returns
        // true.
        if (fragment.goBack()) {
            finish();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof RefreshNameEvent) {
            RefreshNameEvent beanEvent = (RefreshNameEvent) event;
            // Only type 1 (group name) changes the title; other RefreshNameEvent types are ignored
            // here.
            if (beanEvent.type == 1) {//群名
                customhead.setText(beanEvent.content);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so it follows the same fragment-first rule as the header
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
