// Stand-in for librestreaming StreamLiveCameraView: no camera or RTMP here; the view keeps the push state (streaming to an rtmp:// URL or not) and tells its listeners on the main looper.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class StreamLiveCameraView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<RESConnectionListener> listeners = new ArrayList<>();
    private StreamAVOption option;
    private BaseHardVideoFilter hardVideoFilter;
    private boolean streaming;
    private String streamUrl;

    public StreamLiveCameraView(Context context) {
        this(context, null);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
    }

    public void init(Context context, StreamAVOption option) {
        this.option = option;
    }

    public void addStreamStateListener(RESConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        hardVideoFilter = filter;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void startStreaming(String url) {
        // A second start while already streaming returns without any callback.
        if (streaming) return;
        boolean ok = url != null && url.toLowerCase().startsWith("rtmp://") && url.length() > "rtmp://".length();
        if (ok) {
            streaming = true;
            streamUrl = url;
        }
        final int result = ok ? 0 : 1;
        final List<RESConnectionListener> targets = new ArrayList<>(listeners);
        main.post(() -> {
            for (RESConnectionListener l : targets) l.onOpenConnectionResult(result);
        });
    }

    public void stopStreaming() {
        if (!streaming) return;
        streaming = false;
        streamUrl = null;
        final List<RESConnectionListener> targets = new ArrayList<>(listeners);
        main.post(() -> {
            for (RESConnectionListener l : targets) l.onCloseConnectionResult(0);
        });
    }

    public void destroy() {
        stopStreaming();
        listeners.clear();
    }
}
