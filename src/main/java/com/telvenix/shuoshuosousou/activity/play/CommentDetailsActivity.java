/*
 * Shows one parent comment, received as the Parcelable "data" extra, as a list header with its
 * paged sub-comments below, and lets the user post replies to it. initRv fetches the page held in
 * `page`, decrypts the body with Base64Encrypt and parses it with Gson; it replaces the list on
 * page 1 and appends on later pages. Pull-to-refresh resets `page` to 1, and load-more increments
 * it. Tapping the header or a reply sets `fromUser` and the input hint, and send() posts the text
 * under the parent's id. A successful send or delete reloads from page 1 and posts EventCommentNum
 * on EventBus. mData must be set in onCreate before initView and initRv, because both read it.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.bean.SubCommentBean;
import com.telvenix.shuoshuosousou.event.EventCommentNum;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.SoftHideKeyBoardUtil;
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

public class CommentDetailsActivity extends AppCompatActivity {
    @BindView(R.id.ed_subcomment)
    EditText ed_subcomment;
    private String mToName;
    @BindView(R.id.closeActivity_tv)
    TextView closeActivity_tv;
    @BindView(R.id.srl_subcomment)
    SmartRefreshLayout srl_subcomment;
    /**
     * 1-based page of sub-comments to request. Load-more increments it before calling initRv, and
     * failed requests roll it back.
     */
    int page = 1;
    @BindView(R.id.activity_commentDetails_rv)
    RecyclerView activity_commentDetails_rv;

    /**
     * Handed to the adapter once in initView through setNewData, then changed in place by initRv
     * and followed by notifyDataSetChanged. Replacing this reference would detach it from the
     * adapter.
     */
    private List<SubCommentBean.DataBean> mSubCommentBeanData = new ArrayList<>();
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<SubCommentBean.DataBean, BaseViewHolder>(R.layout.item_comment_child) {
        @Override
        protected void convert(BaseViewHolder helper, SubCommentBean.DataBean item) {
            String content = item.getContent();
            String avatar = item.getFromAvatar();// 回复人的头像
            String fromName = item.getFromName();
            String avar = item.getToAvatar();// 原评论作者头像
            String name = item.getToName();// 原评论作者名字
            String dataReply = item.getCommentDate();

            RoundedImageView mHeader_riv = helper.getView(R.id.riv_header);// 原评论作者头像样式
            TextView tv_comment_title = helper.getView(R.id.tv_comment_title);// 原评论作者名字
            TextView tv_comment_time = helper.getView(R.id.tv_comment_time);// 发起评论时间


            Glide.with(CommentDetailsActivity.this).load(avar).into(mHeader_riv);
            tv_comment_title.setText(name);
            tv_comment_time.setText(dataReply);
            helper.setText(R.id.commentChild_name_tv, fromName);
            helper.setText(R.id.commentChild_data_tv, ": " + content);

            // Name and content are HTML-escaped before going into the Html.fromHtml markup, so
            // characters such as < in user text appear literally and are not parsed as tags; a
            // null name or content becomes the literal text "null".
            helper.setText(R.id.tv_reply_con, Html.fromHtml(getResources().getString(R.string.txt_261) + " <font color='#FF6320'>" + TextUtils.htmlEncode(fromName == null ? "null" : fromName) + "</font> : " + TextUtils.htmlEncode(content == null ? "null" : content)));

            //  1 v 2o
            ImageView manageType_iv = helper.getView(R.id.manageType_iv);// 运营标记
            int manageType = item.getManageType();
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
            // mMyUserId is assigned in onCreate, which runs before any row can be bound, because
            // rows arrive only after initRv's response.
            helper.setVisible(R.id.tv_delete, mMyUserId == item.getCreateBy());
            helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("hehe", " userId  " + mMyUserId);
                    Log.e("hehe", " sendId  " + item.getCreateBy());

                    final AlertDialog alertDialog = new AlertDialog.Builder(CommentDetailsActivity.this).create();
                    alertDialog.setCancelable(false);
                    final View view = LayoutInflater.from(CommentDetailsActivity.this).inflate(R.layout.dialog_clear_cache, null);
                    TextView title = view.findViewById(R.id.dialog_title);
                    title.setText(getResources().getString(R.string.txt_115));
                    TextView content = view.findViewById(R.id.dialog_session);
                    content.setVisibility(View.GONE);
                    view.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v1 -> {
                        alertDialog.dismiss();
                    });
                    view.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v1 -> {
                        alertDialog.dismiss();
                        OkGo.<String>get("https://www.comments.example/comment/delete//" + item.getId()).execute(new StringDialogCallback(CommentDetailsActivity.this, true) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                if (response.code() != 200) {
                                    ToastUtils.showShort((getResources().getString(R.string.txt_90)));
                                } else {
                                    // After a successful delete the list reloads from page 1, and
                                    // EventCommentNum is posted so that other subscribers can
                                    // update their counts.
                                    page = 1;
                                    initRv();
                                    ToastUtils.showShort((getResources().getString(R.string.txt_260)));
                                    EventBus.getDefault().post(new EventCommentNum());
                                }
                            }
                        });
                    });
                    alertDialog.setView(view);
                    alertDialog.show();
                }
            });
        }
    };
    /**
     * Tapping a reply makes its creator the reply target: the next send() carries that id as
     * fromUser, and the hint shows the name from the item's getToName().
     */
    private OnItemClickListener mRvOnItemClickListener = (adapter, view, position) -> {
        SubCommentBean.DataBean dataBean = (SubCommentBean.DataBean) adapter.getData().get(position);
        fromUser = dataBean.getCreateBy();//楼中楼的评论人id
        ed_subcomment.setHint(getResources().getString(R.string.txt_261) + ":" + dataBean.getToName());
        showSoftInputFromWindow(ed_subcomment);
    };
    private ParentCommentBean.DataBean mData;
    private String mContentId;
    /**
     * Reply target id sent as the fromUser parameter. initView sets it to the parent comment's
     * creator, and header or row taps change it.
     */
    int fromUser;
    private int mContentType;
    int mMyUserId;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        SoftHideKeyBoardUtil.assistActivity(this);
        ButterKnife.bind(this);
        mData = getIntent().getParcelableExtra("data");
        mContentId = getIntent().getStringExtra("contentId");
        mMyUserId = SPUtils.getInstance().getInt("userid");
        initView();
        initRv();
        // The send button is enabled only when the trimmed text is non-empty, so input made only
        // of whitespace keeps it disabled.
        ed_subcomment.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String content) {
                String s = content.trim();
                tv_send.setEnabled(s.length() > 0);
            }
        });
    }

    @BindView(R.id.tv_send)
    TextView tv_send;

    @OnClick(R.id.tv_send)
    public void send() {
        // The text is captured before the field is cleared, so the failure paths below can put it
        // back for the user.
        String toString = ed_subcomment.getText().toString().trim();
        hideKeyboard(ed_subcomment);
        ed_subcomment.setText("");

        // parentId is always the parent comment's id, even when replying to a sub-comment; only
        // fromUser tells which person the reply is aimed at.
        OkGo.<String>post("https://www.comments.example/comment/add")
                .params("contentType", mContentType).params("content", toString).params("contentId", mContentId)
                .params("fromUser", fromUser)
                .params("parentId", mData.getId())
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            Log.d("addComment", "onSuccess: " + response.body());
                            ed_subcomment.setText(toString);
                            ToastUtils.showShort((getResources().getString(R.string.txt_42)));
                        } else {
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("addComment", "onSuccess: " + decrypt);
                            // The "data" field is read as a double and passed to
                            // AppTools.showGoldHint. A JSON failure is only printed, and the list
                            // is still reloaded below.
                            try {
                                JSONObject jsonObject = new JSONObject(decrypt);
                                double money = jsonObject.getDouble("data");
                                AppTools.showGoldHint(CommentDetailsActivity.this, 1, money);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //refresh
                            page = 1;
                            initRv();
                            EventBus.getDefault().post(new EventCommentNum());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("addComment", "onError: " + response.body());
                        ed_subcomment.setText(toString);
                        ToastUtils.showShort((getResources().getString(R.string.txt_42)));
                    }
                });
    }

    private void initView() {
        // Defaults to 1 when the intent carries no "contentType" extra.
        mContentType = getIntent().getIntExtra("contentType", 1);
        mQuickAdapter.setNewData(mSubCommentBeanData);
        // Inflated against the RecyclerView's parent only to get layout params; attach is false
        // because addHeaderView inserts it later.
        View headerView = getLayoutInflater().inflate(R.layout.headview_comment, (ViewGroup) activity_commentDetails_rv.getParent(), false);
        headerView.findViewById(R.id.ll_coment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header switches the reply target back to the parent comment's
                // creator after a reply row was tapped.
                fromUser = mData.getCreateBy();
                mToName = mData.getToName();
                ed_subcomment.setHint(getResources().getString(R.string.txt_261) + ":" + mToName);
                showSoftInputFromWindow(ed_subcomment);
            }
        });

        ImageView manageType_iv = headerView.findViewById(R.id.manageType_iv);
        RoundedImageView mHeader_riv = headerView.findViewById(R.id.riv_header);
        TextView tv_comment_title = headerView.findViewById(R.id.tv_comment_title);
        TextView tv_comment_conent = headerView.findViewById(R.id.tv_comment_conent);
        TextView tv_comment_time = headerView.findViewById(R.id.tv_comment_time);
        Glide.with(this).load(mData.getToAvatar()).into(mHeader_riv);
        mToName = mData.getToName();// 评论者名字
        fromUser = mData.getCreateBy();//评论者id
        ed_subcomment.setHint(getResources().getString(R.string.txt_261) + ":" + mToName);
        tv_comment_title.setText(mToName);
        tv_comment_conent.setText(mData.getContent());
        tv_comment_time.setText(mData.getCommentDate());

        //  1 v 2o
        int manageType = mData.getManageType();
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

        closeActivity_tv.setOnClickListener(v -> {
            finish();
        });

        mQuickAdapter.addHeaderView(headerView);
        mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);

        // The layout manager and adapter are set only after the header and item listener are
        // attached to the adapter.
        activity_commentDetails_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        activity_commentDetails_rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
        activity_commentDetails_rv.setAdapter(mQuickAdapter);
        activity_commentDetails_rv.setNestedScrollingEnabled(false);
        srl_subcomment.setRefreshHeader(new ClassicsHeader(this));
        srl_subcomment.setRefreshFooter(new ClassicsFooter(this));

        // Both paths go through initRv; the page value decides whether the response replaces the
        // list or is appended to it.
        srl_subcomment.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                initRv();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                initRv();
            }
        });

        // 只有作者和评论人能回复，其他人只能看
        int userId = SPUtils.getInstance().getInt("userid");
        String stringExtra = getIntent().getStringExtra("authorId");
        Log.d("authorId", "initView: "+ stringExtra);
        int createBy = mData.getCreateBy();// 评论人id
        // The user id is compared as a string with the "authorId" extra. If the extra is missing,
        // equals returns false, so only the parent-creator check can show the reply bar.
        if ((""+userId).equals(stringExtra) || userId==createBy) {
            ll_comment.setVisibility(View.VISIBLE);
        }else {
            ll_comment.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘方法
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Loads `page` for the parent comment. The page is copied into requestPage so that a response
     * arriving after `page` has changed, for example a refresh during a load-more, is dropped
     * instead of being merged into the wrong list.
     */
    final void initRv() {
        int id = mData.getId();//父评论id
        final int requestPage = page;

        OkGo.<String>get("https://www.comments.example/comment/getSubComment").params("parentId", id).params("page", page).execute(new StringDialogCallback(this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The refresh and load-more indicators are finished before the stale-page check,
                // so they stop even when the response is discarded.
                srl_subcomment.finishRefresh();
                srl_subcomment.finishLoadMore();
                if (requestPage != page) {
                    return;
                }
                if (response.code() != 200) {
                    Log.e("getSubComment", "onSuccess: " + response.body());
                    // A non-200 status rolls the page back so the next load-more asks for the same
                    // page again; page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }
                } else {
                    String decrypt = Base64Encrypt.decrypt(response.body());
                    Log.d("getSubComment", "onSuccess: " + decrypt);
                    SubCommentBean subCommentBean = new Gson().fromJson(decrypt, SubCommentBean.class);
                    // Only server code 0 changes the list; any other code leaves both the list and
                    // `page` as they were.
                    if (subCommentBean.getCode() == 0) {
                        List<SubCommentBean.DataBean> dataBeans = subCommentBean.getData();
                        // An empty page marks the footer as having no more data. On page 1 the
                        // list is cleared and stays empty; on page 3, for example, addAll adds
                        // nothing and pages 1–2 stay shown.
                        if (dataBeans.size() == 0) {
                            srl_subcomment.finishLoadMoreWithNoMoreData();
                        }
                        if (page == 1) {
                            mSubCommentBeanData.clear();
                            mSubCommentBeanData.addAll(dataBeans);

                        } else {
                            mSubCommentBeanData.addAll(dataBeans);
                        }
                        mQuickAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolls back only when this response belongs to the current page, so a late
                // failure cannot undo a newer request's page.
                if (requestPage == page && page > 1) {
                    page--;
                }
                srl_subcomment.finishRefresh();
                srl_subcomment.finishLoadMore();
            }
        });
    }

    /**
     * Makes the field focusable and focuses it before asking the input method to show, since
     * showSoftInput acts on the focused view.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation after finish; this affects every way of closing, including
        // closeActivity_tv.
        overridePendingTransition(R.anim.actionsheet_dialog_out, 0);
    }
}
