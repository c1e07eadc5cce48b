/*
 * Runs an Android service that can be both bound and started and owns one WebSocket client. It
 * opens the client on a background thread and keeps it alive with a 20-second heartbeat on a
 * main-thread Handler. Each start closes any previous client and builds a new one whose onOpen
 * sends a login frame with the user id. The heartbeat posts a HeartbeatEvent, reconnects a closed
 * client and rebuilds a missing one. onDestroy stops the heartbeat before closing the client, and
 * bound callers reach the instance and its public client through JWebSocketClientBinder.
 */
package com.velratix.ryim.socket;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.velratix.ryim.event.HeartbeatEvent;
import com.velratix.ryim.utils.Logs;
import com.velratix.ryim.utils.UserUtils;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class JWebSocketClientService extends Service {
    public JWebSocketClient client;
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    private final static int GRAY_SERVICE_ID = 1001;

    //灰色保活
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with GRAY_SERVICE_ID and leaves it at once, removing the
            // notification, then stops itself, so each start ends straight away.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Every start replaces the client and the queued heartbeat. START_STICKY asks the system
     * to restart the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //初始化websocket
        mHandler.removeCallbacks(heartBeatRunnable);
        // Closing first sets client to null, so the old connection is released before
        // initSocketClient assigns a fresh one.
        closeConnect();
        initSocketClient();
        // The first heartbeat runs 20 seconds after the start; each run then schedules the next.
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        return START_STICKY;
    }

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }


    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * service, and heartbeat runs happen on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 20 × 1000 = 20000 milliseconds between heartbeat checks.
     */
    private static final long HEART_BEAT_RATE = 20 * 1000;

    //每隔20秒进行一次长连接的心跳检测
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            Logs.e( "  每20s 心跳包检测websocket连接状态  ");
            EventBus.getDefault().post(new HeartbeatEvent());

            if (client != null) {
                if (client.isClosed()) {
                    // reconnectWs removes pending callbacks, but this run re-posts itself
                    // afterwards, so the 20-second schedule continues while the reconnect runs on
                    // its own thread.
                    reconnectWs();
                }
            } else {
                //如果client已为空，重新初始化连接
                client = null;
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * 初始化websocket连接
     */
    private void initSocketClient() {

        URI uri = URI.create(com.telvenix.shuoshuosousou.base.MyApplication.rewriteUrl("wss://chat-server.example/chat"));
        // The anonymous subclass adds a login step on open; the frame looks like {"id": uid,
        // "type": 1}.
        client = new JWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", UserUtils.getUid());
                    jsonObject.put("type", 1);
                    // Goes through JWebSocketClient.send, which writes only when the state is
                    // OPEN, as it is inside onOpen.
                    client.send(jsonObject.toString());
                } catch (JSONException e) {
                    Logs.e( "   JSONException    "+ e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        // Returns at once, because the blocking connect runs on a worker thread.
        connect();
    }


    /**
     * 连接websocket
     */
    private void connect() {
        //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks the worker thread until the handshake ends, keeping the wait off the
                    // main thread.
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 关闭连接
     */
    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if close throws, so the heartbeat's null branch will then build a new
            // client.
            client = null;
        }
    }


    /**
     * 开启重连
     */
    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    Logs.e( "WS 开启重连");
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Stopping the heartbeat first keeps it from seeing the null client left by closeConnect
        // and reopening a connection after destruction.
        mHandler.removeCallbacks(heartBeatRunnable);
        closeConnect();
        super.onDestroy();
    }
}
