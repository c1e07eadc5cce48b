/*
 * Shows a paged list of top-level comments for one piece of content, lets the user post a new
 * comment and delete their own, and opens a details screen for a tapped comment. The content id
 * and type come from the launching intent and are read again on every list request. initRv is the
 * one loader: page 1 replaces mData, higher pages append, and posting, deleting, pull-to-refresh
 * and onResume all set page to 1 before calling it. Successful posts and deletes also post an
 * EventCommentNum on the default EventBus.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseTitleActivity;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.event.EventCommentNum;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.SoftHideKeyBoardUtil;
import com.telvenix.shuoshuosousou.utils.TimeUtils;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentRecordActivity extends BaseTitleActivity {
    @BindView(R.id.commentRecord_rv)
    RecyclerView commentRecord_rv;
    @BindView(R.id.smr_comment)
    SmartRefreshLayout smr_comment;
    @BindView(R.id.ed_comment)
    EditText ed_comment;
    @BindView(R.id.tv_send)
    TextView tv_send;
    /**
     * Id of the signed-in user, read from stored preferences; the adapter compares it with each
     * comment's creator to decide whether the delete action appears.
     */
    int mMyUserId;
    private int commentCount;
    /**
     * Set from the intent in initRv, so it is null until the first load runs; send and the item
     * click read it afterwards.
     */
    private String mContentId;
    int mContentType;
    /**
     * Rows behind the list; initRv changes it in place, and the item click listener reads it by
     * position.
     */
    private List<ParentCommentBean.DataBean> mData = new ArrayList<>();
    /**
     * Number of the last requested page, starting at 1; a result for 1 replaces mData, and any
     * higher page appends.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind finds the annotated views in it, and bind
        // must come before initView and the watcher below, which use those fields.
        setContentView(R.layout.activity_record_comment);
        SoftHideKeyBoardUtil.assistActivity(this);
        setTitleName(this, getResources().getString(R.string.txt_104));
        ButterKnife.bind(this);
        mMyUserId = SPUtils.getInstance().getInt("userid");
        initView();

        ed_comment.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String key) {
                String trim = key.trim();
                // Enables sending only when the text has a non-blank character; for example "   "
                // trims to an empty string and leaves the send view disabled.
                tv_send.setEnabled(trim.length() > 0);
            }
        });
    }

    @OnClick(R.id.tv_send)
    public void send() {
        // The trimmed text is what gets posted and also what is put back on failure, so leading
        // and trailing spaces are lost either way.
        String message = ed_comment.getText().toString().trim();
        hideKeyboard(ed_comment);

        // The field is cleared before the request is sent and filled again if posting fails.
        ed_comment.setText("");

        // Clearing the field also fires the text watcher, which disables the send view until the
        // text is restored or typed again; parentId is always 0 from this screen.
        OkGo.<String>post("https://www.comment-server.example/comment/add")
                .params("contentType", mContentType)
                .params("content", message)
                .params("contentId", mContentId)
                .params("parentId", 0)
                .execute(new StringDialogCallback(CommentRecordActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // On a non-200 code the typed text comes back. The list is not reloaded
                        // and no event is posted.
                        if (response.code() != 200) {
                            Log.d("addComment", "onSuccess: " + response.body());
                            ed_comment.setText(message);
                            ToastUtils.showShort(getResources().getString(R.string.txt_42));
                            return;
                        }
                        // The body is decrypted before parsing; the plain text is read as JSON
                        // with a numeric data field.
                        String ss = Base64Encrypt.decrypt(response.body());
                        Log.d("addComment", "onSuccess: " + ss);

                        // A parse failure only prints a stack trace and skips the hint; the reload
                        // and the event below still run.
                        try {
                            JSONObject jsonObject = new JSONObject(ss);
                            double saLabel = jsonObject.getDouble("data");
                            AppTools.showGoldHint(CommentRecordActivity.this, 1, saLabel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Going back to page 1 reloads the first page fresh instead of appending
                        // to the pages already shown.
                        page = 1;
                        initRv();
                        // Posted on the default bus so any subscriber can update its comment
                        // count.
                        EventBus.getDefault().post(new EventCommentNum());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request takes the same path as a non-200 code: the text is
                        // restored, a toast is shown, and nothing is reloaded.
                        ed_comment.setText(message);
                        ToastUtils.showShort(getResources().getString(R.string.txt_42));
                    }
                });

    }

    @Override
    protected void onResume() {
        // onResume always follows onCreate, so this is also where the first page loads; initView
        // only sets up an empty list.
        super.onResume();
        // Reloads every time the screen returns to the front, for example after the details
        // screen. It starts again from page 1, which replaces the list.
        page = 1;
        initRv();
    }

    /**
     * Sets up the adapter, list and refresh layout once; it needs the bound views, so it runs
     * after ButterKnife.bind.
     */
    private void initView() {
        mQuickAdapter.setNewData(mData);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
        commentRecord_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        commentRecord_rv.addItemDecoration(new RecycleViewDivider(this, RecyclerView.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        commentRecord_rv.setAdapter(mQuickAdapter);
        commentRecord_rv.setNestedScrollingEnabled(false);
        smr_comment.setRefreshHeader(new ClassicsHeader(this));
        smr_comment.setRefreshFooter(new ClassicsFooter(this));
        // Pull-down and pull-up both go through initRv; only the page value they set differs.
        smr_comment.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request and is rolled back if the request fails.
                page += 1;
                initRv();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initRv();
            }
        });

    }

    /**
     * Hides the soft keyboard for the window of the given view, using that view's window token.
     */
    public void hideKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    final void initRv() {
        // The intent is read on every call; contentType falls back to 1 when the extra is absent.
        mContentType = getIntent().getIntExtra("contentType", 1);
        mContentId = getIntent().getStringExtra("contentId");
        Log.d("contentId", "initRv: " + mContentId);
        // Records the page this request asks for, so the callbacks can tell whether page was reset
        // or advanced while it was in flight.
        final int requestPage = page;

        OkGo.<String>post("https://www.comment-server.example/comment/getParentComment")
                .params("contentId", mContentId)
                .params("contentType", mContentType)
                .params("page", page)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both spinners stop before any early return, so neither the header nor
                        // the footer stays loading after a stale or failed reply.
                        smr_comment.finishRefresh();
                        smr_comment.finishLoadMore();
                        // A reply to a page asked for before the last reset is dropped.
                        if (requestPage != page) return;
                        // A non-200 reply rolls page back so the next load-more asks for the same
                        // page again; for example a failed page 3 sets page to 2, while page 1 is
                        // never lowered.
                        if (response.code() != 200) {
                            Log.d("getParentComment", "onSuccess: " + response.body());
                            if (page > 1) page -= 1;
                            return;
                        }
                        String ss = Base64Encrypt.decrypt(response.body());
                        Log.d("getParentComment", "onSuccess: " + ss);

                        // Parsed with Gson; only a body code of 0 changes the list, and any other
                        // code leaves mData and page as they are.
                        ParentCommentBean entity = new Gson().fromJson(ss, ParentCommentBean.class);
                        if (entity.getCode() == 0) {
                            List<ParentCommentBean.DataBean> data = entity.getData();
                            // An empty page puts the footer in its no-more-data state, which stops
                            // further load-more requests.
                            if (data.size() == 0)
                                smr_comment.finishLoadMoreWithNoMoreData();

                            // For page 1 the old rows are dropped and the fresh first page
                            // replaces them; later pages are added after the existing rows.
                            if (page == 1) {
                                mData.clear();
                                mData.addAll(data);
                            } else
                                mData.addAll(data);
                            // The whole list is redrawn, since rows may have been both removed and
                            // added.
                            mQuickAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        smr_comment.finishRefresh();
                        smr_comment.finishLoadMore();
                        Log.d("getParentComment", "onError: " + response.body());
                        // Rolls page back only when this reply is for the current page, so a stale
                        // failure cannot undo a later reset to 1.
                        if (requestPage == page && page > 1) page -= 1;

                    }
                });
    }

    /**
     * Binds one comment row per DataBean; rows are recycled, so every view that depends on the
     * item gets its state set on each bind.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<ParentCommentBean.DataBean, BaseViewHolder>(R.layout.item_comment) {

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ParentCommentBean.DataBean item) {
            RoundedImageView headerIcon = helper.getView(R.id.riv_header);
            ImageView imgComment = helper.getView(R.id.iv_comment);
            helper.setText(R.id.tv_title, item.getToName());
            helper.setText(R.id.tv_content, item.getContent());
            // updateTime is shown as a date only, in year-month-day order.
            helper.setText(R.id.tv_time, TimeUtils.formatTime(item.getUpdateTime(),"yyyy-MM-dd"));
            Glide.with(CommentRecordActivity.this).load(item.getToAvatar()).into(headerIcon);
            int subCount = item.getSubCount();

            TextView childCount = helper.getView(R.id.tv_count);
            // A comment with no replies hides both the count and the icon; for subCount 0 both
            // views are GONE, though the text is still set.
            if (subCount > 0) {
                childCount.setVisibility(View.VISIBLE);
                imgComment.setVisibility(View.VISIBLE);
            } else {
                childCount.setVisibility(View.GONE);
                imgComment.setVisibility(View.GONE);
            }
            childCount.setText("" + subCount);

            ImageView ivTypeV = helper.getView(R.id.manageType_iv);
            // Types 1 and 2 each pick their own icon; any other value hides the view, which also
            // resets a recycled row that showed an icon.
            switch (item.getManageType()) {
                default:
                    ivTypeV.setVisibility(View.GONE);
                    break;
                case 1:
                    ivTypeV.setVisibility(View.VISIBLE);
                    ivTypeV.setImageResource(R.mipmap.icon_coordinate_v);
                    break;
                case 2:
                    ivTypeV.setVisibility(View.VISIBLE);
                    ivTypeV.setImageResource(R.mipmap.icon_coordinate_o);
                    break;
            }


            // The delete action is offered only when the stored user id equals the comment's
            // creator id.
            helper.setVisible(R.id.tv_delete, mMyUserId == item.getCreateBy());
            // The listener is set on every bind so it captures the item this recycled row now
            // shows.
            helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("hehe", " userId  " + mMyUserId);
                    Log.e("hehe", " sendId  " + item.getCreateBy());
                    final AlertDialog dialog = new AlertDialog.Builder(CommentRecordActivity.this).create();
                    // Not cancelable, so only the two buttons close the dialog.
                    dialog.setCancelable(false);
                    View view = LayoutInflater.from(CommentRecordActivity.this).inflate(R.layout.dialog_clear_cache, null);
                    ((TextView) view.findViewById(R.id.dialog_title)).setText(getResources().getString(R.string.txt_115));
                    ((TextView) view.findViewById(R.id.dialog_session)).setVisibility(View.GONE);

                    view.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v1 -> {
                        dialog.dismiss();
                    });

                    // Confirm closes the dialog first, then sends the delete request with this
                    // item's id.
                    view.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v1 -> {
                        dialog.dismiss();

                        OkGo.<String>get("https://www.comment-server.example/comment/delete//" + item.getId())
                                .execute(new StringDialogCallback(CommentRecordActivity.this, true) {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        super.onSuccess(response);
                                        // On a non-200 code only an error toast is shown, and the
                                        // list is left as it is.
                                        if (response.code() != 200) {
                                            ToastUtils.showShort(getResources().getString(R.string.txt_90));
                                            return;
                                        }
                                        Log.e("hehe", "  删除评论  " + Base64Encrypt.decrypt(response.body()));
                                        // After a delete the list restarts from page 1, so the
                                        // removed row disappears and the pages loaded later do not
                                        // shift.
                                        page = 1;
                                        initRv();
                                        ToastUtils.showShort(getResources().getString(R.string.txt_260));

                                        EventBus.getDefault().post(new EventCommentNum());

                                    }
                                });
                    });

                    dialog.setView(view);
                    dialog.show();
                }
            });
        }
    };

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes mData directly, which holds the rows the adapter shows.
            ParentCommentBean.DataBean dataBean = mData.get(position);
            // authorId is not used here; it is passed from this screen's intent to the details
            // screen along with the clicked item and the content id and type.
            String authorId = getIntent().getStringExtra("authorId");
            //跳转详情页面
            startActivity(new Intent(CommentRecordActivity.this, CommentDetailsActivity.class)
                    .putExtra("data", dataBean)
                    .putExtra("authorId", authorId)
                    .putExtra("contentId", mContentId)
                    .putExtra("contentType", mContentType));
        }
    };

}
