package com.telvenix.shuoshuosousou.socket;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvenix.shuoshuosousou.base.MyApplication;
import com.telvenix.shuoshuosousou.bean.LivePlayBarrageBean;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket of a live room (barrage, audience and start/stop notices). Outgoing text goes out as
 * is; every incoming frame is parsed into a LivePlayBarrageBean and posted on EventBus, where
 * LiveActivity and LivePlayActivity, registered before they connect, pick it up on the main
 * thread. Not sticky: a room's last frame would reach the next room's screen at its register,
 * before its list exists.
 */
public class SocketClient extends WebSocketClient {

    private static final String TAG = "SocketClient";

    public SocketClient(URI serverUri) {
        super(URI.create(MyApplication.rewriteUrl(serverUri.toString())));
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d(TAG, "onOpen: " + getURI());
    }

    @Override
    public void onMessage(String message) {
        Log.d(TAG, "onMessage: " + message);
        try {
            LivePlayBarrageBean bean = new Gson().fromJson(message, LivePlayBarrageBean.class);
            if (bean != null) {
                EventBus.getDefault().post(bean);
            }
        } catch (JsonSyntaxException e) {
            // A frame that is not a barrage object is dropped.
            Log.e(TAG, "onMessage: " + e.getMessage());
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d(TAG, "onClose: " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError: " + ex.getMessage());
    }
}
