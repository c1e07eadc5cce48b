/*
 * Shows two chat room lists, recent ones and hot ones, each in its own RecyclerView backed by a
 * ChatRoomAdapter. initView inflates the layout and binds both adapters, built with modes 0 and 1.
 * setData then swaps in the lists from a ChatRoomListBean and caps the length of each one.
 */
package com.velratix.ryim.ui.activity.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.bean.ChatRoomBean;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.ui.activity.chatroom.adapter.ChatRoomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomView extends LinearLayout {

    private ChatRoomAdapter latelyAdapter;
    private ChatRoomAdapter hotAdapter;

    private List<ChatRoomBean> latelyList = new ArrayList<>();
    private List<ChatRoomBean> hotList = new ArrayList<>();


    public ChatRoomView(Context context) {
        super(context);
        initView(context);
    }


    public ChatRoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_list, this);

        RecyclerView recyclerHot = findViewById(R.id.recycler_hot);
        RecyclerView recyclerlately = findViewById(R.id.recycler_lately);
        latelyAdapter = new ChatRoomAdapter(latelyList,0);
        hotAdapter = new ChatRoomAdapter(hotList,1);
        recyclerlately.setAdapter(latelyAdapter);
        recyclerHot.setAdapter(hotAdapter);
    }

    public void setData(ChatRoomListBean bean) {
        // A null bean, or a missing join or page, leaves both lists as they were.
        if (bean == null || bean.join == null || bean.page == null) {
            return;
        }

        latelyList = bean.join;
        hotList = bean.page.rows;

        // A list longer than seven keeps its first seven entries and gets a null entry appended,
        // so 12 entries become 8; seven or fewer pass through unchanged. subList is a view, so the
        // add also inserts into the bean's own list.
        if (latelyList.size()>7){
            latelyList = latelyList.subList(0, 7);
            latelyList.add(null);
        }

        latelyAdapter.setList(latelyList);

        if (hotList.size()>7){
            hotList = hotList.subList(0, 7);
            hotList.add(null);
        }
        hotAdapter.setList(hotList);

    }
}
