/*
 * Plays audio files through one MediaPlayer held in a static field. playSound resets and reuses
 * it, so starting a new clip stops the previous one. reset stops playback and keeps the player,
 * and release frees it so the next playSound creates a new one. The field has no synchronization,
 * so all calls belong on one thread.
 */
package com.velratix.ryim.view.chatinput;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音消息播放，同一时间只播放一条
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    private MediaManager() {
    }

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // On a playback error the player is reset. Returning false lets MediaPlayer go on to
            // call the completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                return false;
            });
        } else {
            // reset stops any current clip and returns the player to the idle state that
            // setDataSource needs.
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(path);
            // prepare is synchronous: it blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any setup failure the completion listener is still called, so the caller's
            // playing state ends as if the clip had finished.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        }
    }

    /**
     * 停止当前播放
     */
    public static void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
