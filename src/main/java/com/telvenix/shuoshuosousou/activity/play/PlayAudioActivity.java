/*
 * Plays a list of audio items handed over through the Intent, one at a time, with a seek bar, a
 * rotating cover, a 15-second trial limit on paid items, and like, follow, label, report and share
 * actions. onCreate calls initView and initData, and initData reads the extras and calls play().
 * play() copies the current MyPublishInfo into fields and refreshes the views, fires the
 * view-record and detail requests, and prepares the shared MediaPlayer asynchronously. Once it is
 * prepared, a CountDownTimer posts the playback position to the Handler, which moves the seek bar;
 * the seek bar listener in turn enforces the trial limit. Like and follow changes are written back
 * into the item list and returned with setResult(100), and a payment result with request code 300
 * lifts the trial limit.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.search.PaymentaActivity;
import com.telvenix.shuoshuosousou.adapter.PasteLabelGridViewAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AudioDetailsInfo;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;
import com.telvenix.shuoshuosousou.bean.PasteLabelInfo;
import com.telvenix.shuoshuosousou.event.EventCommentNum;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.popupwindow.ReportDialog;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.NetUtil;
import com.telvenix.shuoshuosousou.utils.ShareUtils;
import com.telvenix.shuoshuosousou.utils.UMShapeUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayAudioActivity extends BaseActivity {
    @BindView(R.id.playRecord_comment_iv)
    LinearLayout playRecord_comment_iv;
    @BindView(R.id.titleName_tv)
    TextView titleName_tv;
    @BindView(R.id.iv_cover)
    RoundedImageView iv_cover;
    @BindView(R.id.iv_report)
    ImageView iv_report;
    @BindView(R.id.share_iv)
    ImageView share_iv;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.playSeekBar)
    SeekBar playSeekBar;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.music_firsttime)
    TextView music_firsttime;
    @BindView(R.id.music_time)
    TextView music_time;
    @BindView(R.id.iv_fabulous)
    ImageView iv_fabulous;
    @BindView(R.id.enjoyNumber_tv)
    TextView enjoyNumber_tv;
    @BindView(R.id.commentNumber_tv)
    TextView commentNumber_tv;
    /**
     * Created once in onCreate and reused for every track through reset() in play(); onDestroy
     * releases it and sets it to null.
     */
    MediaPlayer mMediaPlayer;
    /**
     * mVoiceId is sent as the orderId to the payment screen; the two counts feed the counter views
     * and setlayoutStatus, which hides a counter while it is zero.
     */
    private int mVoiceId, mCommentCount, mFabulousCount;
    private UMShapeUtils mUmShapeUtils;
    /**
     * Set to false when a track starts loading and to true in onPause.
     */
    boolean isStop;
    private PostRequest<String> mPostFabulous;
    /**
     * Set only by onActivityResult on a successful payment result and never reset, so it lifts the
     * trial limit and the pay hint for every later track in this screen.
     */
    private boolean mIsFreePay = false;
    /**
     * The value "1" marks a paid item; play() and the seek bar listener compare against it with
     * equals, so it must be non-null before the first progress callback.
     */
    private String mIsFree;
    private AlertDialog.Builder mNormalDialog;
    CountDownTimer mCountDownTimer;
    /**
     * Items passed in under the "audio" extra; play() casts each one to MyPublishInfo, and
     * like/follow updates are written back at mPosition before the list is returned.
     */
    private ArrayList<Parcelable> mAudio;
    /**
     * Index into mAudio; the next and previous buttons wrap it around at both ends.
     */
    private int mPosition;
    private String mPrice, mNickName, cover;
    /**
     * Chooses which MyPublishInfo fields supply the author id and the content id:
     * getUserId/getContentId when true, getCreateBy/getId when false.
     */
    private boolean mIsListen;
    private ObjectAnimator objectAnimator;
    private String mId;
    /**
     * mUserId is the current item's author, mMyUserId the signed-in user read from SPUtils under
     * "userid"; when the two are equal, the pay limit, pay hint and follow button are all
     * suppressed.
     */
    private int mUserId, mIsFollow, mMyUserId;
    /**
     * Set once the share popup has been built, so later calls only show it again.
     */
    private boolean mInitPopWindow;
    private PopupWindow mPopupWindow;
    private ArrayList<PasteLabelInfo> mLabelList;
    /**
     * Set once the label popup has been built, after which label taps reuse it without fetching
     * the label list again.
     */
    private boolean mLabelPopWindow;
    private PasteLabelGridViewAdapter mPasteLabelGridViewAdapter;

    @BindView(R.id.label_iv)
    ImageView label_iv;
    @BindView(R.id.Attention_tv)
    TextView mAttention_tv;
    @BindView(R.id.payHint_tv)
    TextView payHint_tv;
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;
    @BindView(R.id.playAudio_mainLL)
    LinearLayout playAudio_mainLL;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.iv_fabulous_ll)
    LinearLayout iv_fabulous_ll;
    /**
     * Set by the completion listener and cleared by seeking or pressing play; while it is true the
     * timer reports position 0 instead of the player's position.
     */
    boolean isComplete = false;
    /**
     * Set by the error listener or a failed setDataSource and cleared when a track prepares; while
     * it is true, seek bar changes neither seek nor trigger the pay check.
     */
    private boolean isError = false;
    private MyPublishInfo mMyPublishInfo;
    /**
     * onProgressChanged fires on every timer tick, so this flag lets the pay dialog be shown only
     * once until it is dismissed or one of its buttons is pressed.
     */
    boolean isShowDialog = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // setProgress also calls onProgressChanged with fromUser false, and the trial check
            // there does not depend on that flag, so these timer-driven updates are what stop paid
            // playback at 15 seconds.
            playSeekBar.setProgress(msg.what);
            music_firsttime.setText(formatime(msg.what));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        initBase(this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mMediaPlayer = new MediaPlayer();
        mMyUserId = SPUtils.getInstance().getInt("userid");
        initView();
        initData();
    }
    private void initView() {
        playRecord_comment_iv.setOnClickListener(mOnClickListener);
        iv_report.setOnClickListener(mOnClickListener);
        share_iv.setOnClickListener(mOnClickListener);
        label_iv.setOnClickListener(mOnClickListener);
        back_iv.setOnClickListener(mOnClickListener);
    }

    /**
     * Reads the extras, starts the first track, then installs the completion listener and the seek
     * bar listener, both of which stay in place for every later track.
     */
    private void initData() {

        mAudio = getIntent().getParcelableArrayListExtra("audio");
        mPosition = getIntent().getIntExtra("position", 0);
        mIsListen = getIntent().getBooleanExtra("isListen", false);
        play();
        // On completion the UI returns to the start: play icon, bar at 0, "00:00", and isComplete
        // keeps the still-running timer reporting 0.
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (mp == null) {
                return;
            }
            // 处理播放完成事件
            isComplete = true;
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            iv_play.setImageResource(R.mipmap.icon_record_play);
            playSeekBar.setProgress(0);
            music_firsttime.setText("00:00");
            // After the pause, isPlaying() is false, so the cover animation pauses.
            rotateFromCode(mMediaPlayer.isPlaying());
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                Log.d("playSeekBar", "onProgressChanged: " + progress);
                Parcelable myPublishInfo = mAudio.get(mPosition);
                if (NetUtil.isNetwork() && !isError) {
                    // 付费内容试听超过15秒时暂停并提示付费
                    if (mMyUserId != mUserId && mIsFree.equals("1") && !mIsFreePay
                            && progress > 15 * 1000) {
                        // Example: a tick at 15500 ms for a paid item that another user wrote and
                        // that is not yet bought gives 15500 > 15000, so playback pauses and the
                        // dialog opens. The early return also stops a drag past 15 seconds from
                        // seeking.
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            iv_play.setImageResource(R.mipmap.icon_record_play);
                        }
                        // The builder is created once and reused for later triggers; its dismiss
                        // listener re-arms isShowDialog.
                        if (mNormalDialog == null) {
                            mNormalDialog = new AlertDialog.Builder(PlayAudioActivity.this);
                            mNormalDialog.setOnDismissListener(dialog -> {
                                isShowDialog = true;
                            });
                            mNormalDialog.setTitle(getResources().getString(R.string.txt_95));
                            mNormalDialog.setMessage(getResources().getString(R.string.txt_265));
                            mNormalDialog.setPositiveButton(getResources().getString(R.string.Confirm),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        isShowDialog = true;
                                        // Opens the payment screen with tradeType 3 and request
                                        // code 300; onActivityResult treats result 300 for that
                                        // request as paid.
                                        Intent intent = new Intent(PlayAudioActivity.this, PaymentaActivity.class)
                                                .putExtra("price", mPrice)
                                                .putExtra("name", mNickName)
                                                .putExtra("tradeType", 3)
                                                .putExtra("orderId", mVoiceId);
                                        startActivityForResult(intent, 300);
                                    });
                            mNormalDialog.setNegativeButton(getResources().getString(R.string.Cancel),
                                    (dialog, which) -> {
                                        isShowDialog = true;
                                        // Declining the purchase closes the player.
                                        finish();
                                    });
                        }
                        if (isShowDialog) {
                            mNormalDialog.show();
                            isShowDialog = false;
                        }
                        return;
                    }
                    //当滑动进度改变，设置音乐的播放位置。
                    if (b) {
                        isComplete = false;
                        // The bar's max comes from the item's time text, but this compares with
                        // the player's duration; when they match at the end, the seek target backs
                        // off one second, for example from 90000 to 89000 ms.
                        if (progress == mMediaPlayer.getDuration()) {
                            progress -= 1000;
                        }
                        mMediaPlayer.seekTo(progress);
                    }
                }
            }

            //开始触摸响应函数
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            //中止触摸响应函数
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When offline, releasing the thumb shows a toast and snaps the bar back to 0.
                if (!NetUtil.isNetwork()) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_6));
                    playSeekBar.setProgress(0);
                }
            }
        });
    }

    /**
     * Click handler bound by ButterKnife for the like area, play/pause, next and previous buttons.
     */
    @OnClick({R.id.iv_fabulous_ll, R.id.iv_play, R.id.iv_music_nextbtn, R.id.iv_music_prevbtn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_play:
                // A duration of 100 ms or less is taken as not yet loaded, and the tap is ignored.
                if (mMediaPlayer == null || mMediaPlayer.getDuration() <= 100) {
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    iv_play.setImageResource(R.mipmap.icon_record_play);
                } else {
                    isComplete = false;
                    iv_play.setImageResource(R.mipmap.ic_music_stop);
                    mMediaPlayer.start();
                }
                rotateFromCode(mMediaPlayer.isPlaying());
                break;
            case R.id.iv_music_nextbtn://下一首
                // Wraps forward: with 3 items, index 2 becomes 3, which equals the size, so it
                // becomes 0.
                mPosition++;
                if (mPosition == mAudio.size()) {
                    mPosition = 0;
                }
                play();

                break;
            case R.id.iv_music_prevbtn://上一首
                // Wraps backward: with 3 items, index 0 becomes -1 and then size - 1 = 2.
                mPosition--;
                if (mPosition == -1) {
                    mPosition = mAudio.size() - 1;
                }
                play();
                break;
            case R.id.iv_fabulous_ll:
                // An empty or "0" flag means not yet liked, so the add endpoint is called;
                // otherwise the cancel endpoint. The lambda keeps s, so the success branch mirrors
                // the request that was actually sent.
                String s = mMyPublishInfo.getIsFabulous();
                if ("".equals(s) || "0".equals(s)) {
                    mPostFabulous = OkGo.post("https://www.voice-share.example/fabulous/add");
                } else {
                    mPostFabulous = OkGo.post("https://www.voice-share.example/fabulous/cancel");
                }
                mPostFabulous.params("contentType", 1)
                        .params("contentId", mId)
                        .execute(new StringDialogCallback(this, false) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                // The response body goes through Base64Encrypt.decrypt before it
                                // is parsed as JSON; a code of 0 means success, and anything else
                                // shows the server's msg.
                                String decrypt = Base64Encrypt.decrypt(response.body());
                                Log.d("addFabulous", "onSuccess: " + decrypt);
                                try {
                                    JSONObject jsonObject = new JSONObject(decrypt);
                                    if (jsonObject.getInt("code") == 0) {
                                        if ("".equals(s) || "0".equals(s)) {
                                            iv_fabulous.setImageResource(R.mipmap.icon_record_love_sel);
                                            mMyPublishInfo.setIsFabulous("1");
                                            mFabulousCount++;
                                            enjoyNumber_tv.setText("" + mFabulousCount);
                                        } else {
                                            iv_fabulous.setImageResource(R.mipmap.icon_record_love);
                                            mMyPublishInfo.setIsFabulous("0");
                                            mFabulousCount--;
                                            enjoyNumber_tv.setText("" + mFabulousCount);
                                        }
                                        setlayoutStatus();
                                        // Stores the updated item and sets the result, so the
                                        // caller receives the list with the new like state; each
                                        // call replaces any earlier result.
                                        mAudio.set(mPosition, mMyPublishInfo);
                                        setResult(100, new Intent().putParcelableArrayListExtra("audio", mAudio));
                                    } else {
                                        ToastUtils.showShort(jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
    }

    //增加浏览记录
    private void addTrace(String contentId) {
        OkGo.<String>post("https://www.voice-share.example/browseRecord/add")
                .params("contentId", contentId)
                .params("contentType", 1)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }
                });
    }

    //播放音频
    private void play() {
        mMyPublishInfo = (MyPublishInfo) mAudio.get(mPosition);
        mVoiceId = mMyPublishInfo.getVoiceId();
        mPrice = mMyPublishInfo.getPrice();
        mIsFree = mMyPublishInfo.getIsFree();
        String url = mMyPublishInfo.getUrl();
        String title = mMyPublishInfo.getTitle();
        String time = mMyPublishInfo.getTime();
        cover = mMyPublishInfo.getCover();
        mNickName = mMyPublishInfo.getNickName();
        String s = mMyPublishInfo.getIsFabulous();
        // Shows the counters currently held, which requestDetails replaces once it responds.
        enjoyNumber_tv.setText("" + mFabulousCount);
        commentNumber_tv.setText("" + mCommentCount);
        setlayoutStatus();
        // The pay hint shows only when the viewer is not the author, the item is paid ("1") and no
        // payment has been made in this screen.
        if (mIsListen) {
            mUserId = Integer.parseInt(mMyPublishInfo.getUserId());
            mId = mMyPublishInfo.getContentId() + "";
            if (mMyUserId == mUserId || !mIsFree.equals("1") || mIsFreePay) {
                payHint_tv.setVisibility(View.INVISIBLE);
            } else {
                payHint_tv.setVisibility(View.VISIBLE);
            }
        } else {
            mUserId = Integer.parseInt(mMyPublishInfo.getCreateBy());
            mId = mMyPublishInfo.getId();
            if (mMyUserId == mUserId || !mIsFree.equals("1") || mIsFreePay) {
                payHint_tv.setVisibility(View.INVISIBLE);
            } else {
                payHint_tv.setVisibility(View.VISIBLE);
            }
        }
        mIsFollow = mMyPublishInfo.getIsFollow();
        // The follow button is hidden on the user's own content; mIsFollow 0 shows the follow text
        // with selected set to true, which the click listener reads as "follow on tap".
        if (mMyUserId == mUserId) {
            mAttention_tv.setVisibility(View.INVISIBLE);
        } else {
            mAttention_tv.setVisibility(View.VISIBLE);
        }
        if (mIsFollow == 0) {
            mAttention_tv.setText(getResources().getString(R.string.following));
            mAttention_tv.setSelected(true);
        } else {
            mAttention_tv.setText(getResources().getString(R.string.Followed));
            mAttention_tv.setSelected(false);
        }
        mAttention_tv.setOnClickListener(mOnClickListener);
        //记录浏览量
        addTrace(mId);
        titleName_tv.setText(title);
        music_time.setText(time);
        // Example: "03:25" becomes (3*60+25)*1000 = 205000 ms; this value, not the player's
        // duration, sets the seek bar max and the timer length.
        int duration = formatTurnSecond(time);//毫秒
        tv_author.setText(mNickName);
        Glide.with(this).load(cover).into(iv_cover);
        if ("".equals(s) || "0".equals(s)) {
            iv_fabulous.setImageResource(R.mipmap.icon_record_love);
        } else {
            iv_fabulous.setImageResource(R.mipmap.icon_record_love_sel);
        }
        // Asynchronous; its response overwrites the price, the counts, the like icon and the
        // follow state shown here.
        requestDetails(mId);
        try {
            // Offline only shows a toast and the play icon; loading is still attempted and may
            // fail into the error listener.
            if (!NetUtil.isNetwork()) {
                ToastUtils.showShort(getResources().getString(R.string.txt_6));
                iv_play.setImageResource(R.mipmap.icon_record_play);
            }
            isStop = false;
            mMediaPlayer.reset();//让播放器处于空闲状态，把之前存放的数据清空
            mMediaPlayer.setDataSource(url);//设置数据的路径，而且必须设置
            mMediaPlayer.prepareAsync();//准备播放
            // Returning true marks the error as handled, which keeps MediaPlayer from going on to
            // call the completion listener.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (NetUtil.isNetwork()) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_266));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.txt_6));
                }
                isError = true;
                return true;
            });
            // Starts playback and replaces any previous timer, so only one timer ticks at a time.
            // It sends the position every 500 ms, and onFinish restarts it, so it keeps running
            // until it is cancelled.
            mMediaPlayer.setOnPreparedListener(mp -> {
                isError = false;
                rotateFromCode(true);
                mp.start();//开始播放
                playSeekBar.setMax(duration);
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mCountDownTimer = new CountDownTimer(duration, 500) {
                    @Override
                    public void onTick(long millisSec) {
                        int a = isComplete ? 0 : mMediaPlayer.getCurrentPosition();//毫秒
                        handler.sendEmptyMessage(a);
                    }

                    @Override
                    public void onFinish() {
                        mCountDownTimer.start();
                    }
                };
                mCountDownTimer.start();
                iv_play.setImageResource(R.mipmap.ic_music_stop);
            });
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort(getResources().getString(R.string.txt_266));
            isError = true;
            iv_play.setImageResource(R.mipmap.icon_record_play);
        }
    }
    //将分秒格式化 转毫秒
    public int formatTurnSecond(String string) {
        if ("".equals(string)) {
            return 0;
        }
        int m, s;
        String[] split = string.split(":");
        if (split.length > 1) {
            m = Integer.parseInt(split[0]);
            s = Integer.parseInt(split[1]);
            int i = m * 60;

            Log.e("时分秒", "formatTurnSecond: 时间==" + " " + i + s);
            return (i + s) * 1000;
        } else {
            return 0;
        }
    }


    /**
     * The animator is built and started on the first call, turning the cover once every 10 s
     * forever; each call then resumes or pauses it, so a first call with false starts it and
     * pauses it at once.
     */
    private void rotateFromCode(boolean statues) { // 封面旋转动画
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(iv_cover, "rotation", 0f, 360f);
            objectAnimator.setDuration(10000);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.start();
        }

        if (statues) {
            objectAnimator.resume();
        } else {
            objectAnimator.pause();
        }
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    //暂停播放
    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                rotateFromCode(false);
                iv_play.setImageResource(R.mipmap.icon_record_play);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * Treats the milliseconds as a time from the epoch and formats them as mm:ss in UTC, so no
     * local offset is added; 75000 becomes "01:15", and a full hour wraps back to "00".
     */
    private String formatime(int s) {

        Date date = new Date(s);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String times = sdf.format(date);
        return times;
    }

    /**
     * Handles the views wired in initView plus the follow button that play() wires on every track.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.playRecord_comment_iv:
                    String createBy = mMyPublishInfo.getCreateBy();
                    // Opens comments with request code 312; the comment count is refreshed through
                    // the refreshNum subscription.
                    startActivityForResult(new Intent(PlayAudioActivity.this, CommentRecordActivity.class)
                            .putExtra("contentId", mId)
                            .putExtra("authorId", createBy)
                            .putExtra("contentType", 1), 312);
                    break;
                case R.id.iv_report:
                    // Integer.valueOf needs mId to be numeric text, or it throws
                    // NumberFormatException.
                    new ReportDialog(PlayAudioActivity.this, Integer.valueOf(mId), 1).show();
                    break;
                case R.id.share_iv://友盟分享
                    // The share helper is built on the first tap from the current item's id, title
                    // and cover, and reused on later taps.
                    if (mUmShapeUtils != null) {
                        mUmShapeUtils.open();
                    } else {
                        mUmShapeUtils = new UMShapeUtils(PlayAudioActivity.this, mId, mMyPublishInfo.getTitle(), R.drawable.ic_share_logo, cover, getResources().getString(R.string.txt_241), mId, 1, false);
                        mUmShapeUtils.init();
                        mUmShapeUtils.open();
                    }
                    break;

                case R.id.label_iv:
                    // The label list is fetched only on the first tap; after that the built popup
                    // is shown again.
                    if (mLabelPopWindow) {
                        showLabelPopupWindow();
                    } else {
                        requestLabelList();
                    }
                    break;
                case R.id.Attention_tv:
                    // Selected means not yet followed, as set in play() and requestDetails, so a
                    // tap follows; otherwise it unfollows.
                    if (mAttention_tv.isSelected()) {//选中 关注
                        setAttention(mAttention_tv);
                    } else {
                        cancelAttention(mAttention_tv);
                    }
                    break;
                case R.id.back_iv:
                    finish();
                    break;
            }
        }
    };
    /**
     * Handles the platform buttons of the share popup; each shares a web link built from mId with
     * the current title and cover.
     */
    private View.OnClickListener mOnShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_wx_ll:
                    //微信
                    ShareUtils.shareWeb(PlayAudioActivity.this, "https://h5.voice-share.example/#/voice?id=" + mId, mMyPublishInfo.getTitle(), getResources().getString(R.string.txt_241), cover, R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_qq_ll:
                    //QQ
                    ShareUtils.shareWeb(PlayAudioActivity.this, "https://h5.voice-share.example/#/voice?id=" + mId, mMyPublishInfo.getTitle(), getResources().getString(R.string.txt_241), cover, R.mipmap.ic_logo, SHARE_MEDIA.QQ);
                    break;
                case R.id.share_friends_ll:
                    //朋友圈
                    ShareUtils.shareWeb(PlayAudioActivity.this, "https://h5.voice-share.example/#/voice?id=" + mId, mMyPublishInfo.getTitle(), getResources().getString(R.string.txt_241), cover, R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_sina_ll:
                    //新浪
                    ShareUtils.shareWeb(PlayAudioActivity.this, "https://h5.voice-share.example/#/voice?id=" + mId, mMyPublishInfo.getTitle(), getResources().getString(R.string.txt_241), cover, R.mipmap.ic_logo, SHARE_MEDIA.SINA);
                    mPopupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == 300) {
            ToastUtils.showShort(getResources().getString(R.string.txt_19));
            mIsFreePay = true;
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //弹出popwindow
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
            popupWindowView.findViewById(R.id.share_wx_ll).setOnClickListener(mOnShareClickListener);
            popupWindowView.findViewById(R.id.share_qq_ll).setOnClickListener(mOnShareClickListener);
            popupWindowView.findViewById(R.id.share_friends_ll).setOnClickListener(mOnShareClickListener);
            popupWindowView.findViewById(R.id.share_sina_ll).setOnClickListener(mOnShareClickListener);
            mPopupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(() -> {
                backgroundAlpha(1.0f);
            });
            mInitPopWindow = true;
        }
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(playAudio_mainLL, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 关注
     *
     * @param Attention_tv
     */
    private void setAttention(TextView Attention_tv) {
        OkGo.<String>get("https://www.voice-share.example/fansFollow/followUser/" + mUserId)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type contact = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), contact);
                        if (responseModel.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.Followed));
                            Attention_tv.setSelected(false);
                            mMyPublishInfo.setIsFollow(1);

                            mAudio.set(mPosition, mMyPublishInfo);
                            setResult(100, new Intent().putParcelableArrayListExtra("audio", mAudio));
                        } else {
                            ToastUtils.showShort(responseModel.getMsg());
                        }
                    }

                });
    }

    /**
     * 取消关注
     *
     * @param Attention_tv
     */
    private void cancelAttention(TextView Attention_tv) {
        OkGo.<String>get("https://www.voice-share.example/fansFollow/cancelFollow/" + mUserId)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type contact = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), contact);
                        if (responseModel.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.following));
                            Attention_tv.setSelected(true);
                            mMyPublishInfo.setIsFollow(0);

                            mAudio.set(mPosition, mMyPublishInfo);
                            setResult(100, new Intent().putParcelableArrayListExtra("audio", mAudio));
                        } else {
                            ToastUtils.showShort(responseModel.getMsg());
                        }
                    }

                });
    }


    /**
     * 获取录音详情
     */
    private void requestDetails(String vId) {
        OkGo.<String>get("https://www.voice-share.example/contentVoice/detail/" + vId)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        Log.e("voiceDetail", Base64Encrypt.decrypt(response.body()));
                        Type contact = new TypeToken<BaseResponseModel<AudioDetailsInfo>>() {
                        }.getType();
                        BaseResponseModel<AudioDetailsInfo> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), contact);
                        if (responseModel.getCode() == 0) {
                            AudioDetailsInfo data = responseModel.getData();
                            if (data == null) {
                                return;
                            }
                            mVoiceId = data.getId();
                            mPrice = data.getPrice();
                            mNickName = data.getNickName();

                            mFabulousCount = data.getFabulousCount();
                            mCommentCount = data.getCommentCount();
                            // Counters are written only when non-zero; setlayoutStatus then hides
                            // any counter that is zero.
                            if (mFabulousCount != 0) {
                                enjoyNumber_tv.setText("" + mFabulousCount);
                            }
                            if (mCommentCount != 0) {
                                commentNumber_tv.setText("" + mCommentCount);
                            }
                            setlayoutStatus();
                            int isFabulous = data.getIsFabulous();
                            mMyPublishInfo.setIsFabulous(isFabulous + "");
                            if (isFabulous == 0) {
                                iv_fabulous.setImageResource(R.mipmap.icon_record_love);
                            } else {
                                iv_fabulous.setImageResource(R.mipmap.icon_record_love_sel);
                            }

                            mIsFollow = data.getIsFollow();
                            Log.d("关注", "onSuccess: " + mIsFollow);
                            mMyPublishInfo.setIsFollow(mIsFollow);
                            if (mIsFollow == 0) {
                                mAttention_tv.setText(getResources().getString(R.string.following));
                                mAttention_tv.setSelected(true);
                            } else {
                                mAttention_tv.setText(getResources().getString(R.string.Followed));
                                mAttention_tv.setSelected(false);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * A count of 0 hides its text view with GONE, so it takes no space.
     */
    private void setlayoutStatus() {
        if (mFabulousCount == 0) {
            enjoyNumber_tv.setVisibility(View.GONE);
        } else {
            enjoyNumber_tv.setVisibility(View.VISIBLE);
        }
        if (mCommentCount == 0) {
            commentNumber_tv.setVisibility(View.GONE);
        } else {
            commentNumber_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 贴标签列表
     */
    private void requestLabelList() {
        OkGo.<String>get("https://www.voice-share.example/contentLabel/getLabels")
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        Log.e("getLabels", Base64Encrypt.decrypt(response.body()));
                        Type contact = new TypeToken<BaseResponseModel<ArrayList<PasteLabelInfo>>>() {
                        }.getType();
                        BaseResponseModel<ArrayList<PasteLabelInfo>> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), contact);
                        if (responseModel.getCode() == 0) {
                            mLabelList = responseModel.getData();
                            showLabelPopupWindow();
                        }
                    }

                });
    }

    /**
     * Built once from the current mLabelList. On confirm, the adapter's getTag value is used as an
     * index into that list, and the chosen label's id is posted. The popup drops down below the
     * title bar and closes when touched outside.
     */
    private void showLabelPopupWindow() {
        if (!mLabelPopWindow) {
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.paste_label, null);
            GridView selectLabel_gv = popupWindowView.findViewById(R.id.selectLabel_gv);
            View label_dis = popupWindowView.findViewById(R.id.label_dis);
            mPasteLabelGridViewAdapter = new PasteLabelGridViewAdapter();
            mPasteLabelGridViewAdapter.setData(mLabelList);
            selectLabel_gv.setAdapter(mPasteLabelGridViewAdapter);
            popupWindowView.findViewById(R.id.confirm_ll).setOnClickListener(view -> {
                int tag = mPasteLabelGridViewAdapter.getTag();
                Log.e("pasteLabelTag", tag + "");
                PasteLabelInfo pasteLabelInfo = mLabelList.get(tag);
                mPopupWindow.dismiss();
                requestPasteLabel(pasteLabelInfo.getId());
            });
            label_dis.setOnClickListener(view -> {
                mPopupWindow.dismiss();
            });
            mPopupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mLabelPopWindow = true;
        }
        mPopupWindow.showAsDropDown(title_rl);
    }

    /**
     * 贴标签
     */
    private void requestPasteLabel(int labelId) {
        OkGo.<String>post("https://www.voice-share.example/contentLabel/add")
                .params("labelId", labelId)
                .params("contentId", mId)
                .params("userId", mUserId)
                .params("contentType", 1)
                .params("starCount", 5)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        Log.e("addLabel", Base64Encrypt.decrypt(response.body()));
                        Type contact = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> responseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), contact);
                        if (responseModel.getCode() == 0) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_267));
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.txt_268));
                        }
                    }

                });
    }

    /**
     * Delivered on the main thread when a comment count event is posted. requestDetails is
     * asynchronous, so the text set right after still shows the old count, and the detail response
     * updates it later when it is non-zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNum(EventCommentNum eventCommentNum) {
        requestDetails(mId);
        commentNumber_tv.setText("" + mCommentCount);
    }
}
