/*
 * Shows one chat's message history and sends new messages of five kinds, each added to the list at
 * once and marked as sending. Older history comes from the presenter a page at a time and is
 * placed above the rows already shown. Text is sent straight over the client connection. Images,
 * audio, video and files are handed to the presenter's upload first, and onUploadSuccess sends
 * them with the remote url. EventBus subscribers match echoes of the user's own messages by id to
 * set their status, remove withdrawn rows, append other senders' messages, and apply or lift the
 * mute state, which puts a touch-blocking mask over the input area.
 */
package com.velratix.ryim.ui.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velratix.ryim.R;
import com.velratix.ryim.RyIMManager;
import com.velratix.ryim.adapter.RecyclerView_Forbidden_Time_Adapter;
import com.velratix.ryim.base.BaseFragment;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.ForbiddenBean;
import com.velratix.ryim.bean.message.BaseMessageBean;
import com.velratix.ryim.bean.message.BaseMsgBody;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.bean.message.MsgSendStatus;
import com.velratix.ryim.event.HeartbeatEvent;
import com.velratix.ryim.event.RefreshMsgListEvent;
import com.velratix.ryim.event.RefreshRoomListEvent;
import com.velratix.ryim.event.RefreshRoomUserEvent;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.ui.activity.chat.adapter.ConversationAdapter;
import com.velratix.ryim.utils.DateUtils;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.PictureUtils;
import com.velratix.ryim.utils.SizeUtils;
import com.velratix.ryim.utils.UserUtils;
import com.velratix.ryim.view.chatinput.ChatUiHelper;
import com.velratix.ryim.view.chatinput.MediaManager;
import com.velratix.ryim.view.chatinput.RecordButton;
import com.velratix.ryim.view.emoji.EmojiItemClickManager;
import com.velratix.ryim.view.filepicker.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter reports back through the ChatContract.View callbacks onChatInfoSuccess,
 * onUploadSuccess and onError, and the swipe layout calls onRefresh when the user pulls down.
 */
public class ConversationFragment extends BaseFragment<ChatPresenter> implements ChatContract.View, SwipeRefreshLayout.OnRefreshListener {

    private ChatUiHelper mUiHelper;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    LinearLayout linear_content;
    ImageView iv_voice;
    EditText et_content;
    RecordButton btn_voice;
    ImageView iv_emoji;
    ImageView iv_add;
    TextView tv_send;
    FrameLayout frame_bottom;
    LinearLayout linear_emoji;
    LinearLayout linear_add;

    RelativeLayout rlPhoto;
    RelativeLayout rlCamera;
    RelativeLayout rlAddress;
    RelativeLayout rlFile;

    /**
     * Read from the "chatType" argument and passed to the adapter. It is stamped on every outgoing
     * message, compared with incoming message types, and the value 4 picks which refresh event
     * goBack posts.
     */
    private int chatType;
    /**
     * Used both as group id and as receiver id of outgoing messages, and compared with incoming
     * group ids.
     */
    private String chatId;
    /**
     * The current user's uid. Incoming messages from this id are treated as echoes of messages
     * sent here.
     */
    private String senderId;
    private ConversationAdapter adapter;
    /**
     * Replaced by each page's rows in onChatInfoSuccess. It is first the empty list handed to the
     * adapter.
     */
    private List<MessageBean> msgList;
    /**
     * Unmute date from the last mute update, as a string parsed by DateUtils.dateToLong. While it
     * is null or empty, the expiry checks do nothing.
     */
    private String mForbiddenDate;

    /**
     * One-based number of the next history page to request. It only advances on success, so after
     * onError the next pull asks for the same page again.
     */
    private int page = 1;
    /**
     * The three request codes tell picker results apart in onActivityResult. Both image options
     * share code 0, and both video options share 1111.
     */
    private static final int REQUEST_CODE_IMAGE = 0;
    private static final int REQUEST_CODE_VEDIO = 1111;
    private static final int REQUEST_CODE_FILE = 2222;

    /**
     * Overlay shown while the user is muted; see upDataForbidden.
     */
    private View mViewMask;
    private PopupWindow mPopupWindow;
    private RelativeLayout mLl_bg;
    /**
     * Local path of the most recent video sent; each video overwrites it.
     */
    private String mVedioPath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected ChatPresenter createPresenter() {
        return new ChatPresenter();
    }

    @Override
    protected void initView(View view) {
        mLl_bg = view.findViewById(R.id.rl_bg);
        mViewMask = view.findViewById(R.id.view);
        mViewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Returning true consumes every touch on the mask, so views under it in the layout get
        // none while it is visible.
        mViewMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        linear_content = view.findViewById(R.id.linear_content);
        iv_voice = view.findViewById(R.id.iv_input_voice);
        et_content = view.findViewById(R.id.et_input_content);
        btn_voice = view.findViewById(R.id.btn_voice);
        iv_emoji = view.findViewById(R.id.iv_input_emo);
        iv_add = view.findViewById(R.id.iv_input_add);
        tv_send = view.findViewById(R.id.tv_input_send);
        frame_bottom = view.findViewById(R.id.frame_bottom);
        linear_emoji = view.findViewById(R.id.linear_emo);
        linear_add = view.findViewById(R.id.linear_add);
        rlPhoto = view.findViewById(R.id.rlPhoto);
        rlCamera = view.findViewById(R.id.rlCamera);
        rlAddress = view.findViewById(R.id.rlAddress);
        rlFile = view.findViewById(R.id.rlFile);
        // Without arguments, chatId stays null and chatType stays 0. The arguments are read before
        // initRecyclerView because the adapter is built with chatType.
        Bundle pBundle = getArguments();
        senderId = UserUtils.getUid();
        if (null != pBundle) {
            chatId = pBundle.getString("chatId");
            chatType = pBundle.getInt("chatType");
        }
        // Emoji picks are routed into the text field.
        EmojiItemClickManager.getInstance().attachToEditText(et_content);
        initRecyclerView();
        initInputView();
    }

    @Override
    protected void LazyLoad() {
        // Fetches the first page. onRefresh sends the same request with the current page, so each
        // pull loads the next older page.
        presenter.getChatInfo(chatType, chatId, page);
    }

    private void initRecyclerView() {
        msgList = new ArrayList<>();
        adapter = new ConversationAdapter(msgList, chatType);
        // Extra cached rows, plus one screen height of extra layout space, let rows beyond the
        // viewport be laid out in advance.
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return SizeUtils.getScreenHeight(context);
            }
        });

        // This must run before the animator is removed, since getItemAnimator returns null
        // afterwards. With no animator, notifyItemChanged from status updates redraws rows without
        // a change animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    private void initInputView() {
        // ChatUiHelper is given all input views and switches between keyboard, voice, emoji and
        // add panels. The mute code uses it to show or hide the voice button.
        mUiHelper = ChatUiHelper.with(getActivity());
        mUiHelper.bindSendBtn(tv_send)
                .bindEditText(et_content)
                .bindVoiceImg(iv_voice)
                .bindVoiceBtn(btn_voice)
                .bindEmojiBtn(iv_emoji)
                .bindAddBtn(iv_add)
                .bindBottomLayout(frame_bottom)
                .bindEmojiLayout(linear_emoji)
                .bindAddLayout(linear_add)
                .bindContentLayout(linear_content);

        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The list's bottom edge moves up when something below it grows, such as the keyboard
            // or a panel. The scroll is posted so that it runs after the new layout. The count
            // check avoids scrolling to position -1 on an empty list.
            if (bottom < oldBottom) {
                recyclerView.post(() -> {
                    if (adapter.getItemCount() > 0) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
            }
        });
        // Touching the list closes the soft keyboard. Returning false still lets the list handle
        // the touch for scrolling.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            mUiHelper.disSoftInput();
            return false;
        });
        //录音结束回调
        btn_voice.setOnFinishedRecordListener((path, duration) -> {
            // A recording is sent only if its file exists on disk.
            if (new File(path).exists()) {
                sendAudioMessage(path, duration);
            }
        });
    }

    @Override
    public void onRefresh() {
        presenter.getChatInfo(chatType, chatId, page);
    }

    @Override
    protected void initListener() {
        tv_send.setOnClickListener(view -> {
            // The text is read before the field is cleared.
            sendTextMsg(et_content.getText().toString());
            et_content.setText("");
        });
        rlPhoto.setOnClickListener(view -> {
            // The photo entry opens the popup with the image options (type 1), and the camera
            // entry opens it with the video options (type 2).
            showPopWindow(1);
        });
        rlCamera.setOnClickListener(view -> {
            showPopWindow(2);
        });
        rlFile.setOnClickListener(view -> {
            // Picked file paths return under REQUEST_CODE_FILE in the "paths" extra.
            PictureUtils.init().openSelectFile(this, REQUEST_CODE_FILE);
        });
        rlAddress.setOnClickListener(view -> {

        });
    }

    private void showPopWindow(int type) {
        // This acts as a toggle. A second call closes and forgets the popup, whatever type it has;
        // a popup that was dismissed from inside is rebuilt instead of only being cleared.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            // The popup reuses the popup_forbidden layout. Its background and cancel view both
            // dismiss it.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_forbidden, null);
            LinearLayout ll_bg = contentView.findViewById(R.id.ll_bg);
            TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
            ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });

            RecyclerView recyclerview = contentView.findViewById(R.id.rv_forbidden_time);
            recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            ArrayList<ForbiddenBean> forbiddenData = new ArrayList<>();
            // Each type fills two rows. Row index 0 or 1 is read back in the item click below. Any
            // other type leaves the list empty.
            switch (type) {
                case 1:
                    forbiddenData.add(new ForbiddenBean("拍照", 0));
                    forbiddenData.add(new ForbiddenBean("相册", 0));
                    break;
                case 2:
                    forbiddenData.add(new ForbiddenBean("录制", 0));
                    forbiddenData.add(new ForbiddenBean("从相册选择", 0));
                    break;
            }
            RecyclerView_Forbidden_Time_Adapter recyclerView_forbidden_time_adapter = new RecyclerView_Forbidden_Time_Adapter(R.layout.item_forbidden_time, forbiddenData);
            recyclerview.setAdapter(recyclerView_forbidden_time_adapter);
            recyclerView_forbidden_time_adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // The popup is dismissed before the picker opens. For example, type 2 with row
                    // 1 opens the video gallery with REQUEST_CODE_VEDIO, so the result goes to
                    // sendVedioMessage.
                    mPopupWindow.dismiss();
                    switch (type) {
                        case 1:
                            switch (i) {
                                case 0: // 单图打开拍照
                                    PictureUtils.init().openChatImg(ConversationFragment.this, REQUEST_CODE_IMAGE);
                                    break;
                                case 1:// 从相册选择图片
                                    PictureUtils.init().openChatGallery(ConversationFragment.this, REQUEST_CODE_IMAGE, PictureMimeType.ofImage());
                                    break;
                            }
                            break;
                        case 2:
                            switch (i) {
                                case 0: // 录制视频
                                    PictureUtils.init().openChatVideo(ConversationFragment.this, REQUEST_CODE_VEDIO);
                                    break;
                                case 1:// 从相册选择视频
                                    PictureUtils.init().openChatGallery(ConversationFragment.this, REQUEST_CODE_VEDIO, PictureMimeType.ofVideo());
                                    break;
                            }
                            break;
                    }
                }
            });
            // Full screen in both directions and not focusable, shown anchored to the bottom.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

            mPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

    }

    @Override
    public void onChatInfoSuccess(ChatMsgListBean data) {
        // Rows that are withdrawn or have no message entity are dropped. The rest are reversed and
        // inserted at index 0, above the current rows. For example, a response [m5, m4, m3]
        // becomes [m3, m4, m5] on top of the existing list.
        msgList = data.page.rows;
        Iterator<MessageBean> iterator = msgList.iterator();
        while (iterator.hasNext()) {
            MessageBean msg = iterator.next();
            if (msg.isIswithdraw() || msg.getMsgEntity() == null) {
                iterator.remove();
            }
        }
        Collections.reverse(msgList);
        adapter.addData(0, msgList);
        refreshLayout.setRefreshing(false);
        // The first page scrolls to the newest row. Later pages only shift the view by 200 pixels
        // so the newly loaded rows start to come into view.
        if (page > 1) {
            recyclerView.scrollBy(0, -200);
        } else {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        page = page + 1;
    }

    @Override
    public void onUploadSuccess(String remoteUrl, MessageBean messageBean) {
        // The remote url is set on the entity, and the bean is wrapped in a BaseMessageBean and
        // serialized with Gson. The result is parsed into a JSONObject and its string is sent over
        // the client. If parsing fails, the error is only printed, and the row keeps the SENDING
        // status set in getBaseSendMessage.
        try {
            BaseMsgBody msgBody = messageBean.getMsgEntity();
            msgBody.setRemoteUrl(remoteUrl);
            messageBean.setMsgEntity(msgBody);
            JSONObject textObject = new JSONObject(GsonUtil.gsonString(new BaseMessageBean(messageBean)));
            RyIMManager.getInstance().getClient().send(textObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(MyException e) {
        // Stops the refresh spinner; page is not advanced.
        super.onError(e);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Builds the common fields of an outgoing message. The random msgId is what getEventBusMsg
     * later matches the echo against. Callers pass the message type codes 1 text, 2 image, 4
     * audio, 5 video and 6 file. Incoming type 0 is treated as a mute change.
     */
    private MessageBean getBaseSendMessage(int messageType) {
        MessageBean messageBean = new MessageBean();
        messageBean.setMsgId(UUID.randomUUID().toString());
        messageBean.setType(chatType);
        messageBean.setMessageType(messageType);
        messageBean.setGroupId(chatId);
        messageBean.setSenderId(senderId);
        messageBean.setReceiverId(chatId);
        // The send time is the local time, formatted as shown.
        messageBean.setSendTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
        messageBean.setSentStatus(MsgSendStatus.SENDING);
        messageBean.setSenderName(UserUtils.getName());
        messageBean.setSenderPortrait(UserUtils.getHead());
        return messageBean;
    }

    private void sendTextMsg(String content) {
        MessageBean messageBean = getBaseSendMessage(1);
        BaseMsgBody msgBody = new BaseMsgBody();
        msgBody.setContent(content);
        messageBean.setMsgEntity(msgBody);
        adapter.addData(messageBean);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Text has nothing to upload, so it goes straight to onUploadSuccess with a null remote
        // url.
        onUploadSuccess(null, messageBean);
    }

    private void sendImageMessage(LocalMedia media) {
        MessageBean messageBean = getBaseSendMessage(2);
        BaseMsgBody msgBody = new BaseMsgBody();
        // The compressed path is used both as the local preview and as the file to upload.
        msgBody.setLocalPath(media.getCompressPath());
        messageBean.setMsgEntity(msgBody);
        adapter.addData(messageBean);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // The same bean is passed to the upload, so the row already in the list is the one that
        // gets its remote url and is sent.
        presenter.uploadFile(media.getCompressPath(), messageBean);
    }

    private void sendAudioMessage(String filePath, int duration) {
        MessageBean messageBean = getBaseSendMessage(4);
        BaseMsgBody msgBody = new BaseMsgBody();
        msgBody.setLocalPath(filePath);
        // The duration comes from the record button's finish callback.
        msgBody.setDuration(duration);
        messageBean.setMsgEntity(msgBody);
        adapter.addData(messageBean);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        presenter.uploadFile(filePath, messageBean);
    }

    private void sendVedioMessage(LocalMedia media) {
        // On Android 10 and later, the path from getAndroidQToPath is used. Older versions use
        // getPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mVedioPath = media.getAndroidQToPath();
        } else {
            mVedioPath = media.getPath();
        }
        MessageBean messageBean = getBaseSendMessage(5);
        BaseMsgBody msgBody = new BaseMsgBody();
        msgBody.setLocalPath(mVedioPath);
        messageBean.setMsgEntity(msgBody);
        adapter.addData(messageBean);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        presenter.uploadFile(mVedioPath, messageBean);
    }

    private void sendFileMessage(String filePath) {
        MessageBean messageBean = getBaseSendMessage(6);
        BaseMsgBody msgBody = new BaseMsgBody();
        msgBody.setLocalPath(filePath);
        // Size and display name are taken from the file on disk before upload.
        msgBody.setSize(FileUtils.getFileLength(filePath));
        msgBody.setDisplayName(FileUtils.getFileName(filePath));
        messageBean.setMsgEntity(msgBody);
        adapter.addData(messageBean);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        presenter.uploadFile(filePath, messageBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. Each selected item becomes its own message, so
        // three selected images send three messages in order.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE:
                    List<LocalMedia> mList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : mList) {
                        media.getCompressPath();
                        sendImageMessage(media);
                    }
                    break;
                case REQUEST_CODE_VEDIO:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : list) {
                        sendVedioMessage(media);
                    }
                    break;
                case REQUEST_CODE_FILE:
                    ArrayList<String> mArrayList = data.getStringArrayListExtra("paths");
                    for (String filePath : mArrayList) {
                        sendFileMessage(filePath);
                    }
                    break;
            }
        }
    }

    /**
     * 刷新禁言状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomUserEvent(RefreshRoomUserEvent event) {
        // Handles only events whose sender is the current user. A text-type message (1) with
        // notice "1" carries a mute update. After that, the unmute date is checked as in the other
        // handlers.
        MessageBean messageBean = event.bean;
        String uid = UserUtils.getUid();
        String userId = messageBean.getSenderId();
        if (uid.equals(userId)) {
            if (messageBean.getMessageType() == 1 && "1".equals(messageBean.getNotice())) {
                upDataForbidden(messageBean);
            }
            if (mForbiddenDate != null && !"".equals(mForbiddenDate)) {
                long nowTime = System.currentTimeMillis();
                long forbiddenTime = DateUtils.dateToLong(mForbiddenDate);
                // Once the stored unmute date is at or before now, the voice button is hidden, the
                // mask removed and the button text reset. mForbiddenDate is not cleared, so the
                // check repeats on every later event.
                if (forbiddenTime <= nowTime) {
                    mUiHelper.hideVoiceButton();
                    mViewMask.setVisibility(View.GONE);
                    btn_voice.setText(getResources().getString(R.string.txt_ryim_118));
                }
                Log.d(TAG, "getEventBusMsg: " + forbiddenTime + ":" + nowTime);
            }
        }
    }

    /**
     * 刷新禁言状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getHeartbeatEvent(HeartbeatEvent event) {
        // Lets a mute lapse on the next heartbeat after its date has passed, even with no new
        // messages. Because the subscription is sticky, the last posted heartbeat is also
        // delivered when the subscriber registers.
        if (mForbiddenDate != null && !"".equals(mForbiddenDate)) {
            long nowTime = System.currentTimeMillis();
            long forbiddenTime = DateUtils.dateToLong(mForbiddenDate);
            if (forbiddenTime <= nowTime) {
                mUiHelper.hideVoiceButton();
                mViewMask.setVisibility(View.GONE);
                btn_voice.setText(getResources().getString(R.string.txt_ryim_118));
            }
            Log.d(TAG, "getEventBusMsg: " + forbiddenTime + ":" + nowTime);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(MessageBean messageBean) {
        // The user's own messages are echoes, matched by msgId. A withdrawn echo removes the row;
        // otherwise the row is set to SENT or FAILED from isSuccess. Only the first match is
        // changed, and an echo with no matching row changes nothing.
        if (senderId.equals(messageBean.getSenderId())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                MessageBean msg = adapter.getData().get(i);
                if (messageBean.getMsgId().equals(msg.getMsgId())) {
                    if (messageBean.isIswithdraw()) {
                        adapter.remove(i);
                    } else {
                        msg.setSentStatus(messageBean.isSuccess() ? MsgSendStatus.SENT : MsgSendStatus.FAILED);
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        } else if (messageBean.getType() == chatType && chatId.equals(messageBean.getGroupId())) {
            // For other senders in this chat, type 0 carries a mute change (of the user it names),
            // a withdrawal removes the matching row, and anything else is appended at the bottom.
            if (messageBean.getMessageType() == 0) {//禁言状态变更
                // Mute changes are applied only when the entity's uid is the current user; mute
                // changes for other users are ignored.
                if (senderId.equals(messageBean.getMsgEntity().uid)) upDataForbidden(messageBean);
            } else {
                if (messageBean.isIswithdraw()) {
                    // Removes the first row with the withdrawn message's id, if one is loaded.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        MessageBean msg = adapter.getData().get(i);
                        if (messageBean.getMsgId().equals(msg.getMsgId())) {
                            adapter.remove(i);
                            break;
                        }
                    }
                } else {
                    // Appended at the bottom and scrolled into view.
                    List<MessageBean> list = new ArrayList<>();
                    list.add(messageBean);
                    adapter.addData(list);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
        // Every message also triggers the unmute-date check.
        if (mForbiddenDate != null && !"".equals(mForbiddenDate)) {
            long nowTime = System.currentTimeMillis();
            long forbiddenTime = DateUtils.dateToLong(mForbiddenDate);
            if (forbiddenTime <= nowTime) {
                mUiHelper.hideVoiceButton();
                mViewMask.setVisibility(View.GONE);
                btn_voice.setText(getResources().getString(R.string.txt_ryim_118));
            }
            Log.d(TAG, "getEventBusMsg: " + forbiddenTime + ":" + nowTime);
        }
    }

    /**
     * Stores the new unmute date. A non-zero forbiddenStatus shows the voice button, shows the
     * mask and writes the date followed by a fixed suffix on the button. Zero undoes all three.
     */
    private void upDataForbidden(MessageBean messageBean) {
        BaseMsgBody body = messageBean.getMsgEntity();
        mForbiddenDate = body.forbiddenDate;
        if (body.forbiddenStatus.intValue() != 0) {
            mUiHelper.showVoiceButton();
            mViewMask.setVisibility(View.VISIBLE);
            btn_voice.setText(body.forbiddenDate + "解封");
        } else {
            mUiHelper.hideVoiceButton();
            mViewMask.setVisibility(View.GONE);
            btn_voice.setText(getResources().getString(R.string.txt_ryim_118));
        }
    }

    /**
     * Returns what ChatUiHelper.isGoBack reports, and posts a refresh event only when that is
     * true. A chat of type 4 refreshes the room list; any other type refreshes the message list.
     */
    public boolean goBack() {
        boolean flag = mUiHelper.isGoBack();
        if (flag) {
            if (chatType != 4) {
                sendMessage(new RefreshMsgListEvent());
            } else {
                sendMessage(new RefreshRoomListEvent());
            }
        }
        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared MediaManager whenever the fragment pauses.
        MediaManager.release();
    }
}
