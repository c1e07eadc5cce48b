/*
 * Shows the replies under a video: each row gets names, content, a relative time and an avatar. It
 * shows an author tag when the reply's creator equals the id given at construction, and a delete
 * icon only on the signed-in user's own replies. The delete icon opens a confirmation dialog.
 * Confirming sends a delete request for the row's comment id, and on an HTTP 200 reply the row is
 * removed locally and the list redrawn.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.SubCommentBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;

import java.util.List;

public class SubCommentAdapter extends BaseQuickAdapter<SubCommentBean.DataBean, BaseViewHolder> {

    /**
     * Compared with each reply's createBy to decide whether the author tag shows.
     */
    private final int id;

    public SubCommentAdapter(@Nullable List<SubCommentBean.DataBean> data, int id) {
        super(R.layout.item_short_video_sub_comment, data);
        this.id = id;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubCommentBean.DataBean item) {
        RoundedImageView ivHead = helper.getView(R.id.riv_header);
        // The signed-in user's id is read from SPUtils under "userid" on every bind and compared
        // with createBy for the delete icon.
        helper.setText(R.id.tv_nickname, item.getToName())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_reply_name, item.getFromName())
                .setVisible(R.id.tv_author_tag, item.getCreateBy() == id)
                .setVisible(R.id.iv_delete, item.getCreateBy() == SPUtils.getInstance().getInt("userid"));
        helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(item.getUpdateTime()));

        Glide.with(getContext()).load(item.getToAvatar()).into(ivHead);

        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                // Not cancelable, so only the two dialog buttons close it.
                dialog.setCancelable(false);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_clear_cache, null);
                ((TextView) view.findViewById(R.id.dialog_title)).setText(getContext().getResources().getString(R.string.txt_115));
                (view.findViewById(R.id.dialog_session)).setVisibility(View.GONE);
                view.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v1 -> dialog.dismiss());
                view.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v1 -> {
                    dialog.dismiss();
                    // The row is looked up by the holder's current adapter position at click time,
                    // not the item bound earlier, so earlier removals are accounted for; this
                    // local id is the comment's own id and shadows the author field.
                    int id = getData().get(helper.getAdapterPosition()).getId();
                    OkGo.<String>get("https://api.example/comment/delete//" + id)
                            .execute(new StringDialogCallback(getContext(), true) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    // Only status 200 counts as success; the decrypted body is
                                    // used just for the log line.
                                    if (response.code() == 200) {
                                        Log.e("hehe", "  删除评论  " + Base64Encrypt.decrypt(response.body()));
                                        ToastUtils.showShort(SubCommentAdapter.this.getContext().getResources().getString(R.string.txt_260));
                                        // The position is read again once the request has
                                        // returned, then the whole list redraws.
                                        getData().remove(helper.getAdapterPosition());
                                        notifyDataSetChanged();
                                    } else {
                                        // Any other status leaves the list unchanged and shows the
                                        // txt_90 toast.
                                        ToastUtils.showShort(SubCommentAdapter.this.getContext().getResources().getString(R.string.txt_90));
                                    }
                                }
                            });
                });
                dialog.setView(view);
                dialog.show();
            }
        });
    }
}
