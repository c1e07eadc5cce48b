/*
 * Plays a single video full screen from the path in the "videoPath" extra, hiding a progress bar
 * once the player is prepared and restarting playback whenever it completes. A tap on the video or
 * the header's back button finishes the screen. Leaving the screen (onStop) also finishes it, and
 * onDestroy stops playback and detaches the listeners. Every exit goes through the overridden
 * finish, so the popup animation is applied each time.
 */
package com.velratix.ryim.ui.activity.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.BaseActivity;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.view.CustomHeadLayout;

/**
 * 视频预览
 */
public class VideoPreviewActivity extends BaseActivity {

    CustomHeadLayout customhead;
    VideoView videoView;
    LinearLayout root;
    ProgressBar progressBar;
    private String videoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setImmersiveStatusBar(this);
        customhead = findViewById(R.id.customhead);
        videoView = findViewById(R.id.video_view);
        progressBar = findViewById(R.id.video_progress);
        root = findViewById(R.id.root);

        customhead.setLeftClickListener(view -> {
            finish();
        });


        initVideo();
    }

    private void initVideo() {
        videoPath = getIntent().getStringExtra("videoPath");
        videoView.setVideoPath(videoPath);
        videoView.start();

        videoView.setOnPreparedListener(mediaPlayer -> {
            progressBar.setVisibility(View.GONE);
        });
        videoView.setOnCompletionListener(mediaPlayer -> {
            // Restarting on completion loops the video until the screen is closed.
            videoView.start();
        });

        videoView.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the screen is no longer visible it is finished instead of being kept in the
        // background, so the video does not resume later.
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        videoView.setOnClickListener(null);
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        // This empties the whole parent layout, not just the video view, so the view can be
        // released.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }
        videoView = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Applying the animation here covers every close path, including the one triggered from
        // onStop.
        super.finish();
        overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
    }
}
