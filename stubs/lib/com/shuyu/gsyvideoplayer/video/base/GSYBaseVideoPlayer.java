// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: a FrameLayout player that keeps url, state and position, runs the play/pause/fullscreen state machine and calls its listeners; it decodes nothing.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.function.Supplier;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long DISMISS_CONTROL_TIME = 2500;

    protected Context mContext;
    protected int mCurrentState = -1;
    protected String mUrl;
    protected boolean mCache;
    protected String mTitle;
    protected long mCurrentPosition;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mHadPrepared;
    protected boolean mPauseBeforePrepared;

    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;

    protected NetInfoModule mNetInfoModule;
    protected String mNetSate = "NORMAL";
    protected boolean mNetChanged;

    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mLooping;
    protected boolean mShowFullAnimation = true;
    protected boolean mShowPauseCover = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mAutoFullWithSize;
    protected boolean mNeedLockFull;
    protected boolean mLockLand;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissControlTask = () -> {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
        }
    };
    /** Bumped by every start, completion and release, so a posted "prepared" of an older start does nothing. */
    private int mPlayToken;
    /** The fullscreen copy shown for this player, or null. */
    private GSYBaseVideoPlayer mFullPlayer;
    /** On a fullscreen copy: the player it was made from. */
    private GSYBaseVideoPlayer mOriginPlayer;
    /** Fullscreen without a copy (no activity content to put one into). */
    private boolean mFullInPlace;
    private boolean mActionBar;
    private boolean mStatusBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = Boolean.TRUE.equals(fullFlag);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected abstract void onClickUiToggle();

    protected abstract void hideAllWidget();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToClear();

    /** Inflates getLayoutId() if it exists and finds the widgets by their GSY ids; missing ones are made as plain views. */
    protected void init(Context context) {
        mContext = context;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            try {
                View.inflate(context, layoutId, this);
            } catch (RuntimeException e) {
                // layout not found: keep the plain views below
            }
        }
        mThumbImageViewLayout = lookUp("thumb", RelativeLayout.class, () -> new RelativeLayout(context), this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTopContainer = lookUp("layout_top", ViewGroup.class, () -> new LinearLayout(context), this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBackButton = lookUp("back", ImageView.class, () -> new ImageView(context), mTopContainer, null);
        mTitleTextView = lookUp("title", TextView.class, () -> new TextView(context), mTopContainer, null);
        mBottomContainer = lookUp("layout_bottom", ViewGroup.class, () -> new LinearLayout(context), this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mProgressBar = lookUp("progress", SeekBar.class, () -> new SeekBar(context), mBottomContainer, null);
        mFullscreenButton = lookUp("fullscreen", ImageView.class, () -> new ImageView(context), mBottomContainer, null);
        mStartButton = lookUp("start", View.class, () -> new ImageView(context), this,
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBottomProgressBar = lookUp("bottom_progressbar", ProgressBar.class,
                () -> new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal), this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mStartButton.setOnClickListener(v -> clickStartIcon());
        View surface = lookUp("surface_container", View.class, () -> null, null, null);
        (surface != null ? surface : this).setOnClickListener(v -> onClickUiToggle());
    }

    private <T extends View> T lookUp(String idName, Class<T> type, Supplier<T> make, ViewGroup parent,
                                      ViewGroup.LayoutParams lp) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View found = id != 0 ? findViewById(id) : null;
        if (type.isInstance(found)) return type.cast(found);
        T view = make.get();
        if (view != null && parent != null) {
            if (lp != null) parent.addView(view, lp);
            else parent.addView(view);
        }
        return view;
    }

    // ------------------------------------------------------------ set up and play

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (url == null ? mUrl != null : !url.equals(mUrl)) mCurrentPosition = 0;
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Becomes the manager's player, goes to preparing, and posts "prepared" (then playing) on the main looper. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            return;
        }
        final int token = ++mPlayToken;
        mHadPrepared = false;
        mPauseBeforePrepared = false;
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        createNetWorkState();
        listenerNetWorkState();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mHandler.post(() -> {
            if (token == mPlayToken) getCurrentPlayer().onPrepared();
        });
    }

    /** The (pretend) engine is ready: report it and play, or pause if a pause came while preparing. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mHadPrepared = true;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            onVideoPause();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** From pause back to playing at the kept position. */
    public void onVideoResume(boolean seek) {
        // The seek argument is ignored in this stub, so no position is restored. The library
        // instead seeks its player to the kept position when seek is true, and then starts it
        // again.
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(mHadPrepared ? CURRENT_STATE_PLAYING : CURRENT_STATE_PREPAREING);
        }
    }

    /** Back to normal at position 0; the manager forgets this player. */
    public void onCompletion() {
        boolean wasPlaying = isInPlayingState();
        mPlayToken++;
        cancelDismissControlViewTimer();
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
        mHadPrepared = false;
        mPauseBeforePrepared = false;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) manager.replaceListener(null);
        releaseNetWorkState();
        if (wasPlaying && mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl, mTitle, this);
    }

    public void release() {
        cancelDismissControlViewTimer();
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.releaseAllVideos();
        } else {
            mPlayToken++;
            releaseNetWorkState();
        }
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (!isInPlayingState()) {
            startPlayLogic();
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Nothing is decoded, so the length is unknown: 0. */
    public long getDuration() {
        return 0;
    }

    /**
     * Returns the stored position, which does not advance while playing. The library reads the
     * current position from its player.
     */
    public long getCurrentPositionWhenPlaying() {
        return mCurrentPosition;
    }

    /**
     * Only records the position, clamped at 0. Because getDuration is always 0 here, the progress
     * listener always gets progress 0. The library's seekTo moves the media in its player.
     */
    public void seekTo(long position) {
        mCurrentPosition = Math.max(0, position);
        if (mGSYVideoProgressListener != null) {
            long duration = getDuration();
            int progress = duration > 0 ? (int) (mCurrentPosition * 100 / duration) : 0;
            mGSYVideoProgressListener.onProgress(progress, 0, (int) mCurrentPosition, (int) duration);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelDismissControlViewTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelDismissControlViewTimer();
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_TIME);
    }

    protected void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
    }

    // ------------------------------------------------------------ surface (never created: nothing renders)

    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    // ------------------------------------------------------------ network state

    protected void createNetWorkState() {
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(mContext.getApplicationContext(), state -> {
                if (!mNetSate.equals(state)) mNetChanged = true;
                mNetSate = state;
            });
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }
    }

    protected void listenerNetWorkState() {
        if (mNetInfoModule != null) mNetInfoModule.onHostResume();
    }

    protected void releaseNetWorkState() {
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostPause();
            mNetInfoModule = null;
        }
    }

    // ------------------------------------------------------------ fullscreen

    /**
     * Puts a copy of this player (same class, made with its (Context, Boolean) constructor) over the
     * activity content, hides the bars and hands playback to it; returns the copy (or this, marked
     * fullscreen, when no copy can be made).
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mFullPlayer != null) return mFullPlayer;
        if (mIfCurrentIsFullscreen) return this;
        mActionBar = actionBar;
        mStatusBar = statusBar;
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity == null ? null : activity.findViewById(Window.ID_ANDROID_CONTENT);
        GSYBaseVideoPlayer full = null;
        if (content != null) {
            try {
                full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
            } catch (ReflectiveOperationException e) {
                full = null;
            }
        }
        if (full == null) {
            mIfCurrentIsFullscreen = true;
            mFullInPlace = true;
            if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
            return this;
        }
        final GSYBaseVideoPlayer copy = full;
        full.mOriginPlayer = this;
        full.mActionBar = actionBar;
        full.mStatusBar = statusBar;
        full.mUrl = mUrl;
        full.mCache = mCache;
        full.mTitle = mTitle;
        full.mCurrentPosition = mCurrentPosition;
        full.mHadPrepared = mHadPrepared;
        full.mPauseBeforePrepared = mPauseBeforePrepared;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mGSYVideoProgressListener = mGSYVideoProgressListener;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mIsTouchWigetFull = mIsTouchWigetFull;
        full.mLooping = mLooping;
        full.mShowFullAnimation = mShowFullAnimation;
        full.mShowPauseCover = mShowPauseCover;
        full.mRotateViewAuto = mRotateViewAuto;
        full.mAutoFullWithSize = mAutoFullWithSize;
        full.mNeedLockFull = mNeedLockFull;
        full.mLockLand = mLockLand;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mTitleTextView.setText(mTitle);
        full.mBackButton.setOnClickListener(v -> copy.backToNormal());
        full.mFullscreenButton.setOnClickListener(v -> copy.backToNormal());
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullPlayer = full;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) manager.replaceListener(full);
        cancelDismissControlViewTimer();
        if (mCurrentState >= 0) full.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Leaves fullscreen if this is a fullscreen player: state and position go back to the origin; true if it left. */
    public boolean backToNormal() {
        GSYBaseVideoPlayer origin = mOriginPlayer;
        if (origin == null) {
            if (!mFullInPlace) return false;
            mFullInPlace = false;
            mIfCurrentIsFullscreen = false;
            CommonUtil.showSupportActionBar(getContext(), mActionBar, mStatusBar);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
            return true;
        }
        cancelDismissControlViewTimer();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        mOriginPlayer = null;
        origin.mFullPlayer = null;
        origin.mCurrentPosition = mCurrentPosition;
        origin.mHadPrepared = mHadPrepared;
        origin.mPauseBeforePrepared = mPauseBeforePrepared;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) manager.replaceListener(origin);
        releaseNetWorkState();
        CommonUtil.showSupportActionBar(getContext(), mActionBar, mStatusBar);
        if (mCurrentState >= 0) origin.setStateAndUi(mCurrentState);
        if (origin.mVideoAllCallBack != null) origin.mVideoAllCallBack.onQuitFullscreen(origin.mUrl, origin.mTitle, origin);
        return true;
    }

    /** Landscape opens fullscreen, portrait leaves it (and turns the orientation utils back on). */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            if (isIfCurrentIsFullscreen()) GSYVideoManager.backFromWindowFull(activity);
            if (orientationUtils != null) orientationUtils.setEnable(true);
        }
    }

    /** True for a fullscreen player, and for a player whose fullscreen copy is showing. */
    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen || mFullPlayer != null;
    }

    /** The fullscreen copy while it shows, else this. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    // ------------------------------------------------------------ widgets and settings

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }
}
