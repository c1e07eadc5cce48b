/*
 * Shows a live chat room for the room id passed as "chatId": a member strip, a member count, a
 * floating notice line and an embedded conversation fragment. On start it sends a join notice
 * through the IM client and asks the presenter for the first page of members. Leaving through the
 * header or the back key sends a leave notice before finishing. Sticky EventBus events drive
 * updates: join and leave events patch the member strip and reload it, mute notices get new text,
 * and both kinds flash their text through one shared animator.
 */
package com.velratix.ryim.ui.activity.chatroom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velratix.ryim.R;
import com.velratix.ryim.RyIMManager;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.bean.message.BaseMessageBean;
import com.velratix.ryim.bean.message.BaseMsgBody;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.bean.message.MsgSendStatus;
import com.velratix.ryim.event.RefreshRoomUserEvent;
import com.velratix.ryim.event.UserDataeEvent;
import com.velratix.ryim.ui.activity.chat.ConversationFragment;
import com.velratix.ryim.ui.activity.chatroom.adapter.ChatRoomUserAdapter;
import com.velratix.ryim.utils.DateUtils;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.UserUtils;
import com.velratix.ryim.view.CustomHeadLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomActivity extends BaseActivity<ChatRoomPresenter>
        implements ChatRoomContract.View, OnItemClickListener, View.OnClickListener {

    CustomHeadLayout customhead;
    RecyclerView recyclerView;
    TextView tv_msg;
    TextView tv_number;

    private String rid;
    private ChatRoomUserAdapter adapter;
    private List<MessageBean> list = new ArrayList<>();
    /**
     * Total member count last reported by the server, not the size of the loaded page.
     */
    private int mCount;
    private ConversationFragment fragment;
    /**
     * Animation currently running on tv_msg, kept so that a newer notice or onDestroy can cancel
     * it.
     */
    private AnimatorSet animatorSet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected ChatRoomPresenter createPresenter() {
        return new ChatRoomPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        recyclerView = findViewById(R.id.recyclerview);
        tv_msg = findViewById(R.id.tv_msg);
        tv_number = findViewById(R.id.tv_number);

        customhead.setLeftClickListener(v -> onBack());
        // Read first, because joinRoom, getRoomUser and initFragment below all need rid.
        rid = getIntent().getStringExtra("chatId");
        customhead.setText(getIntent().getStringExtra("showName"));
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());

        adapter = new ChatRoomUserAdapter(list);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // The join notice goes out before the first member load, and the page that comes back
        // replaces the strip in onRoomUserSuccess.
        joinRoom(true);
        presenter.getRoomUser(rid, 1);
        initFragment();
        tv_number.setOnClickListener(this);
    }


    /**
     * Embeds this room's conversation, tagged with chat type 4, the same type that joinRoom stamps
     * on its notices.
     */
    private void initFragment() {
        fragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chatId", rid);
        bundle.putInt("chatType", 4);
        fragment.setArguments(bundle);
        FragmentTransaction activity = getSupportFragmentManager().beginTransaction();
        activity.replace(R.id.chat_fragment, fragment);
        activity.commit();
    }

    /**
     * Builds a notice from the current user and sends it as JSON. Notice "1" means joining and "2"
     * means leaving, the two values that getRoomUserEvent acts on. The body is the user's name
     * followed by string resource 130 or 131. The Gson string is parsed into a JSONObject before
     * sending, so output that is not a JSON object ends in the caught JSONException and nothing is
     * sent.
     */
    private void joinRoom(boolean isJoin) {
        MessageBean bean = new MessageBean();
        bean.setNotice(isJoin ? "1" : "2");
        bean.setMsgId(UUID.randomUUID().toString());
        bean.setType(4);
        bean.setGroupId(rid);
        bean.setReceiverId(rid);
        bean.setMessageType(1);
        bean.setSenderId(UserUtils.getUid());
        bean.setSendTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
        bean.setSentStatus(MsgSendStatus.SENDING);
        bean.setSenderName(UserUtils.getName());
        bean.setSenderPortrait(UserUtils.getHead());

        BaseMsgBody bodyBean = new BaseMsgBody();
        bodyBean.setContent(UserUtils.getName() + (isJoin ? getResources().getString(R.string.txt_ryim_130)
                : getResources().getString(R.string.txt_ryim_131)));
        bean.setMsgEntity(bodyBean);

        BaseMessageBean baseMessageBean = new BaseMessageBean(bean);
        try {
            JSONObject obj = new JSONObject(GsonUtil.gsonString(baseMessageBean));
            RyIMManager.getInstance().getClient().send(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared exit path for the header button and the back key: the fragment goes back first, then
     * the leave notice is sent, then the activity finishes.
     */
    private void onBack() {
        fragment.goBack();
        joinRoom(false);
        finish();
    }

    @Override
    public void onUploadSuccess(String path) {

    }

    @Override
    public void onCreateSuccess(String response) {

    }

    @Override
    public void onChatRoomSuccess(ChatRoomListBean bean) {

    }

    /**
     * Replaces the strip with the member page and shows the server's total; for example, count 12
     * renders as "12" followed by the person string.
     */
    @Override
    public void onRoomUserSuccess(List<MessageBean> data, int count) {
        adapter.setList(data);
        mCount = count;
        tv_number.setText(mCount + getResources().getString(R.string.person));
    }


    /**
     * Sticky: the last MessageBean posted before registration is delivered too. Only messageType 0
     * is treated as a mute notice. Its text is rebuilt as forbiddenName plus 132 when
     * forbiddenStatus mutes (1, or 2 for good), otherwise plus 133.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(MessageBean messageBean) {
        if (messageBean.getMessageType() == 0) {
            BaseMsgBody msgEntity = messageBean.getMsgEntity();
            msgEntity.setContent(msgEntity.forbiddenName + (msgEntity.forbiddenStatus != 0
                    ? getResources().getString(R.string.txt_ryim_132) : getResources().getString(R.string.txt_ryim_133)));
            messageBean.setMsgEntity(msgEntity);
            textAnimation(messageBean);
        }
    }

    /**
     * Handles join and leave broadcasts, and always animates the notice text. For "1", the
     * member's existing entry, matched by senderId, is removed so the entry appended at the end is
     * not a duplicate, and the event is forwarded to the fragment. For "2", the entry is only
     * removed. Both cases reload member page 1 to refresh the strip and the count. Any other
     * notice value only animates. senderId must be non-null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRoomUserEvent(RefreshRoomUserEvent messageEvent) {
        MessageBean bean = messageEvent.bean;
        textAnimation(bean);
        if ("1".equals(bean.getNotice())) {
            for (int i = 0; i < list.size(); i++) {
                if (bean.getSenderId().equals(list.get(i).getSenderId())) {
                    adapter.remove(i);
                    // Only the first match is removed, and the break stops the loop right after
                    // the list shifts.
                    break;
                }
            }
            adapter.addData(bean);
            presenter.getRoomUser(rid, 1);
            fragment.getRoomUserEvent(messageEvent);
        } else if ("2".equals(bean.getNotice())) {
            for (int i = 0; i < list.size(); i++) {
                if (bean.getSenderId().equals(list.get(i).getSenderId())) {
                    adapter.remove(i);
                    break;
                }
            }
            presenter.getRoomUser(rid, 1);
        }
    }

    /**
     * Hides the view when the text is empty. It then plays a rise-and-fade that starts after 300
     * ms and lasts 2888 ms: the text moves up 90 px and back while alpha runs from 1 to 0 and
     * stays at 0. At the 1444 ms midpoint the text sits at -90 and is transparent, and it ends in
     * place but invisible.
     */
    private void textAnimation(MessageBean bean) {
        if (TextUtils.isEmpty(bean.getMsgEntity().getContent())) {
            tv_msg.setVisibility(View.INVISIBLE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
        }
        tv_msg.setText(bean.getMsgEntity().getContent());
        // A notice that arrives mid-animation cancels the old set and resets alpha and offset, so
        // the new text starts visible and at rest.
        if (animatorSet != null) {
            animatorSet.cancel();
            tv_msg.setAlpha(1.0f);
            tv_msg.setTranslationY(0);
        }
        ObjectAnimator progressAnim = ObjectAnimator.ofFloat(tv_msg, "translationY", 0, -90, 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tv_msg, "alpha", 1.0f, 0.0f, 0.0f);
        animatorSet = new AnimatorSet();
        //设置两个动画同时执行
        animatorSet.playTogether(progressAnim, alphaAnim);
        animatorSet.setStartDelay(300);
        //设置动画执行时间
        animatorSet.setDuration(2888);
        //启动
        animatorSet.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only onBack's leave-and-finish runs and the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Posts the tapped member's serviceId as a UserDataeEvent.
        String serviceId = ((MessageBean) adapter.getData().get(position)).getServiceId();
        EventBus.getDefault().post(new UserDataeEvent(serviceId));
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", rid);
        toActivity(ForbiddenManagementActivity.class, bundle);
    }
}
