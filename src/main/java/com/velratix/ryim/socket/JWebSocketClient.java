/*
 * Parses each incoming WebSocket text frame as a MessageBean and fans it out over EventBus. It
 * also reports failed sends the same way. onMessage marks messages as successful and routes them
 * by command and notice. send writes only while the connection is OPEN. Otherwise it posts the
 * parsed outgoing text with success false, so subscribers see the failure through the same
 * MessageBean event.
 */
package com.velratix.ryim.socket;

import android.text.TextUtils;

import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.event.RefreshMsgListEvent;
import com.velratix.ryim.event.RefreshRoomUserEvent;
import com.velratix.ryim.utils.GsonUtil;
import com.velratix.ryim.utils.Logs;
import com.velratix.ryim.utils.ToastUtil;
import com.velratix.ryim.utils.UserUtils;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Logs.e(" WebSocket 连接成功 " );
    }

    @Override
    public void onMessage(String message) {
        Logs.e("  ws 消息回调  "+ message);
        final MessageBean msg = GsonUtil.gsonToBean(message, MessageBean.class);
        // Set before routing, so any MessageBean this method posts reads as delivered.
        msg.setSuccess(true);
        // command 2 is ignored
        if(msg.getCommand() == 2) return;
        // Command 25 only shows its reason as a toast and is not posted to EventBus.
        if (msg.getCommand() == 25){
            ToastUtil.showShort(msg.getReason());
        }else {
            // A message with a notice goes out only as a RefreshRoomUserEvent and returns before
            // the bean itself is posted.
            if(!TextUtils.isEmpty(msg.getNotice())){
                EventBus.getDefault().post(new RefreshRoomUserEvent(msg));
                return;
            }else {
                // A message from another sender also triggers a list refresh; messages from either
                // sender are then posted as the bean itself.
                if(!UserUtils.getUid().equals(msg.getSenderId())){
                    EventBus.getDefault().post(new RefreshMsgListEvent());
                }
            }
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        Logs.e( i + "  WS 断开连接 reason  "+ s);
    }

    @Override
    public void onError(Exception e) {
        Logs.e( "  WS onError   "+ e.getMessage());
    }

    @Override
    public void send(String text) {
        Logs.e(TAG, "  WS 发送的内容  " + text);
        if(getReadyState().equals(ReadyState.OPEN)) {
            super.send(text);
        }else {
            Logs.e( "  WS 未连接 发送失败  ");
            // The outgoing text must parse as MessageBean JSON; setting success false tells
            // subscribers this send did not go out.
            MessageBean msg = GsonUtil.gsonToBean(text, MessageBean.class);
            msg.setSuccess(false);
            EventBus.getDefault().post(msg);
        }
    }
}
