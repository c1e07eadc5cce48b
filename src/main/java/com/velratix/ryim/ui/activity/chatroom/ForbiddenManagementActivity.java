/*
 * Shows the members of one chat room in a paged list and lets the current user mute or unmute
 * them. Pages come from the presenter's getRoomUser and are gathered in arrayList. search filters
 * that list by sender name, and the heartbeat handler updates it when a mute's end time has
 * passed. Tapping the mute button either opens a popup of durations or, for a member who is
 * already muted, sends an unmute at once. Both paths end in sendForbidden, which sends a type 4
 * group message over the shared IM client. pageNum is shared by refresh, load more, error rollback
 * and the event-driven reload.
 */
package com.velratix.ryim.ui.activity.chatroom;

import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velratix.ryim.R;
import com.velratix.ryim.RyIMManager;
import com.velratix.ryim.adapter.RecyclerView_Forbidden_Adapter;
import com.velratix.ryim.adapter.RecyclerView_Forbidden_Time_Adapter;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.bean.ForbiddenBean;
import com.velratix.ryim.bean.message.BaseMessageBean;
import com.velratix.ryim.bean.message.BaseMsgBody;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.bean.message.MsgSendStatus;
import com.velratix.ryim.event.HeartbeatEvent;
import com.velratix.ryim.event.UserDataeEvent;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.DateUtils;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.UserUtils;
import com.velratix.ryim.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ForbiddenManagementActivity extends BaseActivity<ChatRoomPresenter> implements ChatRoomContract.View , OnItemChildClickListener {

    private RecyclerView mRv_forbidden;
    private RecyclerView_Forbidden_Adapter mForbidden_adapter;
    private SmartRefreshLayout mSmart_forbidden;
    private String mRid;
    private ClearEditText etSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_forbidden_management;
    }

    @Override
    protected ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        // The room id from the "chatId" extra; it goes with every member request and becomes both
        // the group id and the receiver id of mute messages.
        mRid = getIntent().getExtras().getString("chatId");

        // Requests the first page as soon as the screen is created.
        presenter.getRoomUser(mRid,pageNum);

        findViewById(R.id.fanhui_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        mRv_forbidden = findViewById(R.id.rv_forbidden);
        mSmart_forbidden = findViewById(R.id.smart_forbidden);


        mSmart_forbidden.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; onError rolls pageNum back if that request fails.
                pageNum++;
                presenter.getRoomUser(mRid,pageNum);
            }
        });

        mSmart_forbidden.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull to refresh restarts at page 1, which makes onRoomUserSuccess clear the list
                // before adding the result.
                pageNum = 1;
                presenter.getRoomUser(mRid,pageNum);
            }
        });

        mRv_forbidden.setLayoutManager(new LinearLayoutManager(this));
        mForbidden_adapter = new RecyclerView_Forbidden_Adapter(R.layout.item_forbidden,new ArrayList<>());
        mRv_forbidden.setAdapter(mForbidden_adapter);
        // Only the mute button and the avatar forward their clicks to onItemChildClick.
        mForbidden_adapter.addChildClickViewIds(R.id.tv_forbidden, R.id.item_Attention_head_iv);
        mForbidden_adapter.setOnItemChildClickListener(this);

        etSearch = findViewById(R.id.et_search);
        etSearch.addMyTextChangedListener(new ClearEditText.MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit of the search field.
                search(s.toString());
            }
        });

    }

    /**
     * Builds a new list of the loaded members whose sender name contains key and shows it in place
     * of arrayList; an empty key matches every member and brings back the full list. arrayList
     * itself is left unchanged, so later pages and heartbeats still work on all members.
     */
    private void search(String key){
        ArrayList<MessageBean> list = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            final MessageBean imMessage = arrayList.get(i);
            //符合条件的联系人，可自行修改条件
            String senderName = imMessage.getSenderName();
            if (senderName.contains(key)) {
                list.add(imMessage);
            }
        }
        mForbidden_adapter.setNewInstance(list);
        mForbidden_adapter.notifyDataSetChanged();
    }

    /**
     * Every member loaded so far across pages, unfiltered.
     */
    ArrayList<MessageBean> arrayList = new ArrayList<>();
    /**
     * The page last requested, starting at 1.
     */
    int pageNum = 1;

    @Override
    public void onChatRoomSuccess(ChatRoomListBean bean) {

    }

    @Override
    public void onCreateSuccess(String id) {

    }

    @Override
    public void onUploadSuccess(String id) {

    }

    @Override
    public void onError(MyException e) {
        super.onError(e);
        // Undoes the increment from load more: if page 3 fails, pageNum goes back to 2 and the
        // next load more asks for 3 again.
        if (pageNum > 1) {
            pageNum--;
        }
        mSmart_forbidden.finishLoadMore();
        mSmart_forbidden.finishRefresh();
    }

    @Override
    public void onRoomUserSuccess(List<MessageBean> bean, int count) {
        mSmart_forbidden.finishLoadMore();
        mSmart_forbidden.finishRefresh();
        // A page with fewer than 50 members counts as the last one and turns off further loading.
        if (bean.size()<50){
            mSmart_forbidden.finishLoadMoreWithNoMoreData();
        }
        // Page 1 comes from the first load, a refresh or a reload event, so it replaces the list;
        // later pages are appended.
        if (pageNum==1){
            arrayList.clear();
        }
        arrayList.addAll(bean);
        mForbidden_adapter.setNewInstance(arrayList);
        mForbidden_adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_forbidden) {
            MessageBean messageBean = (MessageBean) adapter.getData().get(position);
            String uid = messageBean.getSenderId();
            String forbiddenStatus = messageBean.forbiddenStatus;
            // Status "0" means not muted, so a duration must be picked first; any other status
            // sends an unmute right away with time 0.
            if (messageBean.forbiddenStatus.equals("0")) {
                showPopWindow(uid,forbiddenStatus);
            } else {
                sendForbidden(forbiddenStatus, 0,uid);
            }
        } else if (id == R.id.item_Attention_head_iv) {
            MessageBean messageBean = (MessageBean) adapter.getData().get(position);
            // The profile event carries the service id, not the sender id used for muting.
            String uid = messageBean.getServiceId();
            EventBus.getDefault().post(new UserDataeEvent(uid));

        }
    }

    /**
     * Runs on each heartbeat, including the last one posted before subscribing, and clears mutes
     * that have run out.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getHeartbeatEvent(HeartbeatEvent value) {

        long now = System.currentTimeMillis();
        int count = arrayList.size();
        for (int i = 0; i < count; i++) {
            MessageBean messageBean = arrayList.get(i);
            String forbiddenTime = messageBean.forbiddenTime;
            Log.d(TAG, "getHeartbeatEvent: "+forbiddenTime);
            if (forbiddenTime == null || forbiddenTime.equals("")) {
                continue;
            }
            long time = DateUtils.dateToLong(forbiddenTime);
            // Only status "1" is reset to "0", once the stored end time is at or before now;
            // entries without an end time are skipped above.
            if (time <= now && messageBean.forbiddenStatus.equals("1") ) {
                messageBean.forbiddenStatus = "0";
            }
            arrayList.set(i,messageBean);
            mForbidden_adapter.notifyDataSetChanged();
        }

    }

    /**
     * A message of type 0, a group message by the convention in sendForbidden, reloads the member
     * list from page 1 so that mute changes show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getRoomUserEvent(MessageBean bean){
     if (bean.getMessageType()==0){
            pageNum = 1;
            presenter.getRoomUser(mRid,pageNum);
        }
    }




    private PopupWindow mPopupWindow;
    /**
     * Toggles the duration popup: it opens when none is showing and is dismissed otherwise. uid is
     * the member to mute and value is their current status, both passed on to sendForbidden.
     */
    private void showPopWindow(String uid,String value) {
        // a popup that was dismissed from inside is rebuilt instead of only being cleared
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_forbidden, null);
            LinearLayout layout_bg = view.findViewById(R.id.ll_bg);
            TextView cancel_tv = view.findViewById(R.id.tv_cancel);

            // Tapping the background or cancel closes the popup without sending anything.
            layout_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });


            RecyclerView forbidden_rv = view.findViewById(R.id.rv_forbidden_time);
            forbidden_rv.setLayoutManager(new LinearLayoutManager(this));

            // Each option pairs a label with the number sent as forbiddenTime: 1, 5, 10, 30, 60,
            // 360, 60 * 24 = 1440, and -1 for the last option, which sendForbidden turns into
            // status 2.
            ArrayList<ForbiddenBean> list = new ArrayList<>();
            list.add(new ForbiddenBean("1" + getResources().getString(R.string.txt_ryim_127), 1));
            list.add(new ForbiddenBean("5" + getResources().getString(R.string.txt_ryim_127), 5));
            list.add(new ForbiddenBean("10" + getResources().getString(R.string.txt_ryim_127), 10));
            list.add(new ForbiddenBean("30" + getResources().getString(R.string.txt_ryim_127), 30));
            list.add(new ForbiddenBean("1" + getResources().getString(R.string.txt_ryim_128), 60));
            list.add(new ForbiddenBean("6" + getResources().getString(R.string.txt_ryim_128), 360));
            list.add(new ForbiddenBean("1"+getResources().getString(R.string.txt_ryim_129), 60 * 24));
            list.add(new ForbiddenBean(getResources().getString(R.string.txt_ryim_124), -1));
            RecyclerView_Forbidden_Time_Adapter adapter = new RecyclerView_Forbidden_Time_Adapter(R.layout.item_forbidden_time, list);
            forbidden_rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    ForbiddenBean data = (ForbiddenBean) adapter.getData().get(position);
                    // The popup is closed before sending, so the next tap on a mute button builds
                    // a fresh one.
                    mPopupWindow.dismiss();
                    sendForbidden(value, data.value,uid);
                }
            });

            mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        } else {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Sends a mute or unmute for member uid as a group message of type 4. uId holds the member's
     * current status: "0" mutes with the chosen value, anything else unmutes. For value 60 the
     * body gets status 1 and time 60, and for -1 it gets status 2 and time -1; an unmute always
     * gets status 0 and time 0.
     */
    private void sendForbidden(String uId, int value,String uid) {
        MessageBean messageBean = new MessageBean();
        messageBean.setMsgId(UUID.randomUUID().toString());
        messageBean.setType(4);
        messageBean.setGroupId(mRid);
        messageBean.setReceiverId(mRid);
        messageBean.setMessageType(0);                 // 0 群聊  1单聊
        messageBean.setSenderId(UserUtils.getUid());
        // Messages carry their send time as text in this pattern.
        messageBean.setSendTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
        messageBean.setSentStatus(MsgSendStatus.SENDING);
        messageBean.setSenderName(UserUtils.getName());
        messageBean.setSenderPortrait(UserUtils.getHead());
        BaseMsgBody body = new BaseMsgBody();
        body.forbiddenName = UserUtils.getName();
        if (uId.equals("0")) {
            body.forbiddenStatus = value == -1 ? 2 : 1;            //1、禁言  2、禁言且禁麦   0、取消禁言
            body.forbiddenTime = value;                      //-1  永久禁言                    0、取消禁言
        } else {
            body.forbiddenStatus = 0;
            body.forbiddenTime = 0;
        }
        body.uid = uid;

        messageBean.setMsgEntity(body);

        // The bean is wrapped, turned into a JSON string by Gson, parsed back and sent as text
        // over the client from RyIMManager; if parsing fails, the error is only printed and
        // nothing is sent.
        try {
            BaseMessageBean baseMessageBean = new com.velratix.ryim.bean.message.BaseMessageBean(messageBean);
            JSONObject jsonObject = new JSONObject(GsonUtil.gsonString(baseMessageBean));
            RyIMManager.getInstance().getClient().send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
