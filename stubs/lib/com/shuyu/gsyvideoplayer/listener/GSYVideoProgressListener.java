// Stand-in for GSYVideoPlayer GSYVideoProgressListener: progress in percent and positions in ms.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
