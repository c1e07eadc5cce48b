package com.telvenix.shuoshuosousou.activity.live;

import android.app.Activity;
import android.util.Log;

import me.lake.librestreaming.ws.StreamLiveCameraView;

/**
 * Push control of LiveActivity over its camera view. The activity starts the push to rtmpUrl
 * itself; quit ends it when the broadcaster leaves. The camera view is released afterwards by
 * the activity (StreamLiveCameraView.destroy), so quit only stops the push and may run twice.
 */
public class LiveUI {
    private static final String TAG = "LiveUI";
    private final StreamLiveCameraView liveCameraView;
    private final String rtmpUrl;

    public LiveUI(Activity liveActivity, StreamLiveCameraView liveCameraView, String rtmpUrl) {
        this.liveCameraView = liveCameraView;
        this.rtmpUrl = rtmpUrl;
    }

    /**
     * 结束推流
     */
    public void quit() {
        if (liveCameraView.isStreaming()) {
            Log.d(TAG, "quit: stop pushing to " + rtmpUrl);
            liveCameraView.stopStreaming();
        }
    }
}
