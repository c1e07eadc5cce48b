/*
 * Shows one image-and-text post, with its nine-grid images, author, counts and follow state, and a
 * paged comment list that can be refreshed and extended. onCreate reads the launch extras and
 * loads the post header. Once that first header load succeeds, the comment list, its adapter and
 * the refresh listener are set up, the first comment page is fetched and a browse record is
 * posted. Like, comment, follow and delete requests change the shared counters and selected
 * states, and refreshNum redraws the labels from them. The EventBus event and pull-to-refresh both
 * restart paging and reload the counts.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.ParentCommentBean;
import com.telvenix.shuoshuosousou.bean.TeletextDataInfo;
import com.telvenix.shuoshuosousou.event.EventCommentNum;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.popupwindow.ReportDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.ShareUtils;
import com.telvenix.shuoshuosousou.utils.SoftHideKeyBoardUtil;
import com.telvenix.shuoshuosousou.utils.SoftKeyBoardListener;
import com.telvenix.shuoshuosousou.utils.UMShapeUtils;
import com.telvenix.shuoshuosousou.utils.Utils;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.telvenix.shuoshuosousou.widget.ninegrid.ImageInfo;
import com.telvenix.shuoshuosousou.widget.ninegrid.NineGridView;
import com.telvenix.shuoshuosousou.widget.ninegrid.preview.NineGridViewClickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server responses are run through Base64Encrypt.decrypt before they are parsed as JSON. Most
 * handlers treat a JSON code of 0 as success.
 */
public class PlayTeletextActivity extends BaseActivity {

    @BindView(R.id.playTeletext_rv)
    RecyclerView playTeletext_rv;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.activity_playTeletext_comment_srl)
    SmartRefreshLayout activity_playTeletext_comment_srl; //TODO 下拉刷新
    @BindView(R.id.activity_playTeletext_comment_Rl)
    RelativeLayout activity_playTeletext_comment_Rl; //TODO 底部评论布局


    /**
     * Holds the comment list shown by mQuickAdapter. Page 1 replaces its contents, later pages are
     * appended to it, and then the adapter is notified.
     */
    private List<ParentCommentBean.DataBean> mList = new ArrayList<>();  //TODO 评论咧也
    /**
     * Sent as contentType with comment requests and passed on to CommentDetailsActivity. The like,
     * trace and report requests pass the same value 3 as a literal.
     */
    private int mContentType = 3;  //TODO 分类Id
    /**
     * Current comment page, starting at 1. Load-more raises it before the request, and
     * rollBackPage lowers it again when that request fails.
     */
    int page = 1;
    Activity mContext;
    /**
     * Set from the launch extras in initView, so initView must run before any request that puts
     * this id in its URL or params.
     */
    private int mTeletextId;
    private boolean mIsMy;
    private Utils mUtils;
    /**
     * Author id from the header. It must be set before initHead compares it with mMyUserId, and it
     * is the target of the follow and unfollow requests.
     */
    private int mCreateBy;
    /**
     * Share text and cover image, copied from the header in initHead. Until that happens they stay
     * "" and null.
     */
    private String describe = "";
    private String cover;
    int mMyUserId;
    /**
     * Position passed in by the caller, or -1 if none was given. It is sent back unchanged in the
     * delete result.
     */
    private int mPosition;
    @BindView(R.id.playTeletext_main_LL)
    RelativeLayout playTeletext_main_LL;

    /**
     * Local counts shown by refreshNum. Like and comment actions change them directly, and a
     * header reload with isFirst false overwrites them with server values.
     */
    private int mCommentCount;
    private int mFabulousCount;

    /**
     * Bound to mList in requestHeadData and attached to the RecyclerView only after the first
     * header load succeeds.
     */
    private BaseQuickAdapter mQuickAdapter = new CommentAdapter(PlayTeletextActivity.this, R.layout.item_comment);

    /**
     * Opens the detail screen for the tapped parent comment. It passes author id and content id as
     * strings and contentType as an int, so the receiver must read them with the same types.
     */
    private OnItemClickListener mRvOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ParentCommentBean.DataBean dataBean = mList.get(position);
            getIntent().getStringExtra("authorId");
            startActivity(new Intent(mContext, CommentDetailsActivity.class).putExtra("data", dataBean)
                    .putExtra("authorId", "" + mCreateBy)
                    .putExtra("contentId", "" + mTeletextId)
                    .putExtra("contentType", mContentType));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks the views up
        // in this layout.
        setContentView(R.layout.activity_play_teletext);
        SoftHideKeyBoardUtil.assistActivity(this);
        mContext = this;
        initBase(mContext);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy. Without it, refreshNum(EventCommentNum) would get
        // no events.
        EventBus.getDefault().register(this);
        // Read before the header request so that initHead can hide the follow button on the user's
        // own post.
        mMyUserId =  SPUtils.getInstance().getInt("userid");
        initView();   //TODO 点击
        requestHeadData(true); //TODO 头部  page = 1; requestComment();
        // Keeps the send button disabled while the trimmed text is empty. For example, "   " gives
        // length 0, so the button stays disabled.
        playTeletext_comment_et.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String content) {
                String contentTrim = content.trim();
                tv_send.setEnabled(contentTrim.length() > 0);
            }
        });
    }

    @OnClick(R.id.tv_send)
    public void send() {
        // The text is trimmed and kept in a final local, so the callbacks can put it back after
        // the box has been cleared.
        final String commentContent = playTeletext_comment_et.getText().toString().trim();
        hideKeyboard(playTeletext_comment_et);
        // The box is cleared before the request is sent. A non-200 response or an error puts the
        // saved text back.
        playTeletext_comment_et.setText("");
        OkGo.<String>post("https://www.app-host.example/comment/add")
                .params("contentType", mContentType)
                .params("content", commentContent)
                .params("contentId", mTeletextId)
                .params("parentId", 0)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 response puts the typed text back into the cleared box.
                        if (response.code() != 200) {
                            Log.d("addComment", "onSuccess: " + response.body());
                            playTeletext_comment_et.setText(commentContent);
                            ToastUtils.showShort(getResources().getString(R.string.txt_42));
                            return;
                        }
                        // On success the body is decrypted and its numeric "data" field is passed
                        // to AppTools.showGoldHint with type 1.
                        String data = Base64Encrypt.decrypt(response.body());
                        Log.d("addComment", "onSuccess: " + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // If parsing fails here, the exception is only printed. The comment
                            // count is still raised and the list is still reloaded below.
                            double dataBean = jsonObject.getDouble("data");
                            AppTools.showGoldHint(PlayTeletextActivity.this, 1, dataBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The count is raised locally instead of being fetched, and only the
                        // comment_tv text is changed here. The next refreshNum call redraws it
                        // with its label.
                        mCommentCount++;
                        comment_tv.setText(mCommentCount + "");
                        // The list restarts at page 1, so the new comment appears after a full
                        // reload of the first page.
                        page = 1;
                        requestComment();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        playTeletext_comment_et.setText(commentContent);
                        ToastUtils.showShort(getResources().getString(R.string.txt_42));
                    }
                });
    }

    @BindView(R.id.playTeletext_commentInput_LL)
    LinearLayout playTeletext_commentInput_LL; ///TODO 底部评论框
    @BindView(R.id.playTeletext_comment_et)
    EditText playTeletext_comment_et;  //TODO 评论框
    @BindView(R.id.tv_send)
    TextView tv_send;   //TODO 发送

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // The id is read from the extras bundle, not with getIntExtra like the other two values,
        // so it gets 0 if the key is missing.
        mTeletextId = bundle.getInt("teletextId");
        mIsMy = getIntent().getBooleanExtra("isMy", false);
        mPosition = getIntent().getIntExtra("position", -1);
        // The delete action is shown only when the caller marks the post as the user's own.
        if (mIsMy) {
            detele_tv.setVisibility(View.VISIBLE);
        } else {
            detele_tv.setVisibility(View.GONE);
        }
        playTeletext_comment_LL.setOnClickListener(mOnClickListener);
        activity_playTeletext_like_ll.setOnClickListener(mOnClickListener);
        share_ll.setOnClickListener(mOnClickListener);
        playTeletext_complaint_LL.setOnClickListener(mOnClickListener);
        detele_tv.setOnClickListener(mOnClickListener);
        mUtils = new Utils(this);
        back_iv.setOnClickListener(mOnClickListener);
    }

    /**
     * 获取头部数据
     */
    final void requestHeadData(boolean isFirst) {
        // Fetches the post header. When isFirst is true, it is also passed to the callback and
        // runs the one-time setup. When isFirst is false, only the like and comment counts are
        // refreshed.
        OkGo.<String>get("https://www.app-host.example/contentGraphic/detail/" + mTeletextId)
                .execute(new StringDialogCallback(mContext, isFirst) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 response, or a JSON code other than 0, ends the request
                        // without changing the screen.
                        if (response.code() != 200) {
                            return;
                        }
                        Log.e("etailmTeletextId", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<TeletextDataInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<TeletextDataInfo> fromJson = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (fromJson.getCode() == 0) {
                            TeletextDataInfo data = fromJson.getData();
                            if (isFirst) {
                                // mCreateBy must be set before initHead, which compares it with
                                // the current user id.
                                mCreateBy = data.getCreateBy();
                                initHead(data);
                                // mList is handed to the adapter once, here. Later code changes
                                // mList in place and calls notifyDataSetChanged instead of passing
                                // in a new list.
                                mQuickAdapter.setNewData(mList);
                                mQuickAdapter.setOnItemClickListener(mRvOnItemClickListener);
                                // Item decoration is added only in this isFirst branch, so
                                // repeated refreshes do not stack dividers.
                                playTeletext_rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
                                playTeletext_rv.setAdapter(mQuickAdapter);
                                activity_playTeletext_comment_srl.setOnRefreshLoadMoreListener(mOnRefreshLoadMoreListener);
                                // The first comment page is requested only after initHead has
                                // assigned tv_num, which refreshNum needs when comments arrive.
                                requestComment();
                                addTrace("" + mTeletextId);
                            } else {
                                // Refresh path: only the counters change. Images, author and
                                // follow state stay as they were first drawn.
                                mCommentCount = data.getCommentCount();
                                mFabulousCount = data.getFabulousCount();
                                refreshNum();
                            }
                        }
                    }
                });
    }

    private void addTrace(String mTeletextId) {
        // Records that the post was browsed, using content type 3. The response is not used.
        OkGo.<String>post("https://www.app-host.example/browseRecord/add")
                .params("contentId", mTeletextId)
                .params("contentType", 3)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * 隐藏软件盘
     *
     * @param view
     */
    public void hideKeyboard(View view) {
        // Hides the soft keyboard using the window token of the given view.
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Assigned only in initHead. refreshNum writes to it, so refreshNum can only run after the
     * first header load.
     */
    private TextView tv_num;

    //TODO 九宫格
    private void initHead(TeletextDataInfo data) {
        // Each image URL is used as both thumbnail and full-size URL in the nine-grid.
        List<ImageInfo> imageInfo = new ArrayList<>();

        tv_num = findViewById(R.id.tv_num);
        TextView tv_coordinate = findViewById(R.id.tv_coordinate);
        TextView tv_see_num = findViewById(R.id.tv_see_num);
        tv_coordinate.setText(data.getAddress());
        // The browse count is placed before the txt_105 string, for example 12 followed by that
        // text.
        tv_see_num.setText(data.getBrowseTimes() + getResources().getString(R.string.txt_105));

        NineGridView playTeletext_nineGrid = findViewById(R.id.playTeletext_nineGrid);
        List<TeletextDataInfo.ImagesBean> list = data.getImages();
        for (TeletextDataInfo.ImagesBean imagesBean : list) {
            ImageInfo img = new ImageInfo();
            img.setThumbnailUrl(imagesBean.getUrl());
            img.setBigImageUrl(imagesBean.getUrl());
            imageInfo.add(img);
        }

        describe = data.getContent();
        // The share cover is the thumbnail of the first image.
        cover = imageInfo.get(0).thumbnailUrl;

        NineGridViewClickAdapter ninePicturesLayoutEventAdapter = new NineGridViewClickAdapter(mContext, imageInfo);
        playTeletext_nineGrid.setAdapter(ninePicturesLayoutEventAdapter);
        ImageView playTeletext_head_iv = findViewById(R.id.playTeletext_head_iv);
        Glide.with(mContext)
                .load(data.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.icon_placeholder_head)
                .error(R.mipmap.icon_placeholder_head)
                .into(playTeletext_head_iv);

        ImageView manageType_iv = findViewById(R.id.manageType_iv);
        // Chooses the badge from manageType: 1 and 2 show different icons, while 0 and any other
        // value hide it.
        switch (data.getManageType()) {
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

        TextView playTeletext_name_tv = findViewById(R.id.playTeletext_name_tv);
        playTeletext_name_tv.setText(data.getNickName());

        TextView playTeletext_time_tv = findViewById(R.id.playTeletext_time_tv);
        playTeletext_time_tv.setText(data.getCreateTime());

        TextView playTeletext_data_tv = findViewById(R.id.playTeletext_data_tv);
        playTeletext_data_tv.setText(data.getContent());
        String isFabulous = data.getIsFabulous();
        // A like flag of "" or "0" leaves the like icon unselected. Any other value selects it,
        // and refreshNum picks its label from that selected state.
        if ("".equals(isFabulous) || "0".equals(isFabulous)) {
            playTeletext_like_iv.setSelected(false);
        } else {
            playTeletext_like_iv.setSelected(true);
        }

        // The bottom comment bar appears only once the header has loaded.
        activity_playTeletext_comment_Rl.setVisibility(View.VISIBLE);
        
        TextView Attention_tv = findViewById(R.id.Attention_tv);   //TODO 关注
        // On the user's own post the follow button is INVISIBLE, not GONE, so it keeps its space
        // in the layout.
        if (mMyUserId == mCreateBy) { //TODO 自己的内容不显示关注
            Attention_tv.setVisibility(View.INVISIBLE);
        } else {
            Attention_tv.setVisibility(View.VISIBLE);
        }
        // The selected state decides which request a tap sends. Selected means not yet followed,
        // so a tap follows. Unselected means already followed, so a tap unfollows.
        Attention_tv.setOnClickListener(v -> {
            if (Attention_tv.isSelected()) {
                setAttention(Attention_tv);
            } else {
                cancelAttention(Attention_tv);
            }
        });
        // isFollow 0 shows the follow label in the selected state. Any other value shows the
        // followed label in the unselected state.
        if (data.getIsFollow() == 0) {
            Attention_tv.setText(getResources().getString(R.string.following));
            Attention_tv.setSelected(true); //True：关注，False：已关注
        } else {
            Attention_tv.setText(getResources().getString(R.string.Followed));
            Attention_tv.setSelected(false); //True：关注，False：已关注
        }

        // The counters are taken from the first header load before the labels are drawn.
        mCommentCount = data.getCommentCount();
        mFabulousCount = data.getFabulousCount();

        refreshNum();
    }

    /**
     * 请求评论
     */
    final void requestComment() {
        // The page is captured at send time. The callbacks compare it with the live page, to drop
        // stale results and to roll back only the request that failed.
        final int requestPage = page;
        OkGo.<String>post("https://www.app-host.example/comment/getParentComment")
                .params("contentId", mTeletextId)
                .params("contentType", mContentType)
                .params("page", requestPage)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Both indicators are finished on every outcome, so the refresh or
                        // load-more spinner never stays visible.
                        activity_playTeletext_comment_srl.finishRefresh();
                        activity_playTeletext_comment_srl.finishLoadMore();
                        if (response.code() != 200) {
                            Log.d("getParentComment", "onSuccess: " + response.body());
                            rollBackPage(requestPage);
                            return;
                        }
                        // A response for a page that is no longer current is discarded. For
                        // example, if a pull-to-refresh sets page to 1 while page 3 is loading,
                        // the page-3 result is ignored.
                        if (requestPage != page) {
                            return;
                        }
                        String data = Base64Encrypt.decrypt(response.body());
                        Log.d("getParentComment", "onSuccess: " + data);
                        ParentCommentBean parentCommentBean = new Gson().fromJson(data, ParentCommentBean.class);
                        if (parentCommentBean.getCode() == 0) {
                            List<ParentCommentBean.DataBean> dataBeans = parentCommentBean.getData();
                            // An empty page marks the list as having no more data, so further
                            // load-more gestures are stopped.
                            if(dataBeans.size() == 0)  activity_playTeletext_comment_srl.finishLoadMoreWithNoMoreData();
                            // Page 1 replaces the list, while higher pages are appended.
                            if (page == 1) {
                                mList.clear();
                                mList.addAll(dataBeans);
                            } else {
                                mList.addAll(dataBeans);
                            }
                            // TODO 刷新评论数据
                            refreshNum();
                            mQuickAdapter.notifyDataSetChanged();
                        } else {
                            // A JSON code other than 0 counts as a failure and undoes the page
                            // increment.
                            rollBackPage(requestPage);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        activity_playTeletext_comment_srl.finishRefresh();
                        activity_playTeletext_comment_srl.finishLoadMore();
                        Log.d("getParentComment", "onError: " + response.body());
                        rollBackPage(requestPage);
                    }
                });
    }

    private void rollBackPage(int requestPage) {
        // Undoes a failed load-more only while that request's page is still current and above 1.
        // For example, page 3 fails and page goes back to 2, so the next load-more asks for 3
        // again. A failed page 1, or a page already reset by a refresh, is left alone.
        if (page == requestPage && requestPage > 1) {
            page--;
        }
    }

    @BindView(R.id.playTeletext_like_iv)
    ImageView playTeletext_like_iv;  //TODO 点赞
    @BindView(R.id.activity_playTeletext_like_ll)  //TODO 点赞布局
            LinearLayout activity_playTeletext_like_ll;
    @BindView(R.id.playTeletext_complaint_LL) //TODO 举报
            LinearLayout playTeletext_complaint_LL;
    @BindView(R.id.playTeletext_comment_LL) //TODO 评论
            LinearLayout playTeletext_comment_LL;
    @BindView(R.id.share_ll)  //TODO 分享
            LinearLayout share_ll;
    /**
     * Handles a tap on any of the bound action views, dispatching on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.playTeletext_comment_LL:
                    // Shows the input row and keyboard, and registers the keyboard listener so the
                    // row hides again when the keyboard closes. The listener is registered again
                    // on each tap.
                    playTeletext_commentInput_LL.setVisibility(View.VISIBLE);
                    showSoftInputFromWindow(playTeletext_comment_et);
                    SoftKeyBoardListener.setListener(PlayTeletextActivity.this, onSoftKeyBoardChangeListener);
                    break;
                case R.id.activity_playTeletext_like_ll:
                    // The like icon's selected state picks the endpoint: selected sends cancel,
                    // unselected sends add. Both use content type 3.
                    PostRequest<String> stringPostRequest = playTeletext_like_iv.isSelected() ? OkGo.<String>post("https://www.app-host.example/fabulous/cancel") : OkGo.<String>post("https://www.app-host.example/fabulous/add");
                    stringPostRequest.params("contentType", 3)
                            .params("contentId", mTeletextId)
                            .execute(new StringDialogCallback(mContext, false) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    super.onSuccess(response);
                                    String body = response.body();
                                    String data = Base64Encrypt.decrypt(body);
                                    Log.d("addFabulous", "onSuccess: " + data);
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            // On code 0 the like state flips and the count is
                                            // adjusted. For example, selected with 5 likes becomes
                                            // unselected with 4.
                                            if (playTeletext_like_iv.isSelected()) {
                                                //是选中的，说明要取消点赞，所以-1
                                                mFabulousCount--;
                                                playTeletext_like_iv.setSelected(false);
                                            } else {
                                                mFabulousCount++;
                                                playTeletext_like_iv.setSelected(true);

                                            }
                                            refreshNum();
                                        } else {
                                            // On a JSON code other than 0, the server's msg is
                                            // shown and the like state is left unchanged.
                                            String msg = jsonObject.getString("msg");
                                            ToastUtils.showLong(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    break;

                case R.id.share_ll:  //TODO 分享
                    // The share helper is created on first use and then reused. It takes describe
                    // and cover as they are at that moment, so it keeps values from the first tap.
                    if (mUmShapeUtils != null) {
                        mUmShapeUtils.open();
                    } else {
                        mUmShapeUtils = new UMShapeUtils(PlayTeletextActivity.this, mTeletextId + "", describe, R.drawable.ic_share_logo,
                                cover,getResources().getString(R.string.txt_241), mTeletextId + "", 3, false);
                        mUmShapeUtils.init();
                        mUmShapeUtils.open();
                    }
                    break;
                case R.id.playTeletext_complaint_LL:
                    // Reports this post, using content type 3.
                    ReportDialog dialog = new ReportDialog(mContext, mTeletextId, 3);
                    dialog.show();
                    break;
                case R.id.detele_tv:
                    showDelete();
                    break;
                default:
                    break;
            }
        }
    };
    @BindView(R.id.detele_tv) //TODO 删除
            TextView detele_tv;
    @BindView(R.id.like_tv)  //TODO 点赞数量
            TextView like_tv;
    @BindView(R.id.comment_tv)  //TODO 评论数量
            TextView comment_tv;

    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {

        }

        @Override
        public void keyBoardHide(int height) {
            // When the keyboard closes, the input row is hidden again.
            playTeletext_commentInput_LL.setVisibility(View.GONE);
        }
    };

    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page is raised before the request, and rollBackPage lowers it if the request
            // fails.
            page++;
            requestComment();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh resets paging, reloads page 1 and reloads the header in counts-only
            // mode.
            page = 1;
            requestComment();
            requestHeadData(false);
        }
    };

    /*TODO 软键盘监听*/
    private TextView.OnEditorActionListener mOnEditorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            send();
            return true;
        }
        return false;
    };

    /*TODO分享*/
    private UMShapeUtils mUmShapeUtils;

    private boolean mInitPopWindow; //TODO 分享
    private PopupWindow mPopupWindow; //TODO 分享
    private View.OnClickListener mOnShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //QQ好友
                case R.id.share_qq_ll:
                    ShareUtils.shareWeb(PlayTeletextActivity.this, "http://h5.app-host.example/share/code.html", getResources().getString(R.string.txt_269), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.QQ);
                    break;
                case R.id.share_wx_ll:
                    ShareUtils.shareWeb(PlayTeletextActivity.this, "http://h5.app-host.example/share/code.html", getResources().getString(R.string.txt_269), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_friends_ll:
                    ShareUtils.shareWeb(PlayTeletextActivity.this, "http://h5.app-host.example/share/code.html", getResources().getString(R.string.txt_269), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_sina_ll:

                    ShareUtils.shareWeb(PlayTeletextActivity.this, "http://h5.app-host.example/share/code.html", getResources().getString(R.string.txt_269), getResources().getString(R.string.txt_241), "", R.mipmap.ic_logo, SHARE_MEDIA.SINA);


                    mPopupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * 分享设置PopWindow
     */
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
            inflate.findViewById(R.id.share_wx_ll).setOnClickListener(mOnShareClickListener);  //微信好友
            inflate.findViewById(R.id.share_qq_ll).setOnClickListener(mOnShareClickListener);   //QQ好友
            inflate.findViewById(R.id.share_friends_ll).setOnClickListener(mOnShareClickListener);    //微信朋友圈
            inflate.findViewById(R.id.share_sina_ll).setOnClickListener(mOnShareClickListener);
            mPopupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            //popWindow消失监听方法
            mPopupWindow.setOnDismissListener(() -> {
                backgroundAlpha(1f);
            });
            mInitPopWindow = true;
        }
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(playTeletext_main_LL, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window's alpha, where 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 设置关注
     */
    private void setAttention(TextView Attention_tv) {
        // Follows the post author. On code 0 the button switches to its followed label and
        // unselected state, and otherwise the server's msg is shown.
        OkGo.<String>get("https://www.app-host.example/fansFollow/followUser/" + mCreateBy)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<Object> fromJson = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (fromJson.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.Followed));
                            Attention_tv.setSelected(false); //True：关注，False：已关注
                        } else {
                            ToastUtils.showShort(fromJson.getMsg());
                        }
                    }

                });
    }

    /**
     * 取消关注
     */
    private void cancelAttention(TextView Attention_tv) {
        // Unfollows the post author. On code 0 the button goes back to its follow label and
        // selected state, and otherwise the server's msg is shown.
        OkGo.<String>get("https://www.app-host.example/fansFollow/cancelFollow/" + mCreateBy)
                .execute(new StringDialogCallback(this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<Object> fromJson = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (fromJson.getCode() == 0) {
                            Attention_tv.setText(getResources().getString(R.string.following));
                            Attention_tv.setSelected(true); //True：关注，False：已关注
                        } else {
                            ToastUtils.showShort(fromJson.getMsg());
                        }
                    }
                });
    }


    /**
     * 自定义删除Dialog
     */
    private void showDelete() {
        final AlertDialog customizeDialog =
                new AlertDialog.Builder(this).create();
        // The dialog cannot be dismissed by cancelling, so it closes only through its own cancel
        // or confirm buttons.
        customizeDialog.setCancelable(false);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_clear_cache, null);
        TextView dialog_title = dialogView.findViewById(R.id.dialog_title);
        dialog_title.setText(getResources().getString(R.string.txt_116));
        TextView dialog_session = dialogView.findViewById(R.id.dialog_session);
        // Only the title is used, so the second text line of the reused layout is hidden.
        dialog_session.setVisibility(View.GONE);
        dialogView.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> customizeDialog.dismiss());
        dialogView.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the delete request is sent.
                customizeDialog.dismiss();
                mUtils.setDeleteMedia("https://www.app-host.example/contentGraphic/delete/" + mTeletextId, mTeletextId + "", new StringDialogCallback(PlayTeletextActivity.this, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) return;
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseResponseModel<Object> fromJson = gson.fromJson(Base64Encrypt.decrypt(response.body()), type);
                        if (fromJson.getCode() == 0) {
                            // On success the screen finishes with result code 310 and the position
                            // it was opened with. A non-200 response does nothing, and a JSON code
                            // other than 0 shows a toast.
                            setResult(310, new Intent().putExtra("position", mPosition));
                            finish();
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.txt_90));
                        }
                    }

                });
            }
        });
        customizeDialog.setView(dialogView);
        customizeDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share API, so share flows started from this
        // screen get their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    public void refreshNum() {
        // Chooses the like label from the icon's selected state and shows no number when the count
        // is 0. For example, 0 shows the label alone and 8 shows the label followed by 8.
        if (playTeletext_like_iv.isSelected()) {
            like_tv.setText(getResources().getString(R.string.txt_112) + (mFabulousCount == 0 ? "" : mFabulousCount));
        } else {
            like_tv.setText(getResources().getString(R.string.txt_106) + (mFabulousCount == 0 ? "" : mFabulousCount));
        }

        // The list title gets the count in parentheses only when it is above zero. For example, 0
        // shows the title alone and 7 shows the title followed by "(7)".
        tv_num.setText(mCommentCount == 0 ? getResources().getString(R.string.txt_104) : getResources().getString(R.string.txt_104) + "(" + mCommentCount + ")");


        comment_tv.setText(getResources().getString(R.string.txt_107) + (mCommentCount == 0 ? "" : mCommentCount));
    }


    /**
     * 接收  EventBus  数据
     *
     * @param notifyData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNum(EventCommentNum notifyData) {
        // Runs on the main thread when another screen posts EventCommentNum. Like pull-to-refresh,
        // it reloads comment page 1 and the header counts.
        page = 1;
        requestComment();
        requestHeadData(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus no longer calls a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
