/*
 * Binds one short-video feed row to its views and wires each action on it: opening the author's
 * home page, following, liking, sharing and a pop-up comment list where comments can be posted,
 * replied to and deleted. onBind stores the row's VideoListRecordBean.RowsBean in videoModel, and
 * the listeners and network callbacks read and update that same object. This keeps the counts and
 * flags shown in the row in step with what the server accepts. Each reply body goes through
 * Base64Encrypt.decrypt before it is parsed, and a body code of 0 counts as success. The comment
 * pop-up is rebuilt each time it opens, reloading page 1 of parent comments into the shared mData
 * list.
 */
package com.telvenix.shuoshuosousou.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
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
import com.telvenix.shuoshuosousou.activity.my.user.MyHomeActivity;
import com.telvenix.shuoshuosousou.adapter.CommentAdapter;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.bean.VideoListRecordBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.popupwindow.ReportDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.GlideUtils;
import com.telvenix.shuoshuosousou.utils.ShareUtils;
import com.velratix.ryim.utils.StringUtils;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.telvenix.shuoshuosousou.widget.ShortVideoPlayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通录制列表
 */

public class RecyclerItemNormalRecordHolder extends RecyclerItemBaseHolder {


    /**
     * onBind and the share buttons cast this to Activity, so the holder must be created with an
     * Activity context.
     */
    protected Context context = null;
    public static final String TAG = "RecyclerItemNormalRecordHolder";
    public TextView tvLike;
    public TextView tvComment;
    public TextView tvShare;
    public ShortVideoPlayer videoPlayer;
    public TextView tvLocation;
    public LinearLayout layout_location;//视频地址布局
    public TextView tvNickname;//用户昵称
    public ImageView ivHead;//用户头像
    public ImageView ivFollow;//关注
    public ImageView ivLike;//点赞
    public ImageView ivMarker;//视频封面
    public Button btnTakeVideo;
    /**
     * The holder creates one builder and reuses it: each bind reconfigures it and builds it onto
     * videoPlayer again.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    public TextView tvInfo; //视频描述
    /**
     * The model of the row now bound; the like, share, comment, delete and follow handlers all
     * read it and update its counts and flags.
     */
    VideoListRecordBean.RowsBean videoModel;
    /**
     * The comment pop-up now open, if any, kept so the close icon and the post handlers can
     * dismiss it before reopening.
     */
    CustomPopWindow mCustomPopWindow;
    /**
     * The share dialog, built on first use and reused after that.
     */
    private CommonDialog dialog;
    /**
     * Replaced with a new adapter each time the comment pop-up opens.
     */
    CommentAdapter commentAdapter;
    /**
     * Reset to 1 whenever the pop-up opens; when a page loads, a value of 1 replaces mData and any
     * other value appends to it.
     */
    private int page = 1;
    /**
     * Shared by every comment pop-up this holder opens; the next page-1 load clears it, so old
     * comments show until that reply arrives.
     */
    List<ParentCommentBean.DataBean> mData = new ArrayList<>();

    /**
     * Looks up all row views once from the inflated item layout, so onBind only fills them and
     * never searches the view tree again.
     */
    public RecyclerItemNormalRecordHolder(Context context, View v) {
        super(v);
        this.context = context;
        this.tvLike = itemView.findViewById(R.id.tv_like);
        this.tvComment = itemView.findViewById(R.id.tv_comment);
        this.tvShare = itemView.findViewById(R.id.tv_share);
        this.tvLocation = itemView.findViewById(R.id.tv_location);
        this.tvNickname = itemView.findViewById(R.id.tv_nickname);
        this.tvInfo = itemView.findViewById(R.id.tv_info);
        this.ivHead = itemView.findViewById(R.id.iv_head);
        this.ivFollow = itemView.findViewById(R.id.iv_follow);
        this.ivLike = itemView.findViewById(R.id.iv_like);
        this.ivMarker = itemView.findViewById(R.id.iv_pic);
        this.btnTakeVideo = itemView.findViewById(R.id.btn_take_video);
        this.videoPlayer = itemView.findViewById(R.id.videoPlayer);
        this.layout_location = itemView.findViewById(R.id.layout_location);
        this.gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

    }

    /**
     * Runs on each bind, so every listener is set again and captures the model it was given;
     * position becomes the player's play position.
     */
    public void onBind(final int position, VideoListRecordBean.RowsBean videoModel) {
        this.videoModel = videoModel;
        String url = videoModel.getUrl();
        GlideUtils.setCirclePicture((Activity) context, videoModel.getAvatar(), ivHead);
        tvNickname.setText("@" + videoModel.getNickName());
        tvInfo.setText(videoModel.getTitle());
        tvLocation.setText(videoModel.getAddress());
        // The whole location row is hidden when the address is empty, not just its text.
        layout_location.setVisibility(StringUtils.isEmpty(videoModel.getAddress()) ? View.GONE : View.VISIBLE);
        GlideUtils.setCirclePicture(context, videoModel.getCover(), ivMarker);
        // Each counter shows its number, or a placeholder label when the number is zero; for
        // example, a fabulousCount of 0 shows "点赞" and 12 shows "12".
        tvLike.setText(videoModel.getFabulousCount() == 0 ? "点赞" : String.valueOf(videoModel.getFabulousCount()));
        tvComment.setText(videoModel.getCommentCount() == 0 ? "评论" : String.valueOf(videoModel.getCommentCount()));
        tvShare.setText(videoModel.getShareCount() == 0 ? "分享" : String.valueOf(videoModel.getShareCount()));
        // An isFabulous of 1 means liked and shows the red icon; any other value shows the white
        // one.
        ivLike.setImageResource(videoModel.getIsFabulous() == 1 ? R.drawable.icon_like_red : R.drawable.icon_like_white);
        // The follow button shows only while isFollow is not 1, and setAttention hides it after a
        // successful follow.
        ivFollow.setVisibility(videoModel.getIsFollow() == 1 ? View.GONE : View.VISIBLE);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyHomeActivity.class);
                // The author's id goes to MyHomeActivity under the key "user_Id".
                intent.putExtra("user_Id", videoModel.getCreateBy());
                context.startActivity(intent);
            }
        });
        ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAttention();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopListView();
            }
        });
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostRequest postRequest;
                // The endpoint is chosen from the like state before the request, and onSuccess
                // reads the same flag to flip it, so the flag must not change between the tap and
                // the reply.
                if (videoModel.getIsFabulous() == 1) {//已点赞，取消点赞
                    postRequest = OkGo.post("https://www.video-app.example/fabulous/cancel");
                } else {
                    postRequest = OkGo.post("https://www.video-app.example/fabulous/add");
                }
                // contentType 2 is sent by the like, comment-list and comment-add requests in this
                // holder.
                postRequest.params("contentType", 2)
                        .params("contentId", videoModel.getId())
                        .execute(new StringDialogCallback(context, false) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                String decrypt = Base64Encrypt.decrypt(response.body());
                                Log.d("addFabulous", "onSuccess: " + decrypt);
                                try {
                                    JSONObject jsonObject = new JSONObject(decrypt);
                                    // Only a body code of 0 changes the local state; any other
                                    // code shows the server's msg, and the icon and count stay as
                                    // they were.
                                    if (jsonObject.getInt("code") == 0) {
                                        if (videoModel.getIsFabulous() == 1) {
                                            videoModel.setIsFabulous(0);
                                            // The count is lowered only when it is at least 1; for
                                            // example, 5 becomes 4 but 0 stays 0.
                                            if (videoModel.getFabulousCount() >= 1) {
                                                videoModel.setFabulousCount(videoModel.getFabulousCount() - 1);
                                            }
                                        } else {
                                            videoModel.setIsFabulous(1);
                                            // For example, liking a video with a count of 0 makes
                                            // it 1, so the label changes from the placeholder to
                                            // "1".
                                            videoModel.setFabulousCount(videoModel.getFabulousCount() + 1);
                                        }
                                        ivLike.setImageResource(videoModel.getIsFabulous() == 1 ? R.drawable.icon_like_red : R.drawable.icon_like_white);
                                        tvLike.setText(videoModel.getFabulousCount() == 0 ? "点赞" : String.valueOf(videoModel.getFabulousCount()));
                                    } else {
                                        ToastUtils.showLong(jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON leaves the like state and the
                                    // views unchanged.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        // The player receives this map as request header data through setMapHeadData.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");


        // setPlayTag(TAG) and setPlayPosition(position) tell GSYVideoManager which row is playing;
        // the clip loops, is cached while it plays, and in-player touch gestures are turned off.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setLooping(true)
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Sound is turned on when the clip is prepared, and again when the player
                        // enters or leaves fullscreen.
                        GSYVideoManager.instance().setNeedMute(false);

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        //全屏不静音
                        GSYVideoManager.instance().setNeedMute(false);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        // The callback takes objects[0] as a String and shows it as the title of
                        // the fullscreen player.
                        videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(videoPlayer);

        //隐藏title
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The default fullscreen button action is replaced, so a tap goes through
                        // resolveFullBtn.
                        resolveFullBtn(videoPlayer);
                    }
                });

    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Opens this player fullscreen in a new window, using the holder's context.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }


    /**
     * Returns the row's player, so code outside the holder can control playback for this row.
     */
    public ShortVideoPlayer getPlayer() {
        return videoPlayer;
    }


    /*显示分享页面*/
    private void showShareDialog() {
        // The share dialog and its listeners are built only once per holder. They read the url and
        // videoModel current when tapped; later opens only call show().
        if (dialog == null) {
            View view_ = LayoutInflater.from(context).inflate(R.layout.dialog_share_community, null, false);
            dialog = new CommonDialog(context, R.style.BottomDialog, view_);
            TextView tv_wx, tv_qq, tv_pyq, tv_wb;
            TextView tv_cancel, tv_report;
            tv_wx = view_.findViewById(R.id.tv_wx);
            tv_qq = view_.findViewById(R.id.tv_qq);
            tv_pyq = view_.findViewById(R.id.tv_pyq);
            tv_wb = view_.findViewById(R.id.tv_wb);
            tv_cancel = view_.findViewById(R.id.tv_cancel);
            tv_report = view_.findViewById(R.id.tv_report);

            // All four share buttons call ShareUtils.shareWeb with the video url, the same two
            // string resources, an empty string and the app logo. They differ only in the
            // SHARE_MEDIA target, and each closes the dialog afterwards.
            tv_wx.setOnClickListener(v -> {
                ShareUtils.shareWeb((Activity) context, videoModel.getUrl(), context.getResources().getString(R.string.txt_240),
                        context.getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN);
                dialog.dismiss();
            });

            tv_qq.setOnClickListener(v -> {
                ShareUtils.shareWeb((Activity) context, videoModel.getUrl(), context.getResources().getString(R.string.txt_240),
                        context.getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.QQ);
                dialog.dismiss();
            });

            tv_pyq.setOnClickListener(v -> {
                ShareUtils.shareWeb((Activity) context, videoModel.getUrl(), context.getResources().getString(R.string.txt_240),
                        context.getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.dismiss();
            });

            tv_wb.setOnClickListener(v -> {
                ShareUtils.shareWeb((Activity) context, videoModel.getUrl(), context.getResources().getString(R.string.txt_240),
                        context.getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.SINA);
                dialog.dismiss();
            });

            tv_cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            // Report opens a ReportDialog for this video id with type 2 and leaves the share
            // dialog open under it.
            tv_report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReportDialog reportDialog = new ReportDialog(context, videoModel.getId(), 2);
                            reportDialog.show();
                        }
                    }
            );
        }
        dialog.show();
    }

    /**
     * 弹出评论列表
     */
    final void showPopListView() {
        // Inflates a new comment layout on every call and lets handleLogic wire it before showing
        // it at the bottom, full width (-1) and 500dp high.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_comment, null, false);
        handleLogic(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .size(-1, SizeUtils.dp2px(500))
                .enableOutsideTouchableDissmiss(true)//设置点击外部是否消失
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)//控制亮度
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Adjust-resize makes the pop-up shrink when the keyboard opens, instead of being covered
        // by it.
        mCustomPopWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void handleLogic(View contentView) {
        // Resetting page means the load at the end of this method replaces mData instead of
        // appending to it.
        page = 1;
        TextView tv_comment_num = contentView.findViewById(R.id.tv_comment_num);
        ImageView iv_close = contentView.findViewById(R.id.iv_close);
        TextView tv_comment = contentView.findViewById(R.id.tv_comment);
        SmartRefreshLayout refreshlayout = contentView.findViewById(R.id.refreshlayout);
        RecyclerView rv_comment = contentView.findViewById(R.id.rv_comment);
        // Shows the header count from videoModel; the delete handler lowers it as comments are
        // removed.
        tv_comment_num.setText(videoModel.getCommentCount() + "条评论");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only if the pop-up is still showing, so a second tap does nothing.
                if (mCustomPopWindow != null && mCustomPopWindow.getPopupWindow().isShowing()) {
                    mCustomPopWindow.dissmiss();

                }
            }
        });

        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });

        // A new adapter is built over the shared mData list and given the video creator's id and
        // the video id.
        commentAdapter = new CommentAdapter(mData, videoModel.getCreateBy(), videoModel.getId());
        rv_comment.setAdapter(commentAdapter);
        // Only these two child view ids trigger the child-click handler below.
        commentAdapter.addChildClickViewIds(R.id.iv_delete, R.id.layout_open);
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // The confirmation cannot be cancelled from outside; the user has to press
                        // cancel or confirm.
                        AlertDialog dialog_ = new AlertDialog.Builder(context).create();
                        dialog_.setCancelable(false);
                        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache, null);
                        TextView txt_title = customView.findViewById(R.id.dialog_title);
                        txt_title.setText(context.getResources().getString(R.string.txt_115));
                        TextView txt_session = customView.findViewById(R.id.dialog_session);
                        txt_session.setVisibility(View.GONE);
                        customView.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> dialog_.dismiss());
                        customView.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v -> {
                            dialog_.dismiss();
                            // The comment id comes from the adapter's data at the tapped position
                            // and is appended to the delete path.
                            OkGo.<String>get("https://www.video-app.example/comment/delete//" + ((ParentCommentBean.DataBean) commentAdapter.getData().get(position)).getId())
                                    .execute(new StringDialogCallback(context, true) {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            super.onSuccess(response);
                                            // Both the HTTP status and the code in the body must
                                            // report success before the comment is removed.
                                            if (response.code() != 200) {
                                                ToastUtils.showShort(context.getResources().getString(R.string.txt_90));
                                                return;
                                            }
                                            try {
                                                JSONObject jsonObject = new JSONObject(Base64Encrypt.decrypt(response.body()));
                                                if (jsonObject.getInt("code") != 0) {
                                                    ToastUtils.showShort(jsonObject.optString("msg"));
                                                    return;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return;
                                            }

                                            Log.e("hehe", "  删除评论  " + Base64Encrypt.decrypt(response.body()));
                                            ToastUtils.showShort(context.getResources().getString(R.string.txt_260));
                                            // Removes the item at the position captured when the
                                            // icon was tapped, then lowers both counters by one.
                                            // For example, with 3 comments the header becomes
                                            // "2条评论" and the row shows "2"; from 1, the row goes
                                            // back to its placeholder.
                                            commentAdapter.getData().remove(position);
                                            commentAdapter.notifyDataSetChanged();
                                            videoModel.setCommentCount(videoModel.getCommentCount() - 1);
                                            tv_comment_num.setText(videoModel.getCommentCount() + "条评论");
                                            tvComment.setText(videoModel.getCommentCount() == 0 ? "评论" : String.valueOf(videoModel.getCommentCount()));
                                        }
                                    });
                        });

                        dialog_.setView(customView);
                        dialog_.show();


                        break;
                    case R.id.layout_open:
                        ((ParentCommentBean.DataBean) mData.get(position)).setShow(true);
                        commentAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a comment opens a reply to it: its id becomes the parent, its creator
                // goes as fromUser, and toName goes into the hint.
                showReplyDialog(((ParentCommentBean.DataBean) mData.get(position)).getId(),
                        videoModel.getId(),
                        ((ParentCommentBean.DataBean) mData.get(position)).getCreateBy(),
                        ((ParentCommentBean.DataBean) mData.get(position)).getToName());
            }
        });
        // Loads the parent comments for this video; the reply fills mData through the adapter
        // created above.
        OkGo.<String>post("https://www.video-app.example/comment/getParentComment")
                .params("contentId", videoModel.getId())
                .params("contentType", 2)
                .params("page", page)
                .execute(new StringDialogCallback(context, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both refresh and load-more are finished on success and on error, so
                        // neither spinner keeps running.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // A non-200 status leaves the list as it was and only logs the body.
                        if (response.code() != 200) {
                            Log.d("getParentComment", "onSuccess: " + response.body());
                            return;
                        }
                        String decrypt = Base64Encrypt.decrypt(response.body());
                        Log.d("getParentComment", "onSuccess: " + decrypt);
                        Gson gson = new Gson();
                        ParentCommentBean commentBean = gson.fromJson(decrypt, ParentCommentBean.class);
                        // With code 0, an empty page marks no more data, page 1 replaces mData and
                        // later pages append; for example, 10 rows on page 1 leave mData with
                        // exactly those 10.
                        if (commentBean.getCode() == 0) {
                            List<ParentCommentBean.DataBean> rows = commentBean.getData();
                            if (rows.size() == 0) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                            if (page == 1) {
                                mData.clear();
                                mData.addAll(rows);
                            } else {
                                mData.addAll(rows);
                            }
                            commentAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        Log.d("getParentComment", "onError: " + response.body());
                    }
                });
    }


    /**
     * 评论
     */
    private void showCommentDialog() {

        // Builds a new input dialog on every call, opens the keyboard at once, and hides the
        // keyboard again when the dialog is dismissed.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send, null);
        CommonDialog dialog = new CommonDialog(context, R.style.BottomKeyboardDialog, view);
        EditText et_con = view.findViewById(R.id.et_con);
        TextView tv_send = view.findViewById(R.id.tv_send);
        showSoftInputFromWindow(et_con);
        dialog.setOnDismissListener(dialog1 -> hideKeyboard(et_con));
        et_con.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                // Send is enabled only when the trimmed text is not empty; for example, "  " keeps
                // it disabled and " hi " enables it.
                String trim = s.trim();
                tv_send.setEnabled(trim.length() > 0);
            }
        });
        tv_send.setOnClickListener(v -> {
            // The text is read and trimmed before the field is cleared and the dialog closes; the
            // request then runs without the dialog.
            String s = et_con.getText().toString().trim();
            hideKeyboard(et_con);
            et_con.setText("");
            dialog.dismiss();
            // A top-level comment is sent with parentId 0, while replies send the id of the tapped
            // comment.
            OkGo.<String>post("https://www.video-app.example/comment/add")
                    .params("contentType", 2)
                    .params("content", s)
                    .params("contentId", videoModel.getId())
                    .params("parentId", 0)
                    .execute(new StringDialogCallback(context, false) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            if (response.code() != 200) {
                                Log.d("addComment", "onSuccess: " + response.body());
                                return;
                            }
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("addComment", "onSuccess: " + decrypt);
                            double data;
                            try {
                                // The reply's data is read as a number and passed to
                                // AppTools.showGoldHint; if it is missing or not numeric, no hint
                                // appears but the count still goes up.
                                data = new JSONObject(decrypt).getDouble("data");
                                AppTools.showGoldHint(context, 1, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            videoModel.setCommentCount(videoModel.getCommentCount() + 1);
                            // Sets the row's comment label straight to the new number, which is at
                            // least 1 here.
                            tvComment.setText(String.valueOf(videoModel.getCommentCount()));
                            // The pop-up is closed and opened again, so the list reloads page 1
                            // and the header shows the new count.
                            if (null != mCustomPopWindow && mCustomPopWindow.getPopupWindow().isShowing()) {
                                mCustomPopWindow.dissmiss();
                            }
                            showPopListView();
                        }
                    });
        });
        dialog.show();
    }


    /**
     * 评论 回复
     */
    private void showReplyDialog(int parentId, int contentId, int fromUser, String toName) {
        // Works like showCommentDialog, but the request targets the given comment and creator
        // instead of the video's top level.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send, null);
        CommonDialog dialog = new CommonDialog(context, R.style.BottomKeyboardDialog, view);
        EditText et_con = view.findViewById(R.id.et_con);
        // The hint is a string resource followed by ":" and the name of the user being answered.
        et_con.setHint(context.getResources().getString(R.string.txt_261) + ":" + toName);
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
            String s = et_con.getText().toString().trim();
            hideKeyboard(et_con);
            et_con.setText("");
            dialog.dismiss();
            // The reply sends contentId from its argument, plus fromUser and parentId taken from
            // the tapped comment.
            OkGo.<String>post("https://www.video-app.example/comment/add")
                    .params("contentType", 2)
                    .params("content", s)
                    .params("contentId", contentId)
                    .params("fromUser", fromUser)
                    .params("parentId", parentId)
                    .execute(new StringDialogCallback(context, false) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            if (response.code() != 200) {
                                Log.d("addComment", "onSuccess: " + response.body());
                                return;
                            }
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("addComment", "onSuccess: " + decrypt);
                            double data;
                            try {
                                data = new JSONObject(decrypt).getDouble("data");
                                AppTools.showGoldHint(context, 1, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Same bookkeeping as for a top-level comment: the count goes up by
                            // one and the pop-up reloads.
                            videoModel.setCommentCount(videoModel.getCommentCount() + 1);
                            tvComment.setText(String.valueOf(videoModel.getCommentCount()));
                            if (null != mCustomPopWindow && mCustomPopWindow.getPopupWindow().isShowing()) {
                                mCustomPopWindow.dissmiss();
                            }
                            showPopListView();
                        }
                    });
        });
        dialog.show();
    }

    /**
     * EditText获取焦点并显示软键盘
     */
    public void showSoftInputFromWindow(EditText editText) {
        // The field is made focusable and given focus first, because the input method shows the
        // keyboard only for the view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 关闭软键盘
     */
    public void hideKeyboard(View v) {
        // Hides the soft keyboard through KeyboardUtils for the window that holds the given view.
        KeyboardUtils.hideSoftInput(v);
    }

    /**
     * 关注视频作者
     */

    private void setAttention() {

        // Follows the creator of the video through a GET request with the creator id in the path.
        // It only follows and never unfollows: code 0 hides the button and sets isFollow to 1, and
        // any other code shows the server's msg.
        OkGo.<String>get("https://www.video-app.example/fansFollow/followUser/" + videoModel.getCreateBy())
                .execute(new StringDialogCallback(context, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The TypeToken keeps the generic type BaseResponseModel<Object> for Gson,
                        // which the class literal alone would lose.
                        Type jsonType = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<Object> data_result = gson.fromJson(Base64Encrypt.decrypt(response.body()), jsonType);
                        if (data_result.getCode() == 0) {
                            ivFollow.setVisibility(View.GONE);
                            videoModel.setIsFollow(1);
                        } else {
                            ToastUtils.showShort(data_result.getMsg());
                        }

                    }
                });
    }
}
