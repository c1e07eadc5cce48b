/*
 * Long-press menu for a chat message, offering copy and withdraw. Callers construct it, pass the
 * message through setParam, then call init. init sets each option's visibility from the message
 * and the current user and attaches the click handlers. Because init reads the bean, setParam must
 * come first.
 */
package com.velratix.ryim.ui.dialog.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velratix.ryim.R;
import com.velratix.ryim.RyIMConfig;
import com.velratix.ryim.RyIMManager;
import com.velratix.ryim.bean.message.BaseMessageBean;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.utils.DateUtils;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.utils.UserUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 消息长按弹窗
 */
public class ChatMsgPopup extends BasePopupWindow {
    private Context context;
    private TextView tv_copy,tv_delete,tv_withdraw;
    private MessageBean bean;
    private String content;
    public ChatMsgPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        this.context=context;

        tv_copy=findViewById(R.id.tv_copy);
        tv_delete=findViewById(R.id.tv_delete);
        tv_withdraw=findViewById(R.id.tv_withdraw);

    }
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_chatmsg);
    }

    public ChatMsgPopup setParam(MessageBean bean){
        this.bean=bean;
        // Caches the message text for the copy action.
        content=bean.getMsgEntity().getContent();
        return this;
    }

    public void init(){
        //仅文本消息可复制
        tv_copy.setVisibility(bean.getMessageType()== 1?View.VISIBLE:View.GONE);
        tv_withdraw.setVisibility(UserUtils.getUid().equals(bean.getSenderId())?View.VISIBLE:View.GONE);

        // Withdraw stays visible only for the current user's own messages that are no older than
        // withdrawTime. Age is counted in minutes from sendTime to the current time, truncated to
        // the minute. For example, with withdrawTime 2, a message 3 minutes old hides the option.
        if(UserUtils.getUid().equals(bean.getSenderId())){
            long time= DateUtils.getIntervalMinutes(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm"),bean.getSendTime());
            tv_withdraw.setVisibility(time> RyIMConfig.getInstance().withdrawTime?View.GONE:View.VISIBLE);
        }else {
            tv_withdraw.setVisibility(View.GONE);
        }

        //复制
        tv_copy.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", content);//将要复制的数据存放到剪切板上。
            // text为标签，用户可以任意定义，content就是要复制的内容，可以是从TextView中获取到的。
            clipboard.setPrimaryClip(clip);//把数据集设置（复制）到剪贴板
            ToastUtil.showShort("已复制");
            dismiss();
        });

        //撤回
        tv_withdraw.setOnClickListener(view -> {
           // The popup closes first. Then a copy of the message with its withdraw flag set is sent
           // as JSON through the shared client.
           dismiss();
            BaseMessageBean bean1=new BaseMessageBean(bean);
            bean1.setIswithdraw(true);
            RyIMManager.getInstance().getClient().send(GsonUtil.gsonString(bean1));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
