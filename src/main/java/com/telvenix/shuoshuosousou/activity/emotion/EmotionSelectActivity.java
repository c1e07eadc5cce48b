/*
 * Shows a full-height list of emotions fetched from the server, and turns a tap on one into a
 * short animation with its voice clip, followed by opening CommunityActivity for that emotion. On
 * the first load, a three-second countdown info dialog follows the list request. Pull to refresh
 * reloads the list without either dialog. Playback completion, a 3-second fallback and a
 * data-source error all lead to jumpToMain. The shared isJump flag makes sure only one
 * CommunityActivity is started per selection, and onResume clears it so a new pick is possible
 * after returning. When a token is stored, the user's profile is fetched and cached in SPUtils and
 * the saved UserBean.
 */
package com.telvenix.shuoshuosousou.activity.emotion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CommunityActivity;
import com.telvenix.shuoshuosousou.adapter.EmotionSelectAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.EmotionSelectBean;
import com.telvenix.shuoshuosousou.bean.PersonalInfo;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.velratix.ryim.utils.Base64Encrypt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velratix.ryim.RyIMManager;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.StatusBarUtil;
import com.velratix.ryim.utils.UserUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmotionSelectActivity extends BaseActivity {
    /**
     * Item backgrounds are handed out by list index modulo the seven entries, so item 0 gets the
     * first and item 9 gets index 2.
     */
    private int[] bgs = new int[]{R.drawable.bg_emotion_0,
            R.drawable.shape_emotion_select_1,
            R.drawable.bg_emotion_2,
            R.drawable.bg_emotion_3,
            R.drawable.bg_emotion_4,
            R.drawable.bg_emotion_5,
            R.drawable.bg_emotion_6,};
    /**
     * The adapter holds this same list, so loads clear and refill it in place instead of replacing
     * the reference.
     */
    private ArrayList<EmotionSelectBean> listStr = new ArrayList<>();
    private EmotionSelectAdapter mAdapter;
    /**
     * dialog is the countdown info dialog from showDialog; animDialog is the most recent animation
     * dialog, closed by jumpToMain and onResume.
     */
    private CommonDialog dialog, animDialog;
    /**
     * This stays null until showDialog first inflates the info layout, which is why the timer
     * checks it.
     */
    private TextView tvDialogInfo;
    /**
     * True once CommunityActivity has been started for the current selection; it blocks a late
     * player start, a second jumpToMain and the 401 jump in emotionAdd.
     */
    private boolean isJump;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_select);
        initBase(this);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .titleBar(R.id.statubar)
                .statusBarDarkFont(true)
                .init();
        // Binding must come before initView, which uses recyclerview and refreshLayout.
        ButterKnife.bind(this);
        initView();
        RyIMManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from CommunityActivity allows a new selection and closes the animation
        // dialog still on screen.
        isJump = false;
        if (animDialog != null) {
            animDialog.dismiss();
        }
    }

    private void initView() {
        // The height is the screen height minus the status bar and 38dp, for example 2340 - 80 -
        // 114 px (at density 3) = 2146 px.
        int height = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(this) - SizeUtils.dp2px(38);

        mAdapter = new EmotionSelectAdapter(listStr, height);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //显示动画
                showAnimDialog(position);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // A manual refresh passes false, so neither the request's loading dialog nor the countdown
        // dialog appears.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
                    requestEmotionList(false);
                }
        );
        // The first load passes true, which shows the loading dialog and, after a successful
        // response, the countdown dialog.
        requestEmotionList(true);
        // The profile is only requested when the stored token is non-empty.
        if (!SPUtils.getInstance().getString("token").equals("")) {
            requestPersonal();
        }
    }

    /**
     * Builds and shows the info dialog, where both buttons simply dismiss it, then starts the
     * shared timer that updates its text and closes it after three seconds.
     */
    private void showDialog() {
        //Dialog
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_emotion_select, null, false);
        TextView tvEnsure = view.findViewById(R.id.tv_ensure);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvDialogInfo = view.findViewById(R.id.tv_dialog_info);
        dialog = new CommonDialog(this, R.style.BaseDialog, view).isBottom(false).isFull(false);
        dialog.show();
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvEnsure.setOnClickListener(v -> {
            dialog.dismiss();
        });
        timer.start();
    }

    /**
     * Loads the item's animation with Glide into a dialog that outside touches cannot close, then
     * prepares the item's voice URL asynchronously. Navigation happens on completion, on the
     * 3-second fallback or on an IOException, and jumpToMain's guard lets only the first of these
     * take effect.
     */
    private void showAnimDialog(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_emotion_anim, null, false);
        ImageView ivAnim = view.findViewById(R.id.iv_anim);
        Glide.with(this).load(listStr.get(position).getAnimationUrl()).into(ivAnim);

        animDialog = new CommonDialog(this, R.style.BaseDialog, view).isBottom(false).isFull(false);
        animDialog.show();
        animDialog.setCanceledOnTouchOutside(false);

        final MediaPlayer mMediaPlayer = new MediaPlayer();
        final Handler handler = new Handler();
        try {
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If the fallback has already navigated away, playback is not started.
                    if (!isJump) {
                        mMediaPlayer.start();
                    }
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Removing the pending fallback keeps it from touching the player after it has
                    // been released here.
                    handler.removeCallbacksAndMessages(null);
                    mp.release();
                    jumpToMain(position);
                }
            });

            mMediaPlayer.setDataSource(listStr.get(position).getVoiceUrl());
            //准备开始
            mMediaPlayer.prepareAsync();

            // If the clip is still not playing 3000 ms after prepareAsync, the player is stopped
            // and released and the user moves on anyway. A clip that is already playing is left
            // for the completion listener.
            handler.postDelayed(() -> {
                //未开始播放
                if (!mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    jumpToMain(position);
                }
            }, 3000);
        } catch (IOException e) {
            // A bad data source still releases the player and navigates, so the user is not left
            // on the animation dialog.
            Log.e("anim", e.toString());
            e.printStackTrace();
            mMediaPlayer.release();
            jumpToMain(position);
        }
    }

    private void jumpToMain(int position) {
        // This guard is what limits each selection to one started activity, even though up to
        // three paths call here.
        if (isJump) {
            return;
        }
        if (animDialog != null) {
            animDialog.dismiss();
        }
        startActivity(new Intent(this, CommunityActivity.class).putExtra("emotionId", listStr.get(position).getId()));
        // The choice is only recorded on the server when a non-zero userid is stored.
        if (SPUtils.getInstance().getInt("userid") != 0) {
            emotionAdd(listStr.get(position).getId());
        }
        isJump = true;
    }

    /**
     * Runs for 3000 ms with a tick every 1000 ms. The shown count is whole seconds left plus one,
     * so a tick at 1990 ms displays 2.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 3, 1000) {
        @Override
        public void onTick(long millis) {
            if (tvDialogInfo != null) {
                tvDialogInfo.setText(String.format(getString(R.string.emotion_select_dialog_info), (millis / 1000) + 1));
            }
        }

        @Override
        public void onFinish() {
            // Closes the info dialog once the countdown ends.
            dialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from running on a dialog after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Posts for the emotion list, decodes the body with Base64Encrypt and parses it as
     * BaseResponseModel<List<EmotionSelectBean>>. A code of 0 replaces the list and assigns
     * backgrounds; any other code shows the server message.
     */
    private void requestEmotionList(boolean showDialog) {
        OkGo.<String>post("https://www.app.example/emotion/getEmotion")
                .execute(new StringDialogCallback(EmotionSelectActivity.this, showDialog) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The refresh indicator is stopped before any early return, so every
                        // successful response ends the pull.
                        refreshLayout.finishRefresh();
                        if (response.code() != 200) {
                            return;
                        }
                        String s = Base64Encrypt.decrypt(response.body());
                        Log.e("contentVoiceSearch", s);
                        Type type = new TypeToken<BaseResponseModel<List<EmotionSelectBean>>>() {
                        }.getType();
                        BaseResponseModel t = new Gson().fromJson(s, type);
                        if (t.getCode() == 0) {
                            // Gson builds an ArrayList for a List type by default, which this cast
                            // relies on.
                            ArrayList<EmotionSelectBean> temp = (ArrayList<EmotionSelectBean>) t.getData();
                            listStr.clear();
                            listStr.addAll(temp);
                            for (int i = 0; i < listStr.size(); i++) {
                                listStr.get(i).setBg(bgs[i % bgs.length]);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(t.getMsg());
                        }
                        // The countdown dialog follows the first load whenever HTTP 200 was
                        // received, even if the server code was not 0.
                        if (showDialog) {
                            EmotionSelectActivity.this.showDialog();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(response.body());
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Records the chosen colorId for the logged-in user, and only shows a message when the server
     * returns a non-zero code.
     */
    private void emotionAdd(int colorId) {
        OkGo.<String>post("https://www.app.example/emotionRecord/add")
                .params("colorId", colorId)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A 401 is handled before super.onSuccess: it opens CommunityActivity only
                        // if no jump has happened yet, then stops.
                        if (response.code() == 401) {
                            if (!isJump) {
                                startActivity(new Intent(EmotionSelectActivity.this, CommunityActivity.class).putExtra("emotionId", colorId));
                                isJump = true;
                            }
                            return;
                        }
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        String s = Base64Encrypt.decrypt(response.body());
                        Log.e("emotionAdd", s);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel t = new Gson().fromJson(s, type);
                        if (t.getCode() != 0) {
                            ToastUtils.showShort(t.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort(response.body());
                    }
                });
    }

    /**
     * Fetches the user's profile and caches cash, freezeCash, user name and phone in SPUtils, then
     * copies the nickname and avatar into the saved UserBean.
     */
    private void requestPersonal() {
        OkGo.<String>get("https://www.app.example/user/detail")
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            // Any non-200 response shows the generic txt_18 string and caches
                            // nothing.
                            ToastUtils.showShort(getResources().getString(R.string.txt_18));
                            return;
                        }
                        Log.d("gerenxinxi", "profile response received");
                        Type type = new TypeToken<BaseResponseModel<PersonalInfo>>() {
                        }.getType();
                        String s = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel t = new Gson().fromJson(s, type);
                        if (t.getCode() == 0) {
                            PersonalInfo personalInfo = (PersonalInfo) t.getData();
                            String money = personalInfo.getCash();
                            String freezeCash = personalInfo.getFreezeCash();
                            SPUtils.getInstance().put("cash", money);
                            SPUtils.getInstance().put("userName_info", personalInfo.userName);
                            SPUtils.getInstance().put("phone_info", personalInfo.phone);
                            SPUtils.getInstance().put("freezeCash", freezeCash);
                            String portrait = personalInfo.getAvatar();
                            String nickName = personalInfo.getNickName();
                            UserBean user = UserUtils.getUser();
                            user.nickName = nickName;
                            user.portrait = portrait;
                            UserUtils.saveUser(user);
                        }
                    }
                });
    }
}
