/*
 * Drop-down menu with four entries, each opening a screen: search, group member selection for a
 * new group, chat room creation and QR scanning. initView runs from the constructor after the
 * content view is set. It wires each entry to start its activity from the stored context and then
 * dismiss the popup.
 */
package com.velratix.ryim.ui.dialog.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.ryim.R;
import com.velratix.ryim.ui.activity.chatroom.ChatRoomCreateActivity;
import com.velratix.ryim.ui.activity.group.GroupSelectUserActivity;
import com.velratix.ryim.ui.activity.search.SearchActivity;
import com.velratix.ryim.view.zxing.ui.ZXingScanActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 更多弹窗
 */
public class MorePopup extends BasePopupWindow {
    private Context context;
    public MorePopup(Context context) {
        super(context);
        // The content must be set before initView runs, because its findViewById calls look up
        // views in that content.
        setContentView(onCreateContentView());
        this.context=context;
        initView();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_more);
    }

    private void initView(){
        LinearLayout add_friend=findViewById(R.id.linear_add_friend);
        TextView tv_create_group=findViewById(R.id.tv_create_group);
        TextView tv_create_chatroom=findViewById(R.id.tv_create_chatroom);
        TextView tv_scan=findViewById(R.id.tv_scan);
        add_friend.setOnClickListener(v -> {
            //搜索
            Intent intent=new Intent(context, SearchActivity.class);
            context.startActivity(intent);
            dismiss();
        });
        tv_create_group.setOnClickListener(v -> {
            //创建群组
            Intent intent=new Intent(context, GroupSelectUserActivity.class);
            // Passes the group-creation label to the selection screen under the name extra.
            intent.putExtra("name","创建群聊");
            context.startActivity(intent);
            dismiss();
        });
        tv_create_chatroom.setOnClickListener(v -> {
            //创建聊天室
            Intent intent=new Intent(context, ChatRoomCreateActivity.class);
            context.startActivity(intent);
            dismiss();
        });
        tv_scan.setOnClickListener(v -> {
            //扫描
            context.startActivity(new Intent(context, ZXingScanActivity.class));
            dismiss();
        });
    }
}
