package com.telvenix.shuoshuosousou.activity.play;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.blankj.utilcode.util.ToastUtils;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.TimeUtils;

/**
 * Description : 评论列表适配器
 */
class CommentAdapter extends BaseQuickAdapter<ParentCommentBean.DataBean, BaseViewHolder> {

    /**
     * Package-private activity fields are read directly: mContext, mMyUserId and page, plus
     * requestComment and requestHeadData.
     */
    final PlayTeletextActivity activity;

    /**
     * The layout id is passed through to BaseQuickAdapter. The activity must be
     * PlayTeletextActivity for the direct field access.
     */
    CommentAdapter(PlayTeletextActivity playDynamicActivity, int item_comment) {
        super(item_comment);
        this.activity = playDynamicActivity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final ParentCommentBean.DataBean dataBean) {
        RoundedImageView roundedImageView = holder.getView(R.id.riv_header);
        ImageView iv_comment = holder.getView(R.id.iv_comment);
        holder.setText(R.id.tv_title, dataBean.getToName());  //TODO 名字
        holder.setText(R.id.tv_content, dataBean.getContent());
        holder.setText(R.id.tv_time, TimeUtils.formatTime(dataBean.getUpdateTime(), "yyyy-MM-dd"));  //时间
        int subCount = dataBean.getSubCount();

        TextView tv_count = holder.getView(R.id.tv_count);
        // The reply count and reply icon show only when a comment has replies. A count of 0 hides
        // both.
        if (subCount > 0) {
            tv_count.setVisibility(View.VISIBLE);
            iv_comment.setVisibility(View.VISIBLE);
        } else {
            tv_count.setVisibility(View.GONE);
            iv_comment.setVisibility(View.GONE);
        }
        tv_count.setText(subCount + "");
        // The avatar loads with activity.mContext, which is only set once onCreate has run. Rows
        // are bound after that.
        Glide.with((Activity) activity.mContext).load(dataBean.getToAvatar()).into(roundedImageView);


        ImageView manageType_iv = holder.getView(R.id.manageType_iv);
        // Same badge rule as the post header: 0 or unknown hides it, 1 and 2 pick icons.
        switch (dataBean.getManageType()) {
            //TODO 是否官方标识
            case 0:
            default:
                manageType_iv.setVisibility(View.GONE);
                break;
            case 1:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                break;
        }


        //TODO 自己删除自己评论
        holder.setVisible(R.id.tv_delete, activity.mMyUserId == dataBean.getCreateBy());
        // The delete button is visible only on comments created by the current user.
        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("hehe", " userId  " + activity.mMyUserId);
                Log.e("hehe", " sendId  " + dataBean.getCreateBy());
                final AlertDialog customizeDialog =
                        new AlertDialog.Builder(activity).create();
                // Not cancelable, so only the cancel or confirm buttons close the dialog.
                customizeDialog.setCancelable(false);
                final View dialogView = LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_clear_cache, null);
                TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
                dialog_title.setText(activity.getResources().getString(R.string.txt_115));
                TextView dialog_session = dialogView.findViewById(R.id.dialog_session);
                dialog_session.setVisibility(View.GONE);
                dialogView.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> customizeDialog.dismiss());
                dialogView.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v -> {
                    customizeDialog.dismiss();
                    OkGo.<String>get("https://www.app-host.example/comment/delete//" + dataBean.getId())
                            .execute(new StringDialogCallback(activity, true) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    // A non-200 response shows a failure toast. Otherwise the list
                                    // reloads from page 1 and the header counts refresh, so the
                                    // deleted row and the totals update together.
                                    if (response.code() != 200) {
                                        ToastUtils.showShort(activity.getResources().getString(R.string.txt_90));
                                        return;
                                    }
                                    Log.e("hehe", "  删除评论  " + Base64Encrypt.decrypt(response.body()));
                                    //TODO 删除评论
                                    activity.page = 1;
                                    activity.requestComment();
                                    activity.requestHeadData(false);
                                    ToastUtils.showShort(activity.getResources().getString(R.string.txt_260));
                                }
                            });
                });
                customizeDialog.setView(dialogView);
                customizeDialog.show();
            }
        });
    }
}
