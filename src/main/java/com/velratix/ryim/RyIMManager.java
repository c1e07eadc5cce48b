/*
 * Singleton that starts the WebSocket service and binds to it, then keeps the service's client
 * once the binding completes. init must be called first with a context. Binding is asynchronous,
 * so getClient returns null until onServiceConnected has run.
 */
package com.velratix.ryim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velratix.ryim.socket.JWebSocketClient;
import com.velratix.ryim.socket.JWebSocketClientService;
import com.velratix.ryim.utils.Logs;

public class RyIMManager {
    private Context context;
    private JWebSocketClientService jWebSClientService;
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private JWebSocketClient client;

    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class initialisation
     * creates the single instance lazily and without locking.
     */
    private static class SingletonHolder {
        static RyIMManager sInstance = new RyIMManager();
    }

    public static RyIMManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private RyIMManager() {
    }

    /**
     * The stored context is used by both intents. The service is started and also bound, so a
     * started service keeps running after an unbind until it is stopped.
     */
    public void init(Context conte) {
        this.context = conte;
        startService();
        bindService();
    }


    /**
     * 开启WebSocket服务
     */
    private void startService() {
        Intent intent = new Intent(context, JWebSocketClientService.class);
        context.startService(intent);
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        Intent bindIntent = new Intent(context, JWebSocketClientService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public JWebSocketClient getClient() {
        return client;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logs.e("   服务与活动成功绑定   ");
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            // Copies the service's client reference once at connect time; if the service later
            // replaces that field, this copy is not updated.
            client = jWebSClientService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Fields are not cleared here, so getClient keeps returning the last client after a
            // disconnect.
            Logs.e("    服务与活动成功断开    ");
        }
    };
}
