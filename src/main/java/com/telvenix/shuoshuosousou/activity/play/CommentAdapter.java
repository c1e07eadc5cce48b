/*
 * Binds parent comments into item_comment rows: commenter name and avatar, content, update time
 * formatted with a date-only pattern, reply count, a manage-type badge, and a delete button that
 * only the comment's creator sees. Delete opens a confirmation dialog and then sends a GET
 * request. On HTTP 200 the reply is decrypted and logged and a toast is shown. The owning
 * PlayTeletextActivity, if the adapter was built with one, then resets to page 1 and reloads both
 * its comments and its header data, and any registered refreshComment callback runs as well.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.TimeUtils;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<ParentCommentBean.DataBean, BaseViewHolder> {
    Context context;
    /**
     * Compared with each item's getCreateBy() to decide whether the delete button shows. The first
     * constructor reads it from SPUtils, and when activity is set it is overwritten from the
     * activity on every bind.
     */
    int  mMyUserId;
    /**
     * Optional callback that stays null until setRefreshComment is called; it runs only after a
     * delete succeeds, in addition to the activity reload.
     */
    refreshComment refreshComment;
    /** Set by PlayTeletextActivity: its page, user id and reloads are read directly. */
    PlayTeletextActivity activity;

    public CommentAdapter(Context context, @Nullable List<ParentCommentBean.DataBean> data) {
        super(R.layout.item_comment, data);
        this.context=context;
        mMyUserId = SPUtils.getInstance().getInt("userid");
    }

    /**
     * The layout id is passed through to BaseQuickAdapter. Built at field-initialisation time of
     * the activity, so its user id is read when rows are bound.
     */
    CommentAdapter(PlayTeletextActivity playDynamicActivity, int item_comment) {
        super(item_comment);
        this.activity = playDynamicActivity;
        this.context = playDynamicActivity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ParentCommentBean.DataBean item) {
        RoundedImageView mHeader_riv = helper.getView(R.id.riv_header);
        ImageView ImageComment=helper.getView(R.id.iv_comment);
        String name = item.getToName();
        String content = item.getContent();
        String dataReply = item.getUpdateTime();
        String formatTime = TimeUtils.formatTime(dataReply, "yyyy-MM-dd");
        helper.setText(R.id.tv_title, name);
        helper.setText(R.id.tv_content, content);
        helper.setText(R.id.tv_time, formatTime);
        Glide.with(getContext()).load(item.getToAvatar()).into(mHeader_riv);
        int subCount = item.getSubCount();
        TextView tvComment = helper.getView(R.id.tv_count);
        if (activity != null) {
            mMyUserId = activity.mMyUserId;
        }
        // The count text and the comment icon are shown or hidden together; a count of zero or
        // below hides both.
        if (subCount > 0) {
            tvComment.setVisibility(View.VISIBLE);
            ImageComment.setVisibility(View.VISIBLE);
        } else {
            tvComment.setVisibility(View.GONE);
            ImageComment.setVisibility(View.GONE);
        }
        // The text is set even when hidden, so a recycled row never keeps the previous item's
        // count.
        tvComment.setText(subCount + "");
        //      1 v 2o
        ImageView manageType_iv = helper.getView(R.id.manageType_iv);
        int manageType = item.getManageType();
        // Only the values 1 and 2 pick one of two badge icons; every other value hides the badge,
        // so a recycled row never keeps a stale icon.
        switch (manageType) {
            case 1:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            default:
                manageType_iv.setVisibility(View.GONE);
                break;
        }

        // The button is visible only when the current user id equals the comment's creator id; the
        // listener below is attached either way.
        helper.setVisible(R.id.tv_delete, mMyUserId == item.getCreateBy());
        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("hehe", " userId  " + mMyUserId);
                Log.e("hehe", " sendId  " + item.getCreateBy());

                // Not cancelable, so the dialog closes only through its cancel or confirm button.
                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setCancelable(false);
                final View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache, null);
                TextView title = view.findViewById(R.id.dialog_title);
                title.setText(context.getResources().getString(R.string.txt_115));
                TextView content = view.findViewById(R.id.dialog_session);
                content.setVisibility(View.GONE);
                view.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v1 -> {
                    alertDialog.dismiss();
                });
                view.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v1 -> {
                    alertDialog.dismiss();
                    // The dialog is dismissed before the request starts, so the callback's own
                    // progress handling does not overlap it.
                    OkGo.<String>get("https://www.comments.example/comment/delete//" + item.getId()).execute(new StringDialogCallback(context, true) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            // Any non-200 status only shows an error toast, and the list is left
                            // untouched.
                            if (response.code() != 200) {
                                ToastUtils.showShort((CommentAdapter.this.getContext().getResources().getString(R.string.txt_90)));
                            } else {
                                String decrypt = Base64Encrypt.decrypt(response.body());
                                Log.e("hehe", "  删除评论  " + decrypt);
                                ToastUtils.showShort((context.getResources().getString(R.string.txt_260)));
                                //删除成功
                                if (activity != null) {
                                    // The page is reset before requestComment so the reload starts
                                    // from the first page instead of the page last loaded.
                                    activity.page = 1;
                                    activity.requestComment();
                                    activity.requestHeadData(false);
                                }
                                if (refreshComment != null) {
                                    refreshComment.refresh();
                                }
                            }
                        }
                    });
                });
                alertDialog.setView(view);
                alertDialog.show();
            }
        });

    }

    public interface refreshComment {
        void refresh();
    }

    public void setRefreshComment(CommentAdapter.refreshComment refreshComment) {
        this.refreshComment = refreshComment;
    }
}
