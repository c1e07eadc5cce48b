package com.telvenix.shuoshuosousou.voicemanager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Voice recorder with pause and resume, over MediaRecorder. Each stretch between start/resume and
 * pause is recorded into its own AAC (ADTS) segment in the given directory; stopVoiceRecord joins
 * the segments into one file, deletes them and reports that file with the recorded length.
 * ADTS frames carry their own headers, so the segments can simply be appended.
 * <p>
 * All calls and callbacks run on the main thread. While recording, recVoiceGrade reports the
 * input level about ten times a second and recDoing reports every whole second exactly once
 * (1, 2, 3 ...), paused time not counted.
 */
public class VoiceManager {

    private static final String TAG = "VoiceManager";
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;
    /**
     * Interval of the level and timer updates.
     */
    private static final long TICK_MS = 100;

    private static VoiceManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VoiceRecordCallBack mVoiceRecordCallBack;
    private MediaRecorder mMediaRecorder;
    private int mState = STATE_IDLE;
    private File mRecordDir;
    private final List<File> mSegments = new ArrayList<>();
    private File mCurrentSegment;
    /**
     * Recorded time of the finished segments, in ms.
     */
    private long mRecordedMs;
    /**
     * elapsedRealtime when the current segment started.
     */
    private long mSegmentStart;
    /**
     * Last second passed to recDoing.
     */
    private long mReportedSeconds;

    /**
     * Callbacks of a recording.
     */
    public interface VoiceRecordCallBack {
        /**
         * One more second recorded. time in seconds, timer as HH:mm:ss.
         */
        void recDoing(long time, String timer);

        /**
         * Input level in dB (0 to about 90; quiet room about 40, speech 55 to 80).
         */
        void recVoiceGrade(int grade);

        /**
         * Recording started (false) or resumed after a pause (true).
         */
        void recStart(boolean isContinue);

        /**
         * Recording paused; timer is the time recorded so far.
         */
        void recPause(String timer);

        /**
         * Recording stopped. length in seconds, timer as HH:mm:ss, path of the joined file. Not called
         * when the joined file could not be written.
         */
        void recFinish(long length, String timer, String path);
    }

    private VoiceManager() {
    }

    /**
     * One recorder for the app; the context is not kept.
     */
    public static VoiceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceManager();
        }
        return sInstance;
    }

    public void setVoiceRecordListener(VoiceRecordCallBack voiceRecordCallBack) {
        mVoiceRecordCallBack = voiceRecordCallBack;
    }

    /**
     * Starts a new recording into dirPath (created if missing). A recording still running is
     * dropped without a recFinish.
     */
    public void startVoiceRecord(String dirPath) {
        if (mState != STATE_IDLE) {
            mHandler.removeCallbacks(mTick);
            if (mState == STATE_RECORDING) stopSegment();
            deleteSegments();
            mState = STATE_IDLE;
        }
        mRecordDir = new File(dirPath);
        if (!mRecordDir.exists()) mRecordDir.mkdirs();
        mSegments.clear();
        mRecordedMs = 0;
        mReportedSeconds = 0;
        record(false);
    }

    /**
     * Pauses a running recording or resumes a paused one. Does nothing when no recording exists.
     */
    public void pauseOrStartVoiceRecord() {
        if (mState == STATE_RECORDING) {
            mHandler.removeCallbacks(mTick);
            stopSegment();
            mState = STATE_PAUSED;
            if (mVoiceRecordCallBack != null) mVoiceRecordCallBack.recPause(formatTime(mRecordedMs / 1000));
        } else if (mState == STATE_PAUSED) {
            record(true);
        }
    }

    /**
     * Records a new segment and restarts the level and timer updates; when the recorder cannot
     * start, the state stays as it is.
     */
    private void record(boolean isContinue) {
        if (!startSegment()) return;
        mState = STATE_RECORDING;
        if (mVoiceRecordCallBack != null) mVoiceRecordCallBack.recStart(isContinue);
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    /**
     * Ends the recording, joins its segments and reports the file through recFinish. Does nothing
     * when no recording exists.
     */
    public void stopVoiceRecord() {
        if (mState == STATE_IDLE) return;
        mHandler.removeCallbacks(mTick);
        if (mState == STATE_RECORDING) stopSegment();
        mState = STATE_IDLE;
        long length = mRecordedMs / 1000;
        String path = mergeSegments();
        if (mVoiceRecordCallBack != null && path != null) mVoiceRecordCallBack.recFinish(length, formatTime(length), path);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_RECORDING) return;
            if (mVoiceRecordCallBack != null) mVoiceRecordCallBack.recVoiceGrade(getVoiceGrade());
            long elapsed = mRecordedMs + SystemClock.elapsedRealtime() - mSegmentStart;
            // A callback may pause or stop the recording, which ends the loop.
            while (mState == STATE_RECORDING && mReportedSeconds < elapsed / 1000) {
                mReportedSeconds++;
                if (mVoiceRecordCallBack != null) mVoiceRecordCallBack.recDoing(mReportedSeconds, formatTime(mReportedSeconds));
            }
            if (mState == STATE_RECORDING) mHandler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * Level since the last call, from MediaRecorder's max amplitude (0..32767), in dB.
     */
    private int getVoiceGrade() {
        if (mMediaRecorder == null) return 0;
        int amplitude = mMediaRecorder.getMaxAmplitude();
        if (amplitude <= 1) return 0;
        return (int) (20 * Math.log10(amplitude));
    }

    private boolean startSegment() {
        mCurrentSegment = new File(mRecordDir, "segment_" + System.currentTimeMillis() + ".aac");
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setOutputFile(mCurrentSegment.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // No microphone or no RECORD_AUDIO permission.
            Log.e(TAG, "startSegment: " + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
            mCurrentSegment.delete();
            return false;
        }
        mSegments.add(mCurrentSegment);
        mSegmentStart = SystemClock.elapsedRealtime();
        return true;
    }

    private void stopSegment() {
        mRecordedMs += SystemClock.elapsedRealtime() - mSegmentStart;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start has no data to write; that segment is dropped.
            Log.e(TAG, "stopSegment: " + e.getMessage());
            mSegments.remove(mCurrentSegment);
            mCurrentSegment.delete();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    /**
     * Appends the segments into voice_<time>.aac in the record directory and deletes them. When
     * that fails, the segments are kept on disk and null is returned.
     */
    private String mergeSegments() {
        File out = new File(mRecordDir, "voice_" + System.currentTimeMillis() + ".aac");
        byte[] buffer = new byte[8192];
        try (OutputStream os = new FileOutputStream(out)) {
            for (File segment : mSegments) {
                try (InputStream is = new FileInputStream(segment)) {
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "mergeSegments: " + e.getMessage());
            out.delete();
            return null;
        }
        deleteSegments();
        return out.getAbsolutePath();
    }

    private void deleteSegments() {
        for (File segment : mSegments) {
            segment.delete();
        }
        mSegments.clear();
    }

    private static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
