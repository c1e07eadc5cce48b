/*
 * Binds a RecyclerView list of chat messages to ten row layouts, one per message kind (text,
 * image, video, file, voice) for each of sent and received. The multi-type delegate picks a layout
 * per item, and convert then runs setStyle, setStatus, setContent and setOnClick in that order,
 * all of which read the shared isSend flag that convert sets first. Taps open files, preview
 * images or videos, or toggle voice playback, and long presses open one ChatMsgPopup that is
 * reused across items. getLoadPath chooses between a message's local file and its remote URL, and
 * content loading, click handling and the image gallery all use it.
 */
package com.velratix.ryim.ui.activity.chat.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velratix.ryim.R;
import com.velratix.ryim.RyIMConfig;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.message.BaseMsgBody;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.bean.message.MsgSendStatus;
import com.velratix.ryim.event.UserDataeEvent;
import com.velratix.ryim.ui.dialog.popup.ChatMsgPopup;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.ChatTimeUtil;
import com.velratix.ryim.utils.DateUtils;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.OnTouchLongListener;
import com.velratix.ryim.utils.OpenFileUtil;
import com.velratix.ryim.utils.PictureUtils;
import com.velratix.ryim.utils.SizeUtils;
import com.velratix.ryim.utils.SpanStringUtils;
import com.velratix.ryim.utils.UserUtils;
import com.velratix.ryim.view.AutoLinkTextView;
import com.velratix.ryim.view.chatinput.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description 消息Adapter
 */
public class ConversationAdapter extends BaseDelegateMultiAdapter<MessageBean, IBaseViewHolder> {

    /**
     * View-type ids come in pairs: each odd id is the sent form and the next even id is the
     * received form of the same kind. The constructor maps every id to a layout.
     */
    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_RECEIVE_IMAGE = 4;
    private static final int TYPE_SEND_VIDEO = 5;
    private static final int TYPE_RECEIVE_VIDEO = 6;
    private static final int TYPE_SEND_FILE = 7;
    private static final int TYPE_RECEIVE_FILE = 8;
    private static final int TYPE_SEND_VOICE = 9;
    private static final int TYPE_RECEIVE_VOICE = 10;

    /**
     * Fixed at construction. Only the value 4 changes anything in setStyle, and the constructor
     * also uses it to choose the name and head visibility.
     */
    private int chatType;
    /**
     * The same list handed to the base adapter. setMsgTime reads neighbours from it by position,
     * and getImagePath scans it in display order.
     */
    private List<MessageBean> beanList;
    /**
     * Read once when the adapter is built, so every sent-or-received decision compares each
     * message's sender id with this value.
     */
    private String senderId;
    /**
     * Set by getItemType for each item it classifies and again by convert for the item being
     * bound; setStyle, setStatus, setContent and showPopup read it as left by convert.
     */
    private boolean isSend;
    private boolean showName = false;
    private boolean showHead = true;
    /**
     * Shared buffer that getImagePath rebuilds and returns, and that getImagePos searches
     * afterwards.
     */
    private List<String> imgList;
    /**
     * Created lazily on the first long press, then reused and re-initialised for each item.
     */
    private ChatMsgPopup msgPopup;

    /**
     * Non-null only while a voice clip is playing. playVoice treats a non-null ivAudio as meaning
     * "playing" and toggles on it.
     */
    private ImageView ivAudio = null;
    private AnimationDrawable animation = null;

    public ConversationAdapter(@Nullable List<MessageBean> data, int chatType) {
        super(data);
        this.beanList = data;
        this.chatType = chatType;
        this.senderId = UserUtils.getUid();
        this.imgList = new ArrayList<>();

        // Any chatType other than 2, 3 or 4 keeps the defaults: names hidden and heads shown.
        switch (chatType) {
            case 2://私聊
                this.showName = RyIMConfig.getInstance().singleShowName;
                break;
            case 3://群聊
                this.showName = RyIMConfig.getInstance().groupShowName;
                break;
            case 4://聊天室
                // Rooms always show sender names, while the config decides whether heads are
                // shown.
                this.showName = true;
                this.showHead = RyIMConfig.getInstance().roomShowHead;
                break;
        }

        setMultiTypeDelegate(new BaseMultiTypeDelegate<MessageBean>() {
            @Override
            public int getItemType(@NotNull List<? extends MessageBean> data, int position) {
                MessageBean entity = data.get(position);
                // Also writes the adapter-wide isSend field as a side effect, so after
                // classification the field reflects the last item classified, not the item being
                // bound.
                isSend = senderId.equals(entity.getSenderId());
                if (1 == entity.getMessageType()) {
                    return isSend ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                } else if (2 == entity.getMessageType()) {
                    return isSend ? TYPE_SEND_IMAGE : TYPE_RECEIVE_IMAGE;
                } else if (5 == entity.getMessageType()) {
                    return isSend ? TYPE_SEND_VIDEO : TYPE_RECEIVE_VIDEO;
                } else if (6 == entity.getMessageType()) {
                    return isSend ? TYPE_SEND_FILE : TYPE_RECEIVE_FILE;
                } else if (4 == entity.getMessageType()) {
                    return isSend ? TYPE_SEND_VOICE : TYPE_RECEIVE_VOICE;
                } else if (8 == entity.getMessageType()) {
                    // Types 8 and 9 reuse the text layouts, and setContent renders their content
                    // as text as well.
                    return isSend ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                } else if (9 == entity.getMessageType()) {
                    return isSend ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                } else {
                    // Any unrecognised message type falls back to a text layout rather than
                    // failing.
                    return isSend ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                }
            }
        });
        // Every id the delegate can return needs a layout registered here, otherwise the adapter
        // has no layout to inflate for that view type.
        getMultiTypeDelegate().addItemType(TYPE_SEND_TEXT, R.layout.item_chat_text_send)
                .addItemType(TYPE_RECEIVE_TEXT, R.layout.item_chat_text_receive)
                .addItemType(TYPE_SEND_IMAGE, R.layout.item_chat_image_send)
                .addItemType(TYPE_RECEIVE_IMAGE, R.layout.item_chat_image_receive)
                .addItemType(TYPE_SEND_VIDEO, R.layout.item_chat_video_send)
                .addItemType(TYPE_RECEIVE_VIDEO, R.layout.item_chat_video_receive)
                .addItemType(TYPE_SEND_FILE, R.layout.item_chat_file_send)
                .addItemType(TYPE_RECEIVE_FILE, R.layout.item_chat_file_receive)
                .addItemType(TYPE_SEND_VOICE, R.layout.item_chat_voice_send)
                .addItemType(TYPE_RECEIVE_VOICE, R.layout.item_chat_voice_receive);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder helper, MessageBean item) {
        // Recomputed for this item because getItemType may have run for other items since. The
        // helper methods called below depend on it being current.
        isSend = senderId.equals(item.getSenderId());
        setStyle(helper, item);
        setStatus(helper, item);
        setContent(helper, item);
        setOnClick(helper, item);
    }

    /**
     * 设置样式
     *
     * @param helper
     * @param item
     */
    private void setStyle(IBaseViewHolder helper, MessageBean item) {
        helper.setShowHead(R.id.chat_item_header, showHead);//是否显示头像
        helper.setShowView(R.id.chat_item_name, showName);//是否显示名称

        // Only room chats (type 4) recolour text and swap bubble backgrounds. In other chats the
        // colours and backgrounds defined in the layouts stay as they are.
        if (chatType == 4) {//聊天室
            helper.setTextColor(R.id.chat_item_name, Color.parseColor("#ffffff"));//设置昵称字体颜色
            helper.setTextColor(R.id.item_tv_time, Color.parseColor("#ffffff"));//设置发送时间
            if (item.getMessageType() == 1) {
                if (isSend) {//发送方-聊天室字体样式定义区
                    helper.setTextColor(R.id.chat_item_content_text, Color.parseColor("#ffffff"));//设置文字内容字体颜色
                } else {//接收方-聊天室字体样式定义区
                    helper.setTextColor(R.id.chat_item_content_text, Color.parseColor("#000000"));//设置文字内容字体颜色
                }
            } else if (item.getMessageType() == 6) {
                if (isSend) {//发送方-聊天室字体样式定义区
                    helper.setTextColor(R.id.msg_tv_file_name, Color.parseColor("#ffffff"));//设置文件名字体颜色
                    helper.setTextColor(R.id.msg_tv_file_size, Color.parseColor("#ffffff"));//设置文件大小字体颜色
                } else {//接收方-聊天室字体样式定义区
                    helper.setTextColor(R.id.msg_tv_file_name, Color.parseColor("#000000"));//设置文件名字体颜色
                    helper.setTextColor(R.id.msg_tv_file_size, Color.parseColor("#000000"));//设置文件大小字体颜色
                }
            }

            switch (item.getMessageType()) {
                case 1:
                    if (isSend) {//发送方-聊天室气泡样式定义区
                        helper.setBackgroundResource(R.id.chat_item_content_text, R.drawable.chat_content_right_room_bg);
                    } else {//接收方-聊天室气泡样式定义区
                        helper.setBackgroundResource(R.id.chat_item_content_text, R.drawable.chat_content_left_room_bg);
                    }
                    break;
                case 6:
                    if (isSend) {//发送方-聊天室气泡样式定义区
                        helper.setBackgroundResource(R.id.relative_msg_file, R.drawable.chat_content_right_room_bg);
                    } else {//接收方-聊天室气泡样式定义区
                        helper.setBackgroundResource(R.id.relative_msg_file, R.drawable.chat_content_left_room_bg);
                    }
                    break;
                case 4:
                    if (isSend) {//发送方-聊天室气泡样式定义区
                        helper.setBackgroundResource(R.id.linear_voice, R.drawable.chat_content_right_room_bg);
                    } else {//接收方-聊天室气泡样式定义区
                        helper.setBackgroundResource(R.id.linear_voice, R.drawable.chat_content_left_room_bg);
                    }
                    break;
            }
        }
    }

    /**
     * 设置消息状态
     *
     * @param helper
     * @param item
     */
    private void setStatus(IBaseViewHolder helper, MessageBean item) {
        MsgSendStatus status = item.getSentStatus();
        // Received messages have no progress or fail indicators to update, so the method stops
        // here.
        if(!isSend) {
            return;
        }
        switch (item.getMessageType()) {
            case 1:
            case 4:
            case 5:
                // For text, voice and video, SENDING shows the progress view and hides the fail
                // view. FAILED does the reverse, and SENT hides both.
                if(status == MsgSendStatus.SENDING) {
                    helper.setGone(R.id.chat_item_progress, false).setGone(R.id.chat_item_fail, true);
                }else if(status == MsgSendStatus.FAILED) {
                    helper.setGone(R.id.chat_item_progress, true).setGone(R.id.chat_item_fail, false);
                }else if(status == MsgSendStatus.SENT) {
                    helper.setGone(R.id.chat_item_progress, true).setGone(R.id.chat_item_fail, true);
                }
                break;
            case 2:
                // Images differ in one case: SENDING hides both views, so no progress view is
                // shown while an image uploads. Any status other than these three leaves both
                // views as they were last bound.
                if(status == MsgSendStatus.SENDING) {
                    helper.setGone(R.id.chat_item_progress, true).setGone(R.id.chat_item_fail, true);
                }else if(status == MsgSendStatus.FAILED) {
                    helper.setGone(R.id.chat_item_progress, true).setGone(R.id.chat_item_fail, false);
                }else if(status == MsgSendStatus.SENT) {
                    helper.setGone(R.id.chat_item_progress, true).setGone(R.id.chat_item_fail, true);
                }
                break;
        }
    }

    /**
     * 设置正文
     *
     * @param helper
     * @param item
     */
    private void setContent(IBaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.chat_item_name, item.getSenderName());
        // 加载头像控件
        RoundedImageView headImg = (RoundedImageView) helper.getImage(R.id.chat_item_header);
        String portrait = item.getSenderPortrait();
        // Only an exact empty string clears the avatar. Clearing the Glide target keeps a recycled
        // row from showing a previous sender's picture.
        if (!"".equals(portrait)) {
            Glide.with(getContext()).load(portrait).into(headImg);
        } else {
            Glide.with(getContext()).clear(headImg);
        }
        //消息时间
        setMsgTime(helper);

        BaseMsgBody entity = item.getMsgEntity();

        // The entity is read without a null check, so each handled type assumes getMsgEntity
        // returns a body.
        switch (item.getMessageType()) {
            case 1: //文字
            case 8:
            case 9:
                TextView textView = helper.getText(R.id.chat_item_content_text);
                textView.setText(SpanStringUtils.getEmotionContent(getContext(), textView, entity.getContent()));
                break;
            case 6: //文件
                helper.setText(R.id.msg_tv_file_name, entity.getDisplayName());
                // Size is divided by 1024 and truncated. For example, 2560 gives 2.5, which is
                // shown as "2KB", and anything under 1024 shows "0KB".
                helper.setText(R.id.msg_tv_file_size, ((int) (entity.getSize() / 1024d)) + "KB");
                break;
            case 2: //图片
                GlideUtil.displayChatImage((ImageView) helper.getView(R.id.bivPic), getLoadPath(entity));
                break;
            case 4: //语音
                // The bubble widens with duration: the padding is 24 plus 2.5 per unit of
                // duration, truncated. A duration of 10 gives 49, applied on the left for sent
                // bubbles and on the right for received ones.
                if(isSend){
                    helper.setPadding(R.id.linear_voice,(int)(24+(entity.getDuration()*2.5)),11,24,11);
                }else{
                    helper.setPadding(R.id.linear_voice,24,11,(int)(24+(entity.getDuration()*2.5)),11);
                }
                // Truncated for display, so a duration of 10.7 shows as 10".
                helper.setText(R.id.tvDuration, ((int) entity.getDuration()) + "\"");
                break;
            case 5: //视频
                GlideUtil.displayChatImage((ImageView) helper.getView(R.id.bivPic), getLoadPath(entity));
                break;
        }
    }

    /**
     * 点击事件
     * @param helper
     * @param item
     */
    private void setOnClick(IBaseViewHolder helper, MessageBean item) {
        BaseMsgBody entity = item.getMsgEntity();

        helper.setOnClickListener(R.id.chat_item_header, v -> {//头像点击事件
            // Header taps depend on item.getType(). Types 2 and 3 open the user page, and type 3
            // also passes the group id. Type 4 posts a UserDataeEvent carrying the service id on
            // EventBus instead of navigating, and any other type does nothing.
            if(item.getType() == 2) {
                AppTools.goQueryUser(getContext(), item.getSenderId(), "");
            }else if(item.getType() == 3) {
                AppTools.goQueryUser(getContext(), item.getSenderId(), item.getGroupId());
            }else if(item.getType() == 4) {
                String id = item.getServiceId();
                EventBus.getDefault().post(new UserDataeEvent(id));
            }
        });
        // Text messages take the long press on the text view itself, while every other type
        // listens on the whole row layout.
        if(item.getMessageType() == 1) {//复制
            AutoLinkTextView textView = helper.getView(R.id.chat_item_content_text);
            textView.setOnTouchLongListener(event -> showPopup(event, item));
        }else {
            helper.setOnTouchListener(R.id.item_chat_layout, new OnTouchLongListener() {
                @Override
                public void onLongClick(MotionEvent event) {
                    // Only file, image, voice and video rows open the popup, so types 8 and 9 get
                    // no long-press action.
                    if (item.getMessageType() == 6 ||
                            item.getMessageType() == 2 ||
                            item.getMessageType() == 4 ||
                            item.getMessageType() == 5) {//转发、下载、删除
                        showPopup(event, item);
                    }
                }
            });
        }

        helper.setOnClickListener(R.id.item_chat_layout, v -> {//点击
            switch (item.getMessageType()) {
                case 6:
                    OpenFileUtil.openFile(getContext(), getLoadPath(entity));
                    break;
                case 2: //预览图片
                    // getImagePath is evaluated before getImagePos, so imgList is rebuilt before
                    // it is searched. The context must be an Activity, because of the cast here
                    // and for video.
                    PictureUtils.init().previewPicture((Activity) getContext(), getImagePath(), getImagePos(entity));
                    break;
                case 5:
                    PictureUtils.init().previewVideo((Activity) getContext(), getLoadPath(entity));
                    break;
                case 4:
                    playVoice(helper, entity);
                    break;
            }
        });
    }

    /**
     * 显示消息时间
     * @param helper
     */
    private void setMsgTime(IBaseViewHolder helper) {
        // Uses the holder's layout position as the index into beanList, so it relies on the
        // adapter's positions matching that list.
        int position = helper.getLayoutPosition();
        String curTime = beanList.get(position).getSendTime();
        String preTime = position == 0 ? beanList.get(0).getSendTime() : beanList.get(position - 1).getSendTime();

        long subMin = DateUtils.getIntervalMinutes(curTime, preTime);
        // The first row always shows its time.
        if(position == 0) {
            helper.setGone(R.id.item_tv_time, false);
        }else {
            // Other rows show a time only when at least 5 minutes separate them from the previous
            // message, as measured by DateUtils.getIntervalMinutes. For example, a message sent 4
            // minutes after the previous one has its time hidden, and one sent 5 minutes after
            // shows it.
            helper.setGone(R.id.item_tv_time, subMin >= 5 ? false : true);
        }
        helper.setText(R.id.item_tv_time, ChatTimeUtil.chatTime(curTime));
    }

    /**
     * 播放语音
     * @param helper
     * @param entity
     */
    private void playVoice(IBaseViewHolder helper, BaseMsgBody entity) {
        // Called before either branch, so every tap first resets the media manager.
        MediaManager.reset();
        // If a clip is already playing, this tap only stops its animation and restores the icon.
        // It does not start the tapped clip, even when a different row was tapped.
        if (ivAudio != null) {
            ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_right_3);
            ivAudio = null;
            if (animation != null) {
                animation.stop();
                animation = null;
            }
        } else {
            // The icon's background becomes an animation list, and that background is then cast to
            // AnimationDrawable to start it.
            ivAudio = helper.getView(R.id.ivAudio);
            ivAudio.setBackgroundResource(R.drawable.audio_animation_right_list);
            animation = (AnimationDrawable) ivAudio.getBackground();
            animation.start();
            // When playback completes, the callback restores the static icon, clears the playing
            // state so the next tap starts playback again, and releases the media manager.
            MediaManager.playSound(getLoadPath(entity), mediaPlayer -> {
                ivAudio.setBackgroundResource(R.mipmap.audio_animation_list_right_3);
                ivAudio = null;
                if (animation != null) {
                    animation.stop();
                    animation = null;
                }
                MediaManager.release();
            });
        }
    }

    /**
     * 显示操作PopupWindow
     *
     * @param event
     * @param item
     */
    private void showPopup(MotionEvent event, MessageBean item) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        // Anyone may long-press a text message, but for other types the popup opens only for the
        // current user's own messages.
        if (item.getMessageType() != 1) {//非文字类型
            if(!UserUtils.getUid().equals(item.getSenderId())) {//不是自己的消息，不能操作
                return ;
            }
        }

        if(msgPopup == null) {
            msgPopup = new ChatMsgPopup(getContext());
        }
        // Touches past two-thirds of the screen width minus 50 are moved to mid-width. On a
        // 1080-wide screen the threshold is 670, so a touch at 800 becomes 540.
        touchX = touchX > SizeUtils.getScreenWidth(getContext()) * 2 / 3 - 50 ? SizeUtils.getScreenWidth(getContext()) / 2 : touchX;
        // Touches within 450 of the bottom are moved up by 235. On a 1920-high screen the
        // threshold is 1470, so a touch at 1600 becomes 1365.
        touchY = touchY > SizeUtils.getScreenHeight(getContext()) - 450 ? touchY - 235 : touchY;
        msgPopup.setBackground(0);
        msgPopup.setParam(item).init();
        msgPopup.showPopupWindow(touchX, touchY);
    }

    /**
     * 获取发送消息的地址
     * @param entity
     * @return
     */
    public String getLoadPath(BaseMsgBody entity) {
        //优先加载本地资源
        String load = TextUtils.isEmpty(entity.getLocalPath()) ? entity.getRemoteUrl() :
                new File(entity.getLocalPath()).exists() ? entity.getLocalPath() :
                        entity.getRemoteUrl();
        // The local path is chosen only when it is non-empty and the file exists on disk. An empty
        // path or a deleted local file falls back to the remote URL.
        return load;
    }

    /**
     * 获取图片消息地址集合
     * @return
     */
    public List<String> getImagePath() {
        // Cleared first so that repeated calls rebuild the list from scratch. It holds one entry
        // per image message in list order, and equal paths appear once per message.
        imgList.clear();
        for(MessageBean item : beanList) {
            if(item.getMessageType() == 2) {
                imgList.add(getLoadPath(item.getMsgEntity()));
            }
        }
        return imgList;
    }

    /**
     * 获取图片消息需要显示的下标
     * @param entity
     * @return
     */
    public int getImagePos(BaseMsgBody entity) {
        // Returns the first index whose path equals the entity's load path. It falls back to 0
        // when there is no match, including when imgList has not been filled yet.
        int index = 0;
        for(int i=0;i<imgList.size();i++) {
            String item = imgList.get(i);
            if(getLoadPath(entity).equals(item)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
