/*
 * Shows top-level comments in item_short_video_comment rows, each with a nested SubCommentAdapter
 * list of replies. convert binds the nickname, content, friendly time and avatar, plus an author
 * tag when the creator equals id and a delete icon when the creator equals the "userid" stored in
 * SPUtils. When a comment's show flag is set, convert fetches the first page of its replies,
 * decrypts the body with Base64Encrypt.decrypt, parses it with Gson and fills the nested list.
 * Tapping a reply opens showReplyDialog, which posts a new comment, shows a gold hint from the
 * returned data and rebinds every row.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.bean.SubCommentBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<ParentCommentBean.DataBean, BaseViewHolder> {
    /**
     * Compared with each comment's creator to decide the author tag, and also handed to every
     * SubCommentAdapter.
     */
    private final int id;
    /**
     * Sent as contentId when a reply is posted.
     */
    private final int contentId;

    public CommentAdapter(@Nullable List<ParentCommentBean.DataBean> data, int id, int contentId) {
        super(R.layout.item_short_video_comment, data);
        this.id = id;
        this.contentId = contentId;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ParentCommentBean.DataBean bean) {
        RoundedImageView riv_header = helper.getView(R.id.riv_header);
        // layout_open is gone when a comment has no replies. The author tag and delete icon use
        // setVisible, which keeps their space when they are hidden.
        helper.setText(R.id.tv_nickname, bean.getToName())
                .setText(R.id.tv_content, bean.getContent())
                .setGone(R.id.layout_open, bean.getSubCount() == 0)
                .setVisible(R.id.tv_author_tag, bean.getCreateBy() == id)
                .setVisible(R.id.iv_delete, bean.getCreateBy() == SPUtils.getInstance().getInt("userid"));
        helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(bean.getUpdateTime()));
        Glide.with(getContext()).load(bean.getToAvatar()).into(riv_header);
        TextView tv_open = helper.getView(R.id.tv_open);
        tv_open.setText(String.format(getContext().getString(R.string.open_reply), bean.getSubCount()));
        ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        RecyclerView recycleView = helper.getView(R.id.recycle_view);

        // A fresh list and adapter are made on every bind. The request callback below captures
        // this list, so each rebind starts the nested replies from empty until the fetch returns.
        List<SubCommentBean.DataBean> dataBeans = new ArrayList<>();
        SubCommentAdapter subCommentAdapter = new SubCommentAdapter(dataBeans, id);
        recycleView.setAdapter(subCommentAdapter);
        // The clicked reply's creator and name become the reply target, while this row's comment
        // id becomes the parent.
        subCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                showReplyDialog(subCommentAdapter, bean.getId(), contentId, subCommentAdapter.getData().get(position).getCreateBy(), subCommentAdapter.getData().get(position).getToName());
            }
        });

        // While expanded, the reply list and arrow are visible and the open link is hidden. The
        // reply request is sent again on every bind of that row.
        if (bean.isShow()) {
            recycleView.setVisibility(View.VISIBLE);
            iv_arrow.setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_open).setVisibility(View.GONE);
            int parentId = bean.getId();
            OkGo.<String>get("https://www.api-host.example/comment/getSubComment")
                    .params("parentId", parentId)
                    .params("page", 1)
                    .execute(new StringDialogCallback(getContext(), false) {
                        // The body is encrypted and is decrypted before Gson parses it. Only a
                        // parsed code of 0 updates the list.
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            if (response.code() == 200) {
                                String result = Base64Encrypt.decrypt(response.body());
                                Log.d("getSubComment", "onSuccess: " + result);
                                SubCommentBean result01 = new Gson().fromJson(result, SubCommentBean.class);
                                if (result01.getCode() == 0) {
                                    List<SubCommentBean.DataBean> oldData = result01.getData();
                                    oldData.size();
                                    // only the first page is ever requested, so the list is always replaced
                                    int page = 1;
                                    if (page == 1) {
                                        dataBeans.clear();
                                        dataBeans.addAll(oldData);
                                    } else {
                                        dataBeans.addAll(oldData);
                                    }
                                    // The nested adapter holds dataBeans itself, so it is notified
                                    // after that list has been refilled.
                                    subCommentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                String body = response.body();
                                Log.e("getSubComment", "onSuccess: " + body);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        } else {
            recycleView.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
        }
    }

    /**
     * parentId is the top-level comment's id. fromUserId is the creator of the reply being
     * answered and is sent as "fromUser".
     */
    private void showReplyDialog(SubCommentAdapter subAdapter, int parentId, int targetContentId, int fromUserId, String toName) {
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send, null);
        CommonDialog dialog = new CommonDialog(getContext(), R.style.BottomKeyboardDialog, customView);
        EditText et_con = customView.findViewById(R.id.et_con);
        et_con.setHint(getContext().getResources().getString(R.string.txt_261) + ":" + toName);
        TextView tvSend = customView.findViewById(R.id.tv_send);
        // The keyboard opens as soon as the dialog is built, and the dismiss listener closes it
        // however the dialog is closed.
        showSoftInputFromWindow(et_con);
        dialog.setOnDismissListener(dialog1 -> hideKeyboard(et_con));
        // Send is enabled only while the trimmed text is non-empty, so whitespace alone cannot be
        // sent.
        et_con.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                s = s.trim();
                tvSend.setEnabled(s.length() > 0);
            }
        });
        // The text is read before the field is cleared. The dialog is dismissed before the request
        // starts, so the post goes ahead whatever happens to the dialog.
        tvSend.setOnClickListener(view -> {
            String text = et_con.getText().toString().trim();
            hideKeyboard(et_con);
            et_con.setText("");
            dialog.dismiss();
            // contentType is fixed at 2. The other ids come from the comment row and the reply
            // that was tapped.
            OkGo.<String>post("https://www.api-host.example/comment/add")
                    .params("contentType", 2)
                    .params("content", text)
                    .params("contentId", targetContentId)
                    .params("fromUser", fromUserId)
                    .params("parentId", parentId)
                    .execute(new StringDialogCallback(getContext(), false) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            if (response.code() == 200) {
                                String result = Base64Encrypt.decrypt(response.body());
                                Log.d("addComment", "onSuccess: " + result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // The returned data is read as a double and passed to
                                    // showGoldHint with 1. If data is missing or not a number, the
                                    // catch block skips the hint, but the rows are still rebound.
                                    double data = object.getDouble("data");
                                    AppTools.showGoldHint(CommentAdapter.this.getContext(), 1, data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Rebinding every row makes expanded comments fetch their replies
                                // again, which is how a newly posted reply appears.
                                CommentAdapter.this.notifyDataSetChanged();

                            } else {
                                String body = response.body();
                                Log.d("addComment", "onSuccess: " + body);
                            }
                        }
                    });

        });
        dialog.show();
    }

    /**
     * The field is made focusable and focused before the InputMethodManager is asked to show the
     * keyboard, with flags 0.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideKeyboard(View view) {
        KeyboardUtils.hideSoftInput(view);
    }
}
