/*
 * Binds one row of a short-video feed and handles everything a viewer can do from that row. The
 * constructor looks up the row's views once, and onBind fills them from a VideoListBean.RowsBean.
 * onBind also attaches the click handlers and configures the GSY player and its seek bar. From the
 * row the viewer can like, follow, open a share sheet with report or delete, browse comments in a
 * bottom popup, and post comments or replies. Network callbacks update the bound model in place
 * and redraw only the affected views. The comment list mData and the cached share dialog are
 * shared state between calls, so onBind must run before any handler fires.
 */
package com.telvenix.shuoshuosousou.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.community.CommunityDetailsActivity;
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.adapter.CommentAdapter;
import com.telvenix.shuoshuosousou.adapter.ShortVideoAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.bean.VideoListBean;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.popupwindow.ReportDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.GlideUtils;
import com.velratix.ryim.utils.StringUtils;
import com.telvenix.shuoshuosousou.utils.UMShapeUtils;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.telvenix.shuoshuosousou.widget.ShortVideoPlayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder for one feed row. The constructor finds the views once, and each later onBind replaces
 * the model, the adapter, the position and all listeners for whichever video the row now shows.
 */
public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {

    public static final String TAG = "RecyclerItemNormalHolder";
    /**
     * Several methods cast this to Activity (onBind, showShareDialog, showDelete), so the holder
     * must be built with an Activity context or those casts throw ClassCastException.
     */
    protected Context context = null;
    public TextView tvLike;
    public TextView tvComment;
    public TextView tvShare;
    public TextView tvLocation;
    public TextView tvNickname;
    public TextView tvInfo;
    public ImageView ivHead;
    public ImageView ivFollow;
    public ImageView ivLike;
    public ImageView ivMarker;
    public Button btnTakeVideo;
    public ShortVideoPlayer videoPlayer;
    public LinearLayout layout_location;
    public SeekBar seekbar;
    public TextView tvCurrent;
    public TextView tvTotal;
    public LinearLayout ll_content, ll_time;
    /**
     * Only ever assigned 1 in this class, both here and in handleLogic. Each comment load
     * therefore takes the page == 1 branch and replaces mData rather than appending to it.
     */
    private int page = 1;
    CommentAdapter commentAdapter;
    /**
     * Backing list handed to every CommentAdapter this holder creates. It outlives each popup and
     * each bind, so a new popup first shows the previous entries until its load succeeds and
     * clears them.
     */
    List<ParentCommentBean.DataBean> mData = new ArrayList<>();
    /**
     * The most recently shown comment popup. It is replaced on every showPopListView call and
     * checked before dismissal so that a stale or hidden popup is not dismissed twice.
     */
    CustomPopWindow mCustomPopWindow;
    /**
     * Lazily built share sheet. onBind sets it to null so the next share builds a sheet from the
     * newly bound model.
     */
    private CommonDialog dialog;
    /**
     * Created once per holder and reused. Every onBind overwrites each option it sets before
     * calling build, so settings from the previous video do not carry over.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * The listeners created in onBind capture the method parameter of the same name. The other
     * methods read this field when they run, so they act on whichever model was bound most
     * recently.
     */
    VideoListBean.RowsBean videoModel;
    private ShortVideoAdapter adapter;
    /**
     * Adapter position at bind time. showDelete uses it to remove the row and to report the
     * position back to the Activity.
     */
    private int currentPosition;

    /**
     * Only looks up views and creates the option builder. No data or listeners are attached until
     * onBind.
     */
    public RecyclerItemNormalHolder(Context context, View v) {
        super(v);
        this.context = context;
        tvLike = itemView.findViewById(R.id.tv_like);
        tvComment = itemView.findViewById(R.id.tv_comment);
        tvShare = itemView.findViewById(R.id.tv_share);
        tvLocation = itemView.findViewById(R.id.tv_location);
        tvNickname = itemView.findViewById(R.id.tv_nickname);
        tvInfo = itemView.findViewById(R.id.tv_info);
        ivHead = itemView.findViewById(R.id.iv_head);
        ivFollow = itemView.findViewById(R.id.iv_follow);
        ivLike = itemView.findViewById(R.id.iv_like);
        ivMarker = itemView.findViewById(R.id.iv_pic);
        btnTakeVideo = itemView.findViewById(R.id.btn_take_video);
        videoPlayer = itemView.findViewById(R.id.videoPlayer);
        layout_location = itemView.findViewById(R.id.layout_location);
        seekbar = itemView.findViewById(R.id.seekbar);
        tvCurrent = itemView.findViewById(R.id.tv_current);
        tvTotal = itemView.findViewById(R.id.tv_total);
        ll_content = itemView.findViewById(R.id.ll_content);
        ll_time = itemView.findViewById(R.id.ll_time);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * Fills the row from the model, then installs all listeners, then configures and builds the
     * player. It stores adapter, position and model first because showShareDialog, showDelete and
     * the comment methods read those fields later.
     */
    public void onBind(ShortVideoAdapter adapter, int currentPosition, VideoListBean.RowsBean videoModel) {
        this.videoModel = videoModel;
        this.adapter = adapter;
        this.currentPosition = currentPosition;
        // Dropping the cached sheet makes showShareDialog rebuild it with this model's owner check
        // and share content instead of the previous video's.
        dialog = null;
        String url = videoModel.getUrl();
        GlideUtils.setCirclePicture((Activity) context, videoModel.getAvatar(), ivHead);
        tvNickname.setText("@" + videoModel.getNickName());
        tvInfo.setText(videoModel.getTitle());
        tvLocation.setText(videoModel.getMarkName());
        // The location row is hidden when the mark name is empty, so tapping a location only
        // happens when one exists.
        layout_location.setVisibility(StringUtils.isEmpty(videoModel.getMarkName()) ? View.GONE : View.VISIBLE);
        GlideUtils.setCirclePicture(context, videoModel.getCover(), ivMarker);
        // Maps the 1-based color to a 0-based array index. Color 0 and color 1 both use index 0,
        // and color 3 uses index 2. A color larger than the array length would be out of bounds.
        ivMarker.setBackgroundResource(Constant.COMMUNITY_TAG_BG[videoModel.getColor() == 0 ? 0 : videoModel.getColor() - 1]);
        // A zero count shows the placeholder string instead of "0". The same rule is used for
        // comments and shares below, and again when likes or comments change later.
        tvLike.setText(videoModel.getFabulousCount() == 0 ? context.getString(R.string.txt_106) : String.valueOf(videoModel.getFabulousCount()));
        tvComment.setText(videoModel.getCommentCount() == 0 ? context.getString(R.string.txt_107) : String.valueOf(videoModel.getCommentCount()));
        tvShare.setText(videoModel.getShareCount() == 0 ? context.getString(R.string.txt_109) : String.valueOf(videoModel.getShareCount()));
        ivLike.setImageResource(videoModel.getIsFabulous() == 1 ? R.drawable.icon_like_red : R.drawable.icon_like_white);
        // The follow button is hidden on the viewer's own video (creator equals the stored
        // "userid") and on creators already followed.
        ivFollow.setVisibility(videoModel.getCreateBy() == SPUtils.getInstance().getInt("userid") || videoModel.getIsFollow() == 1 ? View.GONE : View.VISIBLE);

        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos flagged isManager == 1 open the community page for their marker. Any
                // other video opens the creator's home page by user id. ivHead repeats the same
                // rule below.
                if (videoModel.getIsManager() == 1) {
                    context.startActivity(new Intent(context, CommunityDetailsActivity.class).putExtra("marker_id", videoModel.getMarkerId()));
                } else {
                    Intent intent = new Intent(context, MyHomeActivity.class);
                    intent.putExtra("user_Id", videoModel.getCreateBy());
                    context.startActivity(intent);
                }
            }
        });
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location always opens the community page, whatever isManager is.
                context.startActivity(new Intent(context, CommunityDetailsActivity.class).putExtra("marker_id", videoModel.getMarkerId()));
            }
        });
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoModel.getIsManager() == 1) {
                    context.startActivity(new Intent(context, CommunityDetailsActivity.class).putExtra("marker_id", videoModel.getMarkerId()));
                } else {
                    Intent intent = new Intent(context, MyHomeActivity.class);
                    intent.putExtra("user_Id", videoModel.getCreateBy());
                    context.startActivity(intent);
                }
            }
        });
        ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAttention();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopListView();
            }
        });

        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The endpoint is chosen from the like state at tap time. A second tap before the
                // first response returns sends the same request again, because the flag only
                // changes on success.
                PostRequest<String> request;
                if (videoModel.getIsFabulous() == 1) {
                    request = OkGo.post("https://api.videoapp.example/fabulous/cancel");
                } else {
                    request = OkGo.post("https://api.videoapp.example/fabulous/add");
                }
                // contentType 2 is the same value the comment requests below send alongside a
                // video id.
                request.params("contentType", 2)
                        .params("contentId", videoModel.getId())
                        .execute(new StringDialogCallback(context, false) {

                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                // The body is passed through Base64Encrypt.decrypt before JSON
                                // parsing. This pattern repeats in every callback in this class.
                                String result = Base64Encrypt.decrypt(response.body());
                                Log.d("addFabulous", "onSuccess: " + result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.getInt("code") == 0) {
                                        // On code 0 the local state is flipped from the current
                                        // flag. Example: liked with 5 likes becomes unliked with
                                        // 4. Unliked with 4 becomes liked with 5. A count already
                                        // at 0 is never decremented below 0.
                                        if (videoModel.getIsFabulous() == 1) {
                                            videoModel.setIsFabulous(0);
                                            if (videoModel.getFabulousCount() >= 1)
                                                videoModel.setFabulousCount(videoModel.getFabulousCount() - 1);
                                        } else {
                                            videoModel.setIsFabulous(1);
                                            videoModel.setFabulousCount(videoModel.getFabulousCount() + 1);
                                        }
                                        // The icon and count are refreshed directly from the
                                        // updated model, without notifying the adapter.
                                        ivLike.setImageResource(videoModel.getIsFabulous() == 1 ? R.drawable.icon_like_red : R.drawable.icon_like_white);
                                        tvLike.setText(videoModel.getFabulousCount() == 0 ? context.getString(R.string.txt_106) : String.valueOf(videoModel.getFabulousCount()));
                                    } else {
                                        // A non-zero code shows the server's msg text. A JSON
                                        // parse failure is only printed, and the model is left
                                        // unchanged.
                                        ToastUtils.showLong(object.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        // Player progress is pushed into the seek bar. The seek math below divides by 100, so this
        // progress is treated as a 0–100 percentage.
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                seekbar.setProgress(progress);
            }
        });
        // A one-element array lets the anonymous listener store the drag position between its
        // callbacks.
        final int[] currentProgress = new int[1];
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time labels. Calls to setProgress from the progress
                // listener above arrive with fromUser false and are ignored.
                if (fromUser) {
                    // Example: with a 90000 ms duration, dragging to 50 gives 90000 * 50 / 100 =
                    // 45000 ms, shown as "00:45", and the total shows "01:30".
                    tvCurrent.setText(getTimeString(videoPlayer.getDuration() * progress / 100));
                    tvTotal.setText(getTimeString(videoPlayer.getDuration()));
                    currentProgress[0] = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, the time row replaces the caption block. onStopTrackingTouch
                // swaps them back.
                ll_time.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                // Seeded with the current progress so that a touch without movement seeks back to
                // roughly where playback already was.
                currentProgress[0] = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ll_time.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                // Seeking happens only on release, using the last dragged percentage converted to
                // milliseconds with the same formula as the label.
                videoPlayer.seekTo(videoPlayer.getDuration() * currentProgress[0] / 100);
            }
        });


        // A fixed map passed unchanged to setMapHeadData as the player's header data.
        Map<String, String> map = new HashMap<>();
        map.put("ee", "33");
        // Touch gestures are off, playback loops and caches while playing, and fullscreen locks to
        // landscape. The play tag TAG together with the adapter position identifies this row's
        // player to GSY's shared manager.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setLooping(true)
                .setMapHeadData(map)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(currentPosition)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Mute is cleared on prepare and on both fullscreen transitions, so the
                        // video plays with sound in every mode.
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        // In fullscreen the title is set from the callback's first extra argument,
                        // cast to String.
                        videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                })
                .build(videoPlayer);
        // The title and back button are hidden in the inline row. Fullscreen uses its own player,
        // whose title is set above.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(videoPlayer);
            }
        });
    }

    /**
     * Opens GSY's window fullscreen, passing true for both of its action bar and status bar flags.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    /**
     * Exposes this row's player so code outside the holder can control playback.
     */
    public ShortVideoPlayer getPlayer() {
        return videoPlayer;
    }

    /**
     * The dialog is built on first use after each bind and reused until the next bind. Its
     * listeners, the share content, and which of report or delete is visible are all fixed from
     * the model bound when it was built.
     */
    private void showShareDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_community, null, false);
            dialog = new CommonDialog(context, R.style.BottomDialog, view);
            TextView tvWx = view.findViewById(R.id.tv_wx);
            TextView tvQq = view.findViewById(R.id.tv_qq);
            TextView tvPyq = view.findViewById(R.id.tv_pyq);
            TextView tvWb = view.findViewById(R.id.tv_wb);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            TextView tvReport = view.findViewById(R.id.tv_report);
            TextView tvDelete = view.findViewById(R.id.tv_delete);
            final String url = videoModel.getUrl();
            // The viewer's own video shows delete and hides report. Any other video shows report
            // and hides delete.
            if (videoModel.getCreateBy() == SPUtils.getInstance().getInt("userid")) {
                tvReport.setVisibility(View.GONE);
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvReport.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
            }
            // One share helper is built per sheet from this model's id, title and url, and it is
            // initialized before any button can call share.
            UMShapeUtils utils = new UMShapeUtils(((Activity) context), videoModel.getId() + "", videoModel.getTitle(), R.drawable.ic_share_logo, videoModel.getUrl(), context.getResources().getString(R.string.txt_241), videoModel.getId() + "", 2, true);
            utils.init();
            tvWx.setOnClickListener(v -> {
                utils.share(SHARE_MEDIA.WEIXIN);
                // The share count is raised locally as soon as share is called, without waiting
                // for the share to finish. The list is then refreshed through the base holder's
                // adapter so the new count is drawn.
                videoModel.setShareCount(videoModel.getShareCount() + 1);
                getRecyclerBaseAdapter().notifyDataSetChanged();
                dialog.dismiss();
            });
            tvQq.setOnClickListener(v -> {
                utils.share(SHARE_MEDIA.QQ);
                videoModel.setShareCount(videoModel.getShareCount() + 1);
                getRecyclerBaseAdapter().notifyDataSetChanged();
                dialog.dismiss();
            });
            tvPyq.setOnClickListener(v -> {
                utils.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                videoModel.setShareCount(videoModel.getShareCount() + 1);
                getRecyclerBaseAdapter().notifyDataSetChanged();
                dialog.dismiss();
            });
            tvWb.setOnClickListener(v -> {
                utils.share(SHARE_MEDIA.SINA);
                videoModel.setShareCount(videoModel.getShareCount() + 1);
                getRecyclerBaseAdapter().notifyDataSetChanged();
                dialog.dismiss();
            });
            tvCancel.setOnClickListener(v -> dialog.dismiss());
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The sheet is dismissed before the report dialog opens, with the video id and
                    // 2 as arguments.
                    new ReportDialog(context, videoModel.getId(), 2).show();
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Deletion asks for confirmation in showDelete rather than deleting straight
                    // from the sheet.
                    showDelete();
                }
            });
        }
        dialog.show();
    }

    /**
     * Each call inflates a fresh content view and builds a new popup. handleLogic wires that view
     * and starts the comment load before the popup is shown. The popup is full width, 500dp tall,
     * pinned to the bottom, dims the background, and closes on an outside touch.
     */
    final void showPopListView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_comment, null,false);
        handleLogic(contentView);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(500))//显示大小
                .enableOutsideTouchableDissmiss(true)//设置是否可以点击外部取消显示
                .enableBackgroundDark(true)//设置背景是否昏暗
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // ADJUST_PAN makes the window pan instead of resizing when the keyboard opens over the
        // popup.
        mCustomPopWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Wires one comment popup's view. It creates a new CommentAdapter over the shared mData,
     * installs delete, expand and reply handlers, then requests the video's parent comments.
     */
    private void handleLogic(View contentView) {
        page = 1;
        TextView tvCommentNum = contentView.findViewById(R.id.tv_comment_num);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        TextView tvPostComment = contentView.findViewById(R.id.tv_comment);
        SmartRefreshLayout refreshlayout = contentView.findViewById(R.id.refreshlayout);
        RecyclerView rvComment = contentView.findViewById(R.id.rv_comment);
        // The header count comes from the model, not from the number of rows loaded.
        tvCommentNum.setText(videoModel.getCommentCount() + context.getString(R.string.comments));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button dismisses only if the popup exists and is still showing.
                if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        tvPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        // The adapter also receives the video's creator and id, and its rows come from the shared
        // mData.
        commentAdapter = new CommentAdapter(mData,videoModel.getCreateBy(), videoModel.getId());
        rvComment.setAdapter(commentAdapter);

        // These child views must be registered for onItemChildClick to fire for them.
        commentAdapter.addChildClickViewIds(R.id.iv_delete, R.id.layout_open);
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // A non-cancelable confirm dialog, so only its two buttons close it.
                        AlertDialog customizeDialog = new AlertDialog.Builder(context).create();
                        customizeDialog.setCancelable(false);
                        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache, null);
                        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(context.getResources().getString(R.string.txt_115));
                        ((TextView) inflate.findViewById(R.id.dialog_session)).setVisibility(View.GONE);
                        inflate.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> customizeDialog.dismiss());
                        inflate.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v -> {
                            customizeDialog.dismiss();
                            // The comment id is taken from the adapter's data at the position
                            // passed to this click, and it is appended to the delete URL path.
                            OkGo.<String>get("https://api.videoapp.example/comment/delete//" + commentAdapter.getData().get(position).getId())
                                    .execute(new StringDialogCallback(context, true) {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            super.onSuccess(response);
                                            // A non-200 status, a non-zero code and a JSON parse
                                            // failure all show the same failure toast and leave
                                            // the list and counts untouched.
                                            if (response.code() != 200) {
                                                ToastUtils.showShort(context.getResources().getString(R.string.txt_90));
                                                return;
                                            }
                                            String result = Base64Encrypt.decrypt(response.body());
                                            Log.e("hehe", "  删除评论  " + result);
                                            try {
                                                if (new JSONObject(result).getInt("code") != 0) {
                                                    ToastUtils.showShort(context.getResources().getString(R.string.txt_90));
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                ToastUtils.showShort(context.getResources().getString(R.string.txt_90));
                                                return;
                                            }
                                            ToastUtils.showShort(context.getResources().getString(R.string.txt_260));
                                            // On success the row is removed and the list redrawn.
                                            // The model's comment count is then decremented, and
                                            // both the popup header and the row's counter are
                                            // updated, with zero shown as the placeholder.
                                            commentAdapter.getData().remove(position);
                                            commentAdapter.notifyDataSetChanged();
                                            videoModel.setCommentCount(videoModel.getCommentCount() - 1);
                                            tvCommentNum.setText(videoModel.getCommentCount() + "条评论");
                                            tvComment.setText(videoModel.getCommentCount() == 0 ? context.getString(R.string.txt_107) : String.valueOf(videoModel.getCommentCount()));
                                        }
                                    });
                        });
                        customizeDialog.setView(inflate);
                        customizeDialog.show();
                        break;
                    case R.id.layout_open:
                        // Sets the tapped comment's show flag and redraws, leaving the adapter to
                        // decide how the flag changes the row.
                        mData.get(position).setShow(true);
                        commentAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                // Tapping a comment opens a reply to it, passing its id as the parent, its
                // creator, and its name for the hint.
                showReplyDialog(mData.get(i).getId(), videoModel.getId(), mData.get(i).getCreateBy(), mData.get(i).getToName());
            }
        });

        // Requests the parent comments for this video with the current page, always 1 here.
        OkGo.<String>post("https://api.videoapp.example/comment/getParentComment")
                .params("contentId", videoModel.getId())
                .params("contentType", 2)
                .params("page", page)
                .execute(new StringDialogCallback(context, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both spinners are finished before any checks, so they stop on every
                        // outcome, including a non-200 status.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        if (response.code() != 200) {
                            Log.d("getParentComment", "onSuccess: " + response.body());
                            return;
                        }
                        String result = Base64Encrypt.decrypt(response.body());
                        Log.d("getParentComment", "onSuccess: " + result);
                        Gson gson = new Gson();
                        ParentCommentBean parentCommentBean = gson.fromJson(result, ParentCommentBean.class);
                        // The decrypted body is parsed with Gson into ParentCommentBean. Only code
                        // 0 changes the list. Other codes leave mData as it was.
                        if (parentCommentBean.getCode() == 0) {
                            List<ParentCommentBean.DataBean> list = parentCommentBean.getData();
                            // An empty page marks the refresh layout as having no more data. The
                            // clear below still runs, so an empty first page empties the list.
                            if (list.size() == 0) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                            // Page 1 replaces the shared list. Any other page would append to it.
                            if (page == 1) {
                                mData.clear();
                                mData.addAll(list);
                            } else {
                                mData.addAll(list);
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        // On a network error the spinners are stopped and the body is logged.
                        // mData is not touched.
                        super.onError(response);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        Log.d("getParentComment", "onError: " + response.body());
                    }
                });
    }

    /**
     * Opens the bottom input for a new top-level comment. On success the comment popup is closed
     * and reopened, which reloads the list from page 1.
     */
    private void showCommentDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send, null);
        CommonDialog dialog = new CommonDialog(context, R.style.BottomKeyboardDialog, view);
        EditText et_con = view.findViewById(R.id.et_con);
        TextView tv_send = view.findViewById(R.id.tv_send);
        // The keyboard is raised as the dialog is built. Any dismissal, whether by send or
        // otherwise, hides it again.
        showSoftInputFromWindow(et_con);
        dialog.setOnDismissListener(dialog1 -> hideKeyboard(et_con));

        et_con.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                // The send button is enabled only when the trimmed text is non-empty. For example,
                // "   " disables it and " hi " enables it.
                String trim = s.trim();
                tv_send.setEnabled(trim.length() > 0);
            }
        });
        tv_send.setOnClickListener(v -> {
            // The text is read before the field is cleared, and the request uses the trimmed
            // value.
            String trim = et_con.getText().toString().trim();
            hideKeyboard(et_con);
            et_con.setText("");
            dialog.dismiss();
            // parentId 0 marks a top-level comment, unlike the reply dialog, which sends the
            // tapped comment's id.
            OkGo.<String>post("https://api.videoapp.example/comment/add").params("contentType", 2).params("content", trim).params("contentId", videoModel.getId()).params("parentId", 0).execute(new StringDialogCallback(context, false) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    if (response.code() != 200) {
                        Log.d("addComment", "onSuccess: " + response.body());
                        return;
                    }
                    String result = Base64Encrypt.decrypt(response.body());
                    Log.d("addComment", "onSuccess: " + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // The numeric data field is passed to the gold hint. If parsing fails, the
                        // hint is skipped but the count update below still runs.
                        double data = object.getDouble("data");
                        AppTools.showGoldHint(context, 1, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The count is raised on any 200 response, even when the body could not be
                    // parsed. Unlike the like and delete handlers, the row text shows the number
                    // directly rather than the placeholder.
                    videoModel.setCommentCount(videoModel.getCommentCount() + 1);
                    tvComment.setText(String.valueOf(videoModel.getCommentCount()));
                    // The popup is closed and then rebuilt so that the new comment appears after a
                    // fresh page-1 load.
                    if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
                        mCustomPopWindow.dissmiss();
                    }
                    showPopListView();
                }
            });
        });
        dialog.show();
    }

    /**
     * Same flow as showCommentDialog, but it posts a reply: parentId is the tapped comment's id
     * and fromUser is that comment's creator.
     */
    private void showReplyDialog(int comment_parent_id, int videoId, int to_user, String to_tName) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send, null);
        CommonDialog dialog = new CommonDialog(context, R.style.BottomKeyboardDialog, view);
        EditText et_con = view.findViewById(R.id.et_con);
        // The hint reads as the reply label, a colon and the target's name.
        et_con.setHint(context.getResources().getString(R.string.txt_261) + ":" + to_tName);
        TextView tv_send = view.findViewById(R.id.tv_send);
        showSoftInputFromWindow(et_con);
        dialog.setOnDismissListener(dialog1 -> hideKeyboard(et_con));

        et_con.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                String trim = s.trim();
                tv_send.setEnabled(trim.length() > 0);
            }
        });
        tv_send.setOnClickListener(v -> {
            String trim = et_con.getText().toString().trim();
            hideKeyboard(et_con);
            et_con.setText("");
            dialog.dismiss();
            OkGo.<String>post("https://api.videoapp.example/comment/add")
                    .params("contentType", 2)
                    .params("content", trim)
                    .params("contentId", videoId)
                    .params("fromUser", to_user)
                    .params("parentId", comment_parent_id)
                    .execute(new StringDialogCallback(context, false) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            if (response.code() != 200) {
                                Log.d("addComment", "onSuccess: " + response.body());
                                return;
                            }
                            String result = Base64Encrypt.decrypt(response.body());
                            Log.d("addComment", "onSuccess: " + result);
                            try {
                                JSONObject object = new JSONObject(result);
                                double data = object.getDouble("data");
                                AppTools.showGoldHint(context, 1, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            videoModel.setCommentCount(videoModel.getCommentCount() + 1);
                            tvComment.setText(String.valueOf(videoModel.getCommentCount()));
                            if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
                                mCustomPopWindow.dissmiss();
                            }
                            showPopListView();
                        }
                    });
        });
        dialog.show();
    }

    /**
     * 自动弹出软键盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    /**
     * Follows the video's creator, with the creator id in the URL path. On code 0 it hides the
     * button and marks the model as followed, so a later bind of the same model keeps the button
     * hidden. Any other code shows the server message.
     */
    private void setAttention() {
        OkGo.<String>get("https://api.videoapp.example/fansFollow/followUser/" + videoModel.getCreateBy()).execute(new StringDialogCallback(context, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Type type = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (baseResponseModel.getCode() == 0) {
                    ivFollow.setVisibility(View.GONE);
                    videoModel.setIsFollow(1);
                } else {
                    ToastUtils.showShort(baseResponseModel.getMsg());
                }
            }
        });
    }

    /**
     * Confirms and then deletes this video through Utils.setDeleteMedia, passing the delete URL
     * and the video id.
     */
    private void showDelete() {
        AlertDialog customizeDialog = new AlertDialog.Builder(context).create();
        customizeDialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache, null);
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(context.getResources().getString(R.string.txt_117));
        ((TextView) inflate.findViewById(R.id.dialog_session)).setVisibility(View.GONE);
        inflate.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> customizeDialog.dismiss());
        inflate.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
                new Utils(((Activity) context)).setDeleteMedia("https://api.videoapp.example/contentVideo/delete/" + videoModel.getId(), videoModel.getId() + "", new StringDialogCallback(context, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 response returns silently, with no toast and no change to the
                        // list.
                        if (response.code() != 200) {
                            return;
                        }
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel baseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (baseResponseModel.getCode() == 0) {
                            // On code 0 the row at the bound position is removed from the adapter.
                            // The Activity result is set to 311 with that position, and this row's
                            // player is paused. Any other code shows the failure toast.
                            adapter.deletePosition(currentPosition);
                            ((Activity) context).setResult(311, new Intent().putExtra("position", currentPosition));
                            videoPlayer.onVideoPause();
                        } else ToastUtils.showShort(context.getResources().getString(R.string.txt_90));
                    }
                });
            }
        });
        customizeDialog.setView(inflate);
        customizeDialog.show();

    }

    /**
     * Formats milliseconds as minutes and seconds, both zero-padded. Example: 125000 ms is 125 s,
     * shown as "02:05". Minutes are not capped at 59, so 3725000 ms shows as "62:05".
     */
    private String getTimeString(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }


}
