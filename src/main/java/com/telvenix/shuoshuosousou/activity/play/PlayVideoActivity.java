/*
 * Shows one video from the VideoInfo passed in the intent, plays it with GSYVideoPlayer on the
 * Exo2 engine, and lists its top-level comments in a paged list with pull-to-refresh and
 * load-more. Each network call goes through OkGo with a StringDialogCallback, and response bodies
 * are run through Base64Encrypt.decrypt before Gson or JSONObject parses them. Comment, like and
 * detail responses all update the shared fields page, mList, mFabulousCount and mCommentCount, and
 * refreshNum redraws the counters from those fields. Like and follow changes go back to the caller
 * through setResult(300) with the updated VideoInfo and its list position, and a deletion goes
 * back through setResult(311). An EventBus subscription, registered in onCreate and removed in
 * onDestroy, reloads comments and counts whenever an EventCommentNum is posted.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.bean.VideoDetailsInfo;
import com.telvenix.shuoshuosousou.bean.VideoInfo;
import com.telvenix.shuoshuosousou.event.EventCommentNum;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.telvenix.shuoshuosousou.popupwindow.ReportDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.MyMoreText;
import com.telvenix.shuoshuosousou.utils.ShareUtils;
import com.telvenix.shuoshuosousou.utils.SoftKeyBoardListener;
import com.telvenix.shuoshuosousou.utils.UMShapeUtils;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.telvenix.shuoshuosousou.widget.AutoSplitTextView;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/**
 * Reads the extras "videoinfo" (a serialized VideoInfo), "position", "isTrace" and "isMine". The
 * VideoInfo is dereferenced in onCreate before any other setup, so callers must always supply it.
 */
public class PlayVideoActivity extends AppCompatActivity {

    /**
     * Backing list shared with CommentAdapter by reference. requestComment replaces its contents
     * for page 1 and appends to it for later pages, and the adapter shows the change only after
     * notifyDataSetChanged.
     */
    private List<ParentCommentBean.DataBean> mList = new ArrayList<>();
    /**
     * Recycled in onDestroy when it is not null.
     */
    private Bitmap bitmap;

    @BindView(R.id.playVideo_srl)
    SmartRefreshLayout playVideo_srl;
    @BindView(R.id.videoPlayer)
    MyVideoPlayer videoPlayer;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.Share_LL)
    LinearLayout Share_LL;
    @BindView(R.id.activity_playVideo_name_tv)
    TextView activity_playVideo_name_tv;
    @BindView(R.id.Attention_tv)
    TextView mAttention_tv;
    @BindView(R.id.tv_see_num)
    TextView tv_see_num;
    @BindView(R.id.activity_playVideo_like_ll)
    LinearLayout activity_playVideo_like_ll;
    @BindView(R.id.activity_playVideo_like_iv)
    ImageView activity_playVideo_like_iv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.title_tv)
    AutoSplitTextView title_tv;
    @BindView(R.id.tv_coordinate)
    TextView tv_coordinate;
    @BindView(R.id.statubar)
    Space statubar;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.manageType_iv)
    ImageView manageType_iv;
    @BindView(R.id.playVideo_comment_LL)
    LinearLayout playVideo_comment_LL; //底部评论显示
    @BindView(R.id.playVideo_complaint_LL)
    LinearLayout playVideo_complaint_LL;
    @BindView(R.id.comment_tv)
    TextView comment_tv;
    @BindView(R.id.playVideo_main_rl)
    RelativeLayout playVideo_main_rl;
    @BindView(R.id.playVideo_rv)
    RecyclerView playVideo_rv;
    @BindView(R.id.detele_tv)
    TextView detele_tv;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.like_tv)
    TextView like_tv;
    @BindView(R.id.linear_other)
    LinearLayout linear_other;

    /**
     * Built once by showPopupWindow, which uses mInitPopWindow as its guard.
     */
    private PopupWindow mPopupWindow;
    private boolean mInitPopWindow;
    /**
     * Content id sent with every comment, like, detail, report and delete request. onCreate fills
     * it from the VideoInfo before any request starts.
     */
    private int mId;
    private VideoInfo mVideoInfo;
    private CommentAdapter commentAdapter;
    private Activity mContext;
    /**
     * Becomes true only in the player's onPrepared callback. It gates releasing the player in
     * onDestroy and handling rotation in onConfigurationChanged.
     */
    private boolean isPlay;
    /**
     * Tracks the lifecycle so that rotation is ignored while the activity is paused.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;
    /**
     * Content type code sent with comment, like and comment-list requests. It is the same value 2
     * that addTrace sends and ReportDialog receives.
     */
    private int mContentType = 2;
    /**
     * 1-based comment page. Load-more increments it before requesting, refresh resets it to 1, and
     * requestComment steps it back when a load-more fails.
     */
    int page = 1;
    /**
     * User id of the video's author. It is compared with mMyUserId to decide whether the follow
     * and delete controls show, and it forms the path of the follow and unfollow requests.
     */
    private int mCreateBy;
    /**
     * Follow flag where 0 means not yet followed. It starts from the VideoInfo and is replaced by
     * the server value on the first detail response.
     */
    private int mIsFollow;
    private Context context = this;
    /**
     * List position from the caller, echoed back in every result intent so the caller can find the
     * row to update.
     */
    private int mPosition;
    private boolean mIsTrace;
    private boolean isMine;
    /**
     * Set to the video URL in initPlayer and passed to UMShapeUtils as the share image.
     */
    private String cover;
    private Utils mUtils;
    /**
     * Stays null until the first successful detail response. The share button refuses to open
     * while it is null.
     */
    private VideoDetailsInfo data;
    /**
     * Like and comment counts that refreshNum renders. Detail responses overwrite them, and local
     * like and comment actions adjust them.
     */
    private int mFabulousCount;
    int mCommentCount;
    private boolean isFold = true;
    private UMShapeUtils mUmShapeUtils;
    /**
     * Logged-in user id read from SPUtils under "userid". It must be read before initView, which
     * compares it with mCreateBy.
     */
    private int mMyUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before ImmersionBar runs, because titleBar
        // uses the bound statubar view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .titleBar(statubar)
                .navigationBarColor(R.color.white)
                .init();
        mContext = PlayVideoActivity.this;
        mVideoInfo = (VideoInfo) getIntent().getSerializableExtra("videoinfo");
        mPosition = getIntent().getExtras().getInt("position");
        mIsTrace = getIntent().getBooleanExtra("isTrace", false);
        isMine = getIntent().getBooleanExtra("isMine", false);
        // Entries opened from the browse history (isTrace) carry the video id in contentId, and
        // other entries carry it in id. Every request below uses the id chosen here.
        if (mIsTrace) {
            mId = mVideoInfo.getContentId();
        } else {
            mId = mVideoInfo.getId();
        }
        // Content not marked as the user's own hides delete at once. initView shows it again only
        // when isMine is set and the user is also the creator.
        if (isMine){}else {
            detele_tv.setVisibility(View.GONE);
        }
        mCreateBy = mVideoInfo.getCreateBy();
        mIsFollow = mVideoInfo.getIsFollow();
        mMyUserId = SPUtils.getInstance().getInt("userid");

        // initView must run first because requestComment uses commentAdapter and the refresh
        // layout. The comment and detail requests then run in parallel, and addTrace records the
        // view.
        initView();
        requestComment();//请求评论列表
        requestDetails(true); //请求视频详情接口
        addTrace(mId + "");
    }

    /**
     * Opens a bottom dialog for a new top-level comment. After a successful post the local count
     * is increased and page 1 of the list is reloaded.
     */
    @OnClick({R.id.playVideo_comment_LL})
    public void comment() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send, null);
        CommonDialog dialog = new CommonDialog(context, R.style.BottomKeyboardDialog, view);
        EditText et_con = view.findViewById(R.id.et_con);
        TextView tv_send = view.findViewById(R.id.tv_send);
        // The keyboard is requested before dialog.show(), so focus is already on the field when
        // the dialog appears.
        showSoftInputFromWindow(et_con);
        et_con.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String charSequence) {
                String s = charSequence.trim();
                // Trimming keeps the send button disabled for text made only of whitespace.
                tv_send.setEnabled(s.length() > 0);
            }
        });
        // The text is read and trimmed at tap time. Hiding the keyboard and clearing the field
        // happen before dismiss so nothing is left open behind the closed dialog.
        tv_send.setOnClickListener(view1 -> {
            String s = et_con.getText().toString().trim();
            hideKeyboard(et_con);
            et_con.setText("");
            dialog.dismiss();
            // Posts the trimmed text with this video's id and content type and with parentId 0.
            PostRequest<String> addComment = OkGo.<String>post("https://www.videoapp.example/comment/add")
                    .params("contentType", mContentType)
                    .params("content", s)
                    .params("contentId", mId)
                    .params("parentId", 0);
            addComment.execute(new StringDialogCallback(mContext, false) {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    // A non-200 reply is logged and the method returns, leaving the counter and
                    // the list unchanged.
                    if (response.code() != 200) {
                        Log.d("addComment", "onSuccess: " + response.body());
                        return;
                    }
                    String decrypt = Base64Encrypt.decrypt(response.body());
                    Log.d("addComment", "onSuccess: " + decrypt);
                    try {
                        JSONObject object = new JSONObject(decrypt);
                        // The numeric "data" field is passed to AppTools.showGoldHint with kind 1.
                        // If parsing fails, only the stack trace is printed and execution falls
                        // through, so the counter still increases.
                        double aDouble = object.getDouble("data");
                        AppTools.showGoldHint(PlayVideoActivity.this,1, aDouble);  //评论
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Shows the new count at once as a bare number. Resetting page to 1 reloads
                    // the first page so the new comment appears, and that reload's refreshNum then
                    // rewrites comment_tv with its label prefix.
                    mCommentCount++;
                    comment_tv.setText("" + mCommentCount);
                    page = 1;
                    requestComment();
                }
            });
        });
        dialog.show();
    }

    /**
     * Posts a browse record for the id it receives (onCreate passes mId) with content type 2. The
     * reply gets no handling beyond the base callback.
     */
    private void addTrace(String userId) {
        PostRequest<String> traceRequest = OkGo.<String>post("https://www.videoapp.example/browseRecord/add")
                .params("contentId", userId)
                .params("contentType", 2);  //2视屏
        traceRequest.execute(new StringDialogCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * Sets control visibility from ownership, sets the initial follow state, starts the player,
     * fills the author header and wires the click, refresh and adapter listeners. It runs before
     * any network reply arrives.
     */
    private void initView() {
        mUtils = new Utils(this);
        // On the user's own video the follow button becomes INVISIBLE, so it keeps its layout
        // space. Delete shows only when isMine is also set, and other users' videos always hide
        // delete.
        if (mMyUserId == mCreateBy) {
            mAttention_tv.setVisibility(View.INVISIBLE);
            if (isMine){
                detele_tv.setVisibility(View.VISIBLE);
            }
        } else {
            mAttention_tv.setVisibility(View.VISIBLE);
            detele_tv.setVisibility(View.GONE);
        }

        // The selected state means "not yet followed", so a tap on a selected button follows and a
        // tap on an unselected one unfollows. The button changes only after the server confirms.
        mAttention_tv.setOnClickListener(view -> {
            if (mAttention_tv.isSelected()) {
                setAttention(mAttention_tv);//关注
            } else {
                cancelAttention(mAttention_tv);  //取关
            }
        });
        // Initial state taken from the passed VideoInfo. requestDetails(true) repeats this step
        // with the server's value once it arrives.
        if (mIsFollow == 0) {
            mAttention_tv.setText(getResources().getString(R.string.following));
            mAttention_tv.setSelected(true);
        } else {
            mAttention_tv.setText(getResources().getString(R.string.Followed));
            mAttention_tv.setSelected(false);
        }
        initPlayer();
        setVideoTitle();
        activity_playVideo_name_tv.setText(mVideoInfo.getNickName());
        Glide.with(mContext)
                .load(mVideoInfo.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.icon_placeholder_head)
                .error(R.mipmap.icon_placeholder_head)
                .into(head_iv);
        // Only manageType 1 and 2 show a badge, each with its own icon. Any other value falls to
        // default and hides it, even though default is written first.
        switch (mVideoInfo.getManageType()) {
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
        // The like icon's selected state is the single record of whether the user liked the video.
        // The like click handler and refreshNum both read it.
        activity_playVideo_like_iv.setSelected(mVideoInfo.getIsFabulous() == 1);
        playVideo_complaint_LL.setOnClickListener(mOnClickListener);
        activity_playVideo_like_ll.setOnClickListener(mOnClickListener);
        back_iv.setOnClickListener(mOnClickListener);
        Share_LL.setOnClickListener(mOnClickListener);
        commentAdapter = new CommentAdapter(context, mList);
        commentAdapter.setOnItemClickListener(mRvOnItemClickListener);
        // A refresh requested by the adapter reloads page 1 and the counts. It passes false so the
        // time, address and follow views stay as they are.
        commentAdapter.setRefreshComment(() -> {
            page = 1;
            requestComment();
            requestDetails(false);
        });
        playVideo_rv.setAdapter(commentAdapter);
        playVideo_srl.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);
        detele_tv.setOnClickListener(mOnClickListener);
    }

    private void setVideoTitle(){
        MyMoreText myMoreText = MyMoreText.getInstance();
        myMoreText.getLastIndexForLimit(title_tv,2,mVideoInfo.getTitle(),iv_title);
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View v) {
        // Uses the view's own window token, so it also works for the EditText inside the comment
        // dialog.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 请求评论列表
     */
    final void requestComment() {
        // Keeps the page this request was made for. The callbacks compare it with the live page
        // field to tell whether a reset or another load happened meanwhile.
        final int requestPage = page;
        PostRequest<String> parentCommentRequest = OkGo.<String>post("https://www.videoapp.example/comment/getParentComment")
                .params("contentId", mId)
                .params("contentType", mContentType)
                .params("page", page);
        parentCommentRequest.execute(new StringDialogCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Both refresh and load-more indicators are stopped on every reply, even one that
                // is dropped below.
                playVideo_srl.finishRefresh();
                playVideo_srl.finishLoadMore();
                // A reply to a page asked for before the last reset is dropped.
                if (requestPage != page) return;
                if (response.code() != 200) {
                    Log.d("getParentComment", "onSuccess: " + response.body());
                    // Rolling back a failed load-more makes the next pull request the same page
                    // again. Page 1 is never lowered.
                    if (page > 1) page--;
                    return;
                }
                String decrypt = Base64Encrypt.decrypt(response.body());
                Log.d("getParentComment", "onSuccess: " + decrypt);
                ParentCommentBean parentCommentBean = new Gson().fromJson(decrypt, ParentCommentBean.class);
                // Only code 0 changes the list. Any other code leaves mList and page unchanged.
                if (parentCommentBean.getCode() == 0) {
                    List<ParentCommentBean.DataBean> data = parentCommentBean.getData();
                    // An empty page marks the end of the list but still goes through the merge
                    // below. An empty page 1 therefore clears mList.
                    if (data.size() == 0) {
                        playVideo_srl.finishLoadMoreWithNoMoreData();
                    }
                    // Page 1 replaces the list and later pages append to it. Duplicates across
                    // pages are not filtered.
                    if (page == 1) {
                        mList.clear();
                        mList.addAll(data);
                    } else {
                        mList.addAll(data);
                    }
                    refreshNum();
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                playVideo_srl.finishRefresh();
                playVideo_srl.finishLoadMore();
                Log.d("getParentComment", "onError: " + response.body());
                // The rollback happens only when this reply is still for the current page and that
                // page is above 1, so a stale error cannot move page.
                if (requestPage == page && page > 1) page--;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 2);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For example, a field at left 0, top 100, width 300 and height 50 gives false for
     * (150,120) and true for (150,200). The comparisons are strict, so a touch exactly on an edge
     * counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void showSoftInputFromWindow(EditText et_title) {
        // Makes the field focusable in both modes before requesting focus, so requestFocus can
        // succeed. showSoftInput is then called with no flags.
        et_title.setFocusable(true);
        et_title.setFocusableInTouchMode(true);
        et_title.requestFocus();
        InputMethodManager imm = (InputMethodManager) et_title.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_title, 0);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves back, share, like, report and delete, and it branches on the id
            // of the clicked view.
            switch (v.getId()) {
                case R.id.back_iv:
                    onBackPressed();
                    break;
                case R.id.Share_LL:
                    // Sharing waits for the detail response. Until data is set the tap only shows
                    // a toast.
                    if (data == null) {
                        ToastUtils.showShort(getResources().getString(R.string.txt_270));
                        return;
                    }
                    // A new UMShapeUtils is built on each tap from the id, title, logo, cover URL,
                    // the txt_241 text and content type 2, then initialized and opened.
                    mUmShapeUtils = new UMShapeUtils(PlayVideoActivity.this, mId + "", mVideoInfo.getTitle(), R.drawable.ic_share_logo, cover, getResources().getString(R.string.txt_241), mId + "", 2, true);
                    mUmShapeUtils.init();
                    mUmShapeUtils.open();
                    break;
                case R.id.activity_playVideo_like_ll:
                    PostRequest<String> addFabulous = null;
                    // The current icon state picks the cancel or add endpoint. The icon is not
                    // flipped until the reply confirms the change.
                    if (activity_playVideo_like_iv.isSelected()) {
                        addFabulous = OkGo.<String>post("https://www.videoapp.example/fabulous/cancel").params("contentType", mContentType)
                                .params("contentId", mId);
                    } else {
                        addFabulous = OkGo.<String>post("https://www.videoapp.example/fabulous/add").params("contentType", mContentType)
                                .params("contentId", mId);
                    }

                    addFabulous.execute(new StringDialogCallback(mContext, false) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            String decrypt = Base64Encrypt.decrypt(response.body());
                            Log.d("addFabulous", "onSuccess: " + decrypt);
                            try {
                                JSONObject object = new JSONObject(decrypt);
                                int code = object.getInt("code");
                                if (code == 0) {
                                    // The icon state is read again when the reply arrives to
                                    // decide which way to flip. The count changes by one, and the
                                    // decrement is skipped when the count is below 1 so it cannot
                                    // go negative.
                                    if (activity_playVideo_like_iv.isSelected()) {
                                        activity_playVideo_like_iv.setSelected(false);
                                        mVideoInfo.setIsFabulous(0);
                                        if (mVideoInfo.getLikeCount() >= 1) {
                                            mVideoInfo.setFabulousCount(mVideoInfo.getLikeCount() - 1);
                                        }
                                    } else {
                                        activity_playVideo_like_iv.setSelected(true);
                                        mVideoInfo.setIsFabulous(1);
                                        mVideoInfo.setFabulousCount(mVideoInfo.getLikeCount() + 1);
                                    }

                                    // mFabulousCount is synced from the updated VideoInfo before
                                    // refreshNum redraws the label with the new icon state.
                                    mFabulousCount = mVideoInfo.getLikeCount();
                                    refreshNum();
                                    // Result 300 returns the updated VideoInfo and position. Each
                                    // later like or follow replaces it, so the caller receives the
                                    // last one set.
                                    Intent intent = new Intent();
                                    intent.putExtra("videoinfo", mVideoInfo);
                                    intent.putExtra("position", mPosition);
                                    setResult(300, intent);
                                } else {
                                    // Any non-zero code shows the server's msg and leaves the icon
                                    // and count unchanged.
                                    String msg = object.getString("msg");
                                    ToastUtils.showLong(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case R.id.playVideo_complaint_LL:
                    // Opens the report dialog for this video with content type 2.
                    new ReportDialog(mContext, mId, 2).show();
                    break;
                case R.id.detele_tv:
                    showDelete();
                    break;
            }
        }
    };

    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // page is raised before the request. requestComment lowers it again if this page
            // fails.
            page++;
            requestComment();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh reloads page 1 and the like and comment counts.
            // requestDetails(false) leaves the time, address and follow views unchanged.
            page = 1;
            requestComment();
            requestDetails(false);
        }
    };

    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens CommentDetailsActivity with the clicked comment, the content id and author id
            // as strings, and the content type as an int.
            ParentCommentBean.DataBean renBean = (ParentCommentBean.DataBean) mList.get(position);
            String authorId = getIntent().getStringExtra("authorId");
            startActivity(new Intent(mContext, CommentDetailsActivity.class)
                    .putExtra("data", renBean).putExtra("contentId", "" + mId)
                    .putExtra("authorId", "" + mCreateBy)
                    .putExtra("contentType", mContentType));
        }
    };

    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {

        }

        @Override
        public void keyBoardHide(int height) {

        }
    };

    private View.OnClickListener mOnShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_wx_ll:
                    ShareUtils.shareWeb(PlayVideoActivity.this, "http://h5.videoapp.example/share/code.html", mVideoInfo.getTitle(), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_qq_ll:
                    ShareUtils.shareWeb(PlayVideoActivity.this, "http://h5.videoapp.example/share/code.html", mVideoInfo.getTitle(), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.QQ);
                    break;
                case R.id.share_friends_ll:
                    ShareUtils.shareWeb(PlayVideoActivity.this, "http://h5.videoapp.example/share/code.html", mVideoInfo.getTitle(), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_sina_ll:
                    ShareUtils.shareWeb(PlayVideoActivity.this, "http://h5.videoapp.example/share/code.html", mVideoInfo.getTitle(), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.SINA);
                    mPopupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * 设置PopWindow的大小和展示数据
     */
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            //拿到View
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
            //绑定点击
            contentView.findViewById(R.id.share_wx_ll).setOnClickListener(mOnShareClickListener);
            contentView.findViewById(R.id.share_qq_ll).setOnClickListener(mOnShareClickListener);
            contentView.findViewById(R.id.share_friends_ll).setOnClickListener(mOnShareClickListener);
            contentView.findViewById(R.id.share_sina_ll).setOnClickListener(mOnShareClickListener);
            //创建对象
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(() -> backgroundAlpha(1.0f));
            mInitPopWindow = true;
        }
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(playVideo_main_rl, Gravity.BOTTOM, 0, 0);
    }

    public void backgroundAlpha(float alpha) {
        // Dims or restores the whole activity window. Values run from 0 to 1, and 1.0f means fully
        // opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 关注
     */
    private void setAttention(TextView Attention_tv) {
        // Follows the author by a GET with mCreateBy in the path. On code 0 the button switches to
        // the Followed text and unselected state, isFollow becomes 1 and result 300 is set; any
        // other code shows the server's msg.
        OkGo.<String>get("https://www.videoapp.example/fansFollow/followUser/" + mCreateBy)
                .execute(new StringDialogCallback(PlayVideoActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        String decrypt = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel<Object> objectBaseResponseModel = new Gson().fromJson(decrypt, type);
                        if (objectBaseResponseModel.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.Followed));
                            Attention_tv.setSelected(false);
                            mVideoInfo.setIsFollow(1);
                            Intent intent = new Intent();
                            intent.putExtra("videoinfo", mVideoInfo);
                            intent.putExtra("position", mPosition);
                            setResult(300, intent);
                        } else {
                            ToastUtils.showShort(objectBaseResponseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * 取关
     */
    private void cancelAttention(TextView Attention_tv) {
        // Mirror of setAttention. On code 0 the button returns to the follow prompt and selected
        // state, isFollow becomes 0 and result 300 is set.
        OkGo.<String>get("https://www.videoapp.example/fansFollow/cancelFollow/" + mCreateBy)
                .execute(new StringDialogCallback(PlayVideoActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        String decrypt = Base64Encrypt.decrypt(response.body());
                        BaseResponseModel<Object> objectBaseResponseModel = new Gson().fromJson(decrypt, type);
                        if (objectBaseResponseModel.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.following));
                            Attention_tv.setSelected(true);
                            mVideoInfo.setIsFollow(0);
                            Intent intent = new Intent();
                            intent.putExtra("videoinfo", mVideoInfo);
                            intent.putExtra("position", mPosition);
                            setResult(300, intent);
                        } else {
                            ToastUtils.showShort(objectBaseResponseModel.getMsg());
                        }

                    }
                });
    }

    private void showDelete() {
        // The dialog is not cancelable, so only its cancel and confirm buttons close it. It reuses
        // the dialog_clear_cache layout with the txt_117 title and a hidden second line.
        final AlertDialog level1Dialog = new AlertDialog.Builder(this).create();
        level1Dialog.setCancelable(false);
        View inflate_choice = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache, null);
        TextView dialog_title = inflate_choice.findViewById(R.id.dialog_title);
        dialog_title.setText(getResources().getString(R.string.txt_117));
        TextView dialog_session = inflate_choice.findViewById(R.id.dialog_session);
        dialog_session.setVisibility(View.GONE);
        View dialog_clearCache_cancel = inflate_choice.findViewById(R.id.dialog_clearCache_cancel);
        dialog_clearCache_cancel.setOnClickListener(v -> {
            level1Dialog.dismiss();
        });
        View dialog_clearCache_confirm = inflate_choice.findViewById(R.id.dialog_clearCache_confirm);
        dialog_clearCache_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level1Dialog.dismiss();
                // Deletion goes through Utils.setDeleteMedia with the delete URL and id. On code 0
                // result 311 carries only the position and the activity finishes. Another code
                // shows txt_90, and a non-200 reply is ignored silently.
                mUtils.setDeleteMedia("https://www.videoapp.example/contentVideo/delete/" + mId, mId + "", new StringDialogCallback(PlayVideoActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200)return;
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> objectBaseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (objectBaseResponseModel.getCode() == 0) {
                            setResult(311, new Intent().putExtra("position", mPosition));
                            finish();
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.txt_90));
                        }
                    }
                });
            }
        });
        level1Dialog.setView(inflate_choice);
        level1Dialog.show();
    }

    /**
     * Loads the video details and stores them in data, which enables sharing. isFirst true fills
     * every detail view including follow state, while false refreshes only the two counts.
     */
    private void requestDetails(boolean isFirst) {
        OkGo.<String>get("https://www.videoapp.example/contentVideo/detail/" + mId)
                .execute(new StringDialogCallback(PlayVideoActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200)return;
                        Log.e("videoDetail",Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<VideoDetailsInfo>>() {
                        }.getType();
                        BaseResponseModel<VideoDetailsInfo> objectBaseResponseModel = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (objectBaseResponseModel.getCode() == 0) {
                            data = objectBaseResponseModel.getData();
                            if (isFirst) {
                                mFabulousCount = data.getFabulousCount();
                                mCommentCount = data.getCommentCount();
                                // The browse count is shown followed by the txt_111 suffix.
                                tv_see_num.setText(data.getBrowseTimes() + getResources().getString(R.string.txt_111));
                                String createTime = data.getCreateTime();
                                String address = data.getAddress();
                                // The server's follow state replaces the one passed in. It is
                                // written back into mVideoInfo so that any later result 300
                                // carries it.
                                mIsFollow = data.getIsFollow();
                                Log.d("关注", "onSuccess: " + mIsFollow);
                                mVideoInfo.setIsFollow(mIsFollow);
                                if (mIsFollow == 0) {
                                    mAttention_tv.setText(getResources().getString(R.string.following));
                                    mAttention_tv.setSelected(true);
                                } else {
                                    mAttention_tv.setText(getResources().getString(R.string.Followed));
                                    mAttention_tv.setSelected(false);
                                }
                                refreshNum();
                                time_tv.setText(createTime);
                                tv_coordinate.setText(address);
                            } else {
                                mFabulousCount = data.getFabulousCount();
                                mCommentCount = data.getCommentCount();
                                refreshNum();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share flow receives its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The like label uses txt_112 when liked and txt_106 otherwise, followed by the count, which
     * is left out when 0. For example, 5 likes gives the label plus "5", and 0 gives the label
     * alone. The comment header shows txt_104 plus "(3)" for 3 comments and the plain text for 0.
     */
    public void refreshNum() {
        if (activity_playVideo_like_iv.isSelected())
            like_tv.setText(getResources().getString(R.string.txt_112) + (mFabulousCount == 0 ? "" : mFabulousCount));
        else
            like_tv.setText(getResources().getString(R.string.txt_106) + (mFabulousCount == 0 ? "" : mFabulousCount));
        tv_num.setText(mCommentCount == 0 ? getResources().getString(R.string.txt_104) : getResources().getString(R.string.txt_104) + "(" + mCommentCount + ")" );
        comment_tv.setText(getResources().getString(R.string.txt_107) + (mCommentCount == 0 ? "" : mCommentCount));
    }

    /**
     * Runs on the main thread for any posted EventCommentNum, whatever it contains. It reloads
     * page 1 and the counts, the same way pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNum(EventCommentNum eventCommentNum) {
        page = 1;
        requestComment();
        requestDetails(false);
    }


    private void initPlayer() {

        // Without a VideoInfo it shows a toast and returns before the player or orientationUtils
        // are set up. onBackPressed and onDestroy check orientationUtils for null for this reason.
        if (mVideoInfo == null) {
            ToastUtils.showShort(getResources().getString(R.string.txt_271));
            return;
        }
        // The video URL is used both as the share cover and, through loadCoverImage, as the
        // player's cover source.
        cover = mVideoInfo.getUrl();
        Log.e("hehe", " cover " + cover);
        // The Exo2 engine is selected through the static PlayerFactory before setUp creates the
        // playback for this URL.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Rotation stays off until onPrepared enables it, so turning the device before playback
        // starts does not trigger fullscreen.
        orientationUtils.setEnable(false);

        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.loadCoverImage(mVideoInfo.getUrl());
        videoPlayer.setUp(mVideoInfo.getUrl(), true, mVideoInfo.getTitle());

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    // Leaving fullscreen returns the orientation to portrait.
                    orientationUtils.backToProtVideo();
                }
            }
        });

        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            // Orientation is switched before the window fullscreen starts, with the action bar
            // hidden and the status bar shown.
            orientationUtils.resolveByClick();
            videoPlayer.startWindowFullscreen(mContext, true, false);
        });

        // The back button follows the player's control visibility. Delete shows with the controls
        // only when isMine is set and the user is also the creator, and it is hidden otherwise.
        videoPlayer.setOnToggleClick(visible -> {
            back_iv.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (isMine && mMyUserId == mCreateBy && visible){
                detele_tv.setVisibility(View.VISIBLE);
            }else {
                detele_tv.setVisibility(View.GONE);
            }
        });

        // Starts playback at once, without waiting for a tap.
        videoPlayer.startPlayLogic();
    }


    @Override
    public void onBackPressed() {
        // Orientation is reset first. If the player was in window fullscreen, backFromWindowFull
        // consumes the press and the activity stays open; otherwise the normal back handling
        // finishes it.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // getCurrentPlayer is used so that the fullscreen player instance, when showing, is the
        // one paused and resumed.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        // The EventBus subscription is removed here, matching its registration in onCreate. The
        // player is released only when it reached onPrepared.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bitmap != null) bitmap.recycle();
        if (isPlay) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, false);
        }
    }


    private void getVideoImg(String url) {
        new Thread(() -> {
            try {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(url, new HashMap<String, String>());
                bitmap = media.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
