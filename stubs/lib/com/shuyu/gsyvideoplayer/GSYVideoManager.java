// Stand-in for GSYVideoPlayer GSYVideoManager: the one shared "media player": it knows which player view plays now (starting another completes the previous one), and keeps the mute flag and engine options.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private GSYBaseVideoPlayer listener;
    private boolean needMute;
    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private String playTag = "";
    private int playPosition = -22;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    /** The player that now plays, or null. */
    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    /** Makes player the one that plays; the one before it is completed (reset to normal). */
    public void setListener(GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer previous = listener;
        listener = player;
        if (previous != null && previous != player) previous.onCompletion();
    }

    /** Hands playback to another view of the same video (fullscreen and back) without completing it. */
    public void replaceListener(GSYBaseVideoPlayer player) {
        listener = player;
    }

    public void pause() {
        if (listener != null) listener.onVideoPause();
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Closes a fullscreen player shown in the activity of context; true if there was one. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (content == null) return false;
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).backToNormal()) {
                return true;
            }
        }
        return false;
    }

    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        GSYBaseVideoPlayer player = m.listener;
        m.listener = null;
        if (player != null) player.onCompletion();
    }
}
