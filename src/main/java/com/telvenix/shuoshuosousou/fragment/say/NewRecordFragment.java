/*
 * Runs a voice recording screen. The record button cycles between idle (0), recording (1) and
 * paused (2), while a background track from a server-supplied music list plays alongside.
 * VoiceManager reports elapsed seconds, volume and the finished file through the callback
 * registered in setvoiceManager. Once the minimum length is reached, confirm stops recording, and
 * recFinish opens NewVoiceActivity with the file path, length and the price limits chosen in
 * initView. The recording state lives in isRecordType and, when the host is NewRecordActivity, is
 * mirrored into that activity's type_offical or type_mine; isSend decides whether a finished take
 * is handed on or dropped.
 */
package com.telvenix.shuoshuosousou.fragment.say;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.say.NewRecordActivity;
import com.telvenix.shuoshuosousou.activity.say.NewVoiceActivity;
import com.telvenix.shuoshuosousou.base.BaseLazyFragment;
import com.telvenix.shuoshuosousou.bean.BackgroundMusicBean;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.voicemanager.VoiceLineView;
import com.telvenix.shuoshuosousou.voicemanager.VoiceManager;

import java.io.IOException;
import java.util.List;

public class NewRecordFragment extends BaseLazyFragment {
    private View mRootView;
    private int mIsOffical; //区分是 么录音  0:官方  1:私录
    private int mAnInt;             //是否是 定向语音
    private int mCheckPermission;               //区分是 纯文字  还是 带图片的区分是专享 还是 公开
    private double mMinPrice;                      //定向语音最小
    private double mMaxPrice;                  //定向语音最大
    private double mOfficialPrice;            //官方 和 纯文字 固定价格
    private Unbinder mUnbinder;
    private VoiceManager voiceManager;      //录音
    private long minRecord;                 //计时多少 不能点击确认
    private long maxRecord;                 //计时多少 自动暂停录音
    private long recordTime;                //录音当前秒数
    private int isRecordType;               //1 = 录音中   2= 暂停录音 0 = 未点击录音 button
    private NewRecordActivity activity;
    /**
     * Set once the take reaches maxRecord; it blocks further record taps until cancel or confirm
     * clears it.
     */
    private boolean isStop;
    /**
     * Set just before a confirmed stop so that onStop does not pause the recorder while the next
     * screen opens; onResume clears it.
     */
    private boolean isFlag = false;
    /**
     * Read in recFinish: true forwards the finished file, false discards it.
     */
    boolean isSend = true;

    @BindView(R.id.newRecord_cancel_iv)
    ImageView newRecord_cancel_iv;
    @BindView(R.id.newRecord_record_iv)
    ImageView newRecord_record_iv;
    @BindView(R.id.newRecord_confirm_iv)
    ImageView newRecord_confirm_iv;
    @BindView(R.id.newRecord_tv1)
    TextView newRecord_tv1;
    @BindView(R.id.newRecord_tv2)
    TextView newRecord_tv2;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_music)
    TextView tv_music;
    @BindView(R.id.ll_music)
    LinearLayout ll_music;
    @BindView(R.id.voicLine)
    VoiceLineView voicLine;
    private MediaPlayer mMediaPlayer;
    private List<BackgroundMusicBean.DataBean> mMusicBeanData;
    /**
     * Index into mMusicBeanData; onClicked wraps it at both ends.
     */
    private int mPosition;
    private String markerName;
    private int markerId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, and it must be detached from its old
        // parent because a view can have only one parent. isFirstLoadView lets onViewCreated run
        // initView only for a fresh inflate.
        if (mRootView == null) {
            isFirstLoadView = true;
            mRootView = inflater.inflate(R.layout.fragment_new_record, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) parent.removeView(mRootView);
            isFirstLoadView = false;
        }
        mUnbinder = ButterKnife.bind(this, mRootView);
        // getArguments() must be non-null here. The same "is_record_price" argument is also read
        // into mAnInt in initView.
        mIsOffical = getArguments().getInt("is_record_price");
        mCheckPermission = getArguments().getInt("checkPermission");
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstLoadView) initView();
        lazyLoadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reset first, so that returning to this fragment after a finished take shows the idle
        // record button again.
        resetVoice();

        // The response body is decoded with Base64Encrypt before Gson parses it. A non-200 code
        // leaves the music row unchanged.
        OkGo.<String>post("https://www.app-host.example/backgroundMusic/getBackgroundMusic")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("getBackgroundMusic", "onSuccess: ");
                        if (response.code() != 200) return;
                        String decrypt = Base64Encrypt.decrypt(response.body());
                        Log.d("getBackgroundMusic", "onSuccess: " + decrypt);
                        BackgroundMusicBean gson = new Gson().fromJson(decrypt, BackgroundMusicBean.class);
                        mMusicBeanData = gson.getData();
                        if (mMusicBeanData == null || mMusicBeanData.size() == 0) {
                            ll_music.setVisibility(View.GONE);

                        } else {
                            ll_music.setVisibility(View.VISIBLE);
                            // On first load mPosition is 0, so the first track in the list plays.
                            playMusic();
                        }
                    }
                });
    }

    private void playMusic() {
        // Requires a non-empty mMusicBeanData and an in-range mPosition. reset returns the player
        // to idle so that setDataSource is accepted again. Playback starts only in the prepared
        // listener, after asynchronous preparation.
        BackgroundMusicBean.DataBean dataBean = mMusicBeanData.get(mPosition);
        String musicName = dataBean.getMusicName();
        String url = dataBean.getUrl();
        tv_music.setText(musicName);
        try {
            mMediaPlayer.reset();
            if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                mp.getDuration();
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // A value of 1 marks a private recording, with a 15 to 600 second window; any other value
        // uses 60 to 180 seconds.
        mAnInt = getArguments().getInt("is_record_price");
        markerName = getArguments().getString("markerName");
        markerId = getArguments().getInt("markerId");
        newRecord_cancel_iv.setOnClickListener(mOnClickListener);
        newRecord_confirm_iv.setOnClickListener(mOnClickListener);
        newRecord_record_iv.setOnClickListener(mOnClickListener);
        // Hosted by NewRecordActivity, or by the shell's say tab (MainSayFragment), which keeps no
        // record state: there the fragment has a player of its own.
        if (getActivity() instanceof NewRecordActivity) activity = (NewRecordActivity) getActivity();
        // When hosted by NewRecordActivity the player is shared with that activity; otherwise a
        // new one is created. onDestroy releases whichever one is held.
        mMediaPlayer = activity != null ? activity.getMediaPlayer() : new MediaPlayer();
        // When a track ends it is restarted and set to loop, so music continues for the whole
        // take.
        mMediaPlayer.setOnCompletionListener((mediaPlayer) -> {
            if (mediaPlayer == null) return;
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        });
        // Example: private recording with checkPermission 0 means confirm is accepted from 15 s,
        // recording auto-pauses at 600 s, and the price range passed on is 0.5 to 2.0.
        if (mAnInt == 1) {//不是官方语音
            minRecord = 15;
            maxRecord = 600;
            newRecord_tv1.setText(getResources().getString(R.string.record_toast_1));
            if (mCheckPermission == 0) {
                newRecord_tv2.setText(getResources().getString(R.string.record_toast_3));
                mMinPrice = 0.5;
            } else {
                newRecord_tv2.setText(getResources().getString(R.string.record_toast_4));
                mMinPrice = 0;
            }
            mMaxPrice = 2.0;
        } else {
            minRecord = 60;
            maxRecord = 180;
            if (mCheckPermission == 0) {
                newRecord_tv2.setText(getResources().getString(R.string.record_toast_2));
                mOfficialPrice = 0.1;
            } else {
                newRecord_tv2.setText(getResources().getString(R.string.record_toast_5));
                mOfficialPrice = 0;
            }
        }
    }

    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.newRecord_cancel_iv:
                isStop = false;
                // Passing false sets isSend to false, so recFinish discards this take.
                stopRecord(false);
                break;
            case R.id.newRecord_confirm_iv://点击确认 录音
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                isStop = false;
                // Example: minRecord is 60 and recordTime is 42. The recorder is paused, the state
                // becomes 2 and a toast names the 60 second minimum; nothing is stopped.
                if (recordTime < minRecord) {//未达到 最低 秒数
                    newRecord_record_iv.setImageResource(R.mipmap.icon_record_continue);
                    if (voiceManager != null) {
                        // pauseOrStartVoiceRecord toggles, so it is called only when the recorder
                        // is not already paused; this way the result is always paused.
                        if (isRecordType != 2) voiceManager.pauseOrStartVoiceRecord();
                        setType(2);
                    }
                    ToastUtils.showShort(getResources().getString(R.string.txt_93) + minRecord + getResources().getString(R.string.txt_93_1));
                } else {//结束录音
                    // isFlag keeps onStop from pausing during the hand-off. stopRecord(true)
                    // leaves isSend true, so recFinish starts NewVoiceActivity.
                    isFlag = true;
                    stopRecord(true);
                }
                break;
            case R.id.newRecord_record_iv:
                // isStop is set when the take hits maxRecord, so recording cannot resume past the
                // limit.
                if (isStop) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_94));
                    return;
                }
                // Every tap fetches the VoiceManager singleton and registers the callback again,
                // so voiceManager is non-null in the branches below.
                setvoiceManager();
                if (isRecordType == 0) {//未开始录音时
                    setType(1);
                    newRecord_cancel_iv.setVisibility(View.VISIBLE);
                    newRecord_confirm_iv.setVisibility(View.VISIBLE);
                    newRecord_record_iv.setImageResource(R.mipmap.icon_record_pause);
                    // The recording is written under the app's external cache directory at
                    // "/audio".
                    voiceManager.startVoiceRecord(getActivity().getExternalCacheDir().getPath() + "/audio");
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                } else if (isRecordType == 1) {//录音中 点击暂停
                    setType(2);
                    newRecord_record_iv.setImageResource(R.mipmap.icon_record_continue);
                    if (voiceManager != null) {
                        voiceManager.pauseOrStartVoiceRecord();
                    }
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                } else if (isRecordType == 2) {//暂停中 点击 继续
                    setType(1);
                    newRecord_record_iv.setImageResource(R.mipmap.icon_record_pause);
                    if (voiceManager != null) {
                        voiceManager.pauseOrStartVoiceRecord();
                    }
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                }
                break;
            default:
                break;
        }
    };

    private void setvoiceManager() {
        voiceManager = VoiceManager.getInstance(getActivity());
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recDoing(long time, String timerText) {
                recordTime = time;
                tv_time.setText(timerText);
                // The equality test fires once, when the reported time equals maxRecord.
                // performClick runs the state-1 branch, which pauses both recorder and music, and
                // isStop is set afterwards so that this click itself is not blocked.
                if (time == maxRecord) {
                    newRecord_record_iv.performClick();
                    isStop = true;
                    ToastUtils.showShort(getResources().getString(R.string.txt_92));
                }
            }

            @Override
            public void recVoiceGrade(int grade) {
                voicLine.setVolume(grade);
            }

            @Override
            public void recStart(boolean isContinue) {
                voicLine.setContinue();
            }

            @Override
            public void recPause(String timerText) {
                voicLine.setPause();
            }

            @Override
            public void recFinish(long length, String timerText, String path_pcm) {
                // isSend is false after cancel or onDestroy, so such a finish is ignored.
                if (!isSend) return;
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mMediaPlayer.reset();
                }
                Log.d("录音", "recFinish: " + length + ":" + timerText + ":" + path_pcm);
                // The next screen is not started if the host activity is already finishing.
                if (!getActivity().isFinishing()) {
                    Intent intent = new Intent(getActivity(), NewVoiceActivity.class)
                            .putExtra("path", path_pcm)
                            .putExtra("isOffical", mIsOffical)
                            .putExtra("length", length)
                            .putExtra("minprice", mMinPrice)
                            .putExtra("maxprice", mMaxPrice)
                            .putExtra("OfficialPrice", mOfficialPrice)
                            .putExtra("markerName", markerName)
                            .putExtra("markerId", markerId);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.iv_previous, R.id.iv_next})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_previous:
                // Tracks can be changed only while idle or paused. Example: with three tracks,
                // previous from index 0 wraps to 2, and next from 2 wraps to 0.
                if (isRecordType == 1) return;
                mPosition--;
                if (mPosition == -1) mPosition = mMusicBeanData.size() - 1;
                playMusic();
                break;
            case R.id.iv_next:
                if (isRecordType == 1) return;
                mPosition++;
                if (mPosition == mMusicBeanData.size()) mPosition = 0;
                playMusic();
                break;
        }
    }

    //重置录音 为了多次 去重新录制 重置状态，和 计时
    public void resetVoice() {
        // This does nothing unless the host is NewRecordActivity. It checks the activity's stored
        // state for the current mode (type_mine when mIsOffical is 0, type_offical otherwise); a
        // non-zero value means a previous take left state behind, so the timer and buttons are
        // reset to idle.
        if (activity == null) return;
        if (mIsOffical == 0) {
            if (activity.type_mine != 0) {
                setType(0);
                tv_time.setText("00:00:00");
                newRecord_cancel_iv.setVisibility(View.GONE);
                newRecord_confirm_iv.setVisibility(View.GONE);
                newRecord_record_iv.setImageResource(R.mipmap.icon_record_start);
            }
        } else {
            if (activity.type_offical != 0) {
                setType(0);
                tv_time.setText("00:00:00");
                newRecord_cancel_iv.setVisibility(View.GONE);
                newRecord_confirm_iv.setVisibility(View.GONE);
                newRecord_record_iv.setImageResource(R.mipmap.icon_record_start);
            }
        }
    }


    public void stopRecord(boolean isPCMAvailable) {
        // The UI returns to idle whether or not a recorder exists.
        setType(0);
        newRecord_cancel_iv.setVisibility(View.GONE);
        newRecord_confirm_iv.setVisibility(View.GONE);
        newRecord_record_iv.setImageResource(R.mipmap.icon_record_start);
        if (voiceManager != null) {
            // isSend is set before stopVoiceRecord so that recFinish, which reads it, sees this
            // call's choice.
            isSend = isPCMAvailable;
            tv_time.setText("00:00:00");
            voiceManager.stopVoiceRecord();
        }
    }

    //判断 官方 0  和 私录1  改相应的值
    public void setType(int type) {
        // isRecordType is always updated; the activity's copy is updated only when the host is
        // NewRecordActivity.
        isRecordType = type;
        if (activity == null) return;
        if (mIsOffical == 0) {
            activity.type_offical = type;
        } else {
            activity.type_mine = type;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing isFlag means a later trip to the background pauses an active recording again.
        isFlag = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // An active recording and its music are paused when the fragment stops, unless confirm set
        // isFlag; the button then shows the continue icon.
        if (!isFlag) {
            if (isRecordType == 1) {
                setType(2);
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
                newRecord_record_iv.setImageResource(R.mipmap.icon_record_continue);
                if (voiceManager != null) voiceManager.pauseOrStartVoiceRecord();
            }
        }

    }

    @Override
    public void onDestroy() {
        if (voiceManager != null) {
            // isSend is cleared first so that a take cut short by destruction is not forwarded to
            // NewVoiceActivity.
            isSend = false;
            voiceManager.stopVoiceRecord();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulled after release so that the null checks elsewhere skip the released player.
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
