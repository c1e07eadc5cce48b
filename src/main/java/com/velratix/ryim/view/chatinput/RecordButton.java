/*
 * Records microphone audio as AAC into the app cache while the button is held, driven entirely by
 * touch events. Pressing down starts recording and shows a tip dialog. Sliding up past a distance
 * switches to cancel mode, and lifting or a cancelled gesture ends recording through finishRecord.
 * A main-thread Handler posts a timeout that ends recording after the configured length. The
 * recording flag guards finishRecord, so when both the timeout and the finger lift call it, only
 * the first takes effect. The listener gets a file only when it was stopped cleanly, was not
 * cancelled, and lasted at least one second.
 */
package com.velratix.ryim.view.chatinput;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.velratix.ryim.R;
import com.velratix.ryim.RyIMConfig;
import com.velratix.ryim.utils.ToastUtil;

import java.io.File;

/**
 * 按住说话：按下开始录音，松开结束并回调文件路径和时长(秒)，上滑松开取消；
 * 录满 RyIMConfig.voiceDuration 秒自动结束
 */
public class RecordButton extends AppCompatButton {
    /**
     * Pixels of upward movement from the down point; the value is not scaled for density.
     */
    private static final int CANCEL_DISTANCE = 150;
    /**
     * Milliseconds.
     */
    private static final long MIN_DURATION = 1000;

    private OnFinishedRecordListener finishedListener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean recording;
    private boolean willCancel;
    private float downY;
    private CharSequence normalText;
    private Dialog recordDialog;
    private TextView tipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The timeout ends recording as a normal finish, not a cancel. The later finger lift then
     * finds recording false and does nothing.
     */
    private final Runnable timeout = () -> finishRecord(false);

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // downY - y grows as the finger moves up. Example: down at 200 and now at 20
                    // gives 180 > 150, so releasing here discards the recording.
                    setWillCancel(downY - event.getY() > CANCEL_DISTANCE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The willCancel value from the last move decides whether the recording is kept.
                finishRecord(willCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture cancelled by the system always discards the recording.
                finishRecord(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        File dir = new File(getContext().getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each recording gets a new file named after the current time in milliseconds.
        filePath = new File(dir, System.currentTimeMillis() + ".aac").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // After a setup failure, recording stays false, so finishRecord on the following lift
            // returns at once.
            releaseRecorder();
            ToastUtil.showShort("录音失败，请检查录音权限");
            return;
        }
        recording = true;
        willCancel = false;
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // duration.
        startTime = SystemClock.elapsedRealtime();
        // The current label is saved so finishRecord can restore it.
        normalText = getText();
        setText("松开 结束");
        showDialog();
        // voiceDuration is in seconds; for example, 60 posts the timeout 60000 ms later.
        handler.postDelayed(timeout, RyIMConfig.getInstance().voiceDuration * 1000L);
    }

    private void finishRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(timeout);
        long duration = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example after a very short press. The file is then discarded.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        setText(normalText);
        dismissDialog();
        File file = new File(filePath);
        if (cancel || !stopped) {
            file.delete();
            return;
        }
        if (duration < MIN_DURATION) {
            file.delete();
            ToastUtil.showShort("录音时间太短");
            return;
        }
        if (finishedListener != null) {
            // The duration is truncated to whole seconds, so 1999 ms gives 1. The minimum check
            // above keeps the value at least 1.
            finishedListener.onFinishedRecord(filePath, (int) (duration / 1000));
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void setWillCancel(boolean cancel) {
        // The tip text is only rewritten when the cancel state actually flips, not on every move
        // event.
        if (willCancel == cancel) {
            return;
        }
        willCancel = cancel;
        if (tipView != null) {
            tipView.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
        }
    }

    private void showDialog() {
        // The dialog and its tip view are built once and reused for later recordings.
        if (recordDialog == null) {
            recordDialog = new Dialog(getContext(), R.style.BaseDialog);
            tipView = new TextView(getContext());
            tipView.setGravity(Gravity.CENTER);
            tipView.setTextColor(0xffffffff);
            tipView.setBackgroundResource(R.drawable.bg_record_tip);
            // 24dp converted to pixels.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            tipView.setPadding(padding, padding, padding, padding);
            recordDialog.setContentView(tipView);
        }
        // The tip is reset on each show because the previous recording may have ended on the
        // cancel text.
        tipView.setText("手指上滑，取消发送");
        recordDialog.show();
    }

    private void dismissDialog() {
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }
}
