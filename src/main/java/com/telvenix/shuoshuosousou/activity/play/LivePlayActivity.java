/*
 * Plays a live stream for the live ID passed in the "markerId" extra. It shows chat messages and
 * the audience, lets the viewer follow the anchor, and, when the live has a menu, offers a goods
 * cart that leads to an order screen. onCreate only registers with EventBus and calls
 * requestDetails. A successful reply stores liveDetailsBean and runs init, which sets the player
 * options, opens the WebSocket and calls getData for anchor info; requestGoods and requestMerchant
 * then fill the goods adapter and the merchant fee. Cart entries are the same LiveGoodsBean
 * objects held in goodsList, so a count changed through either list shows in both, and each change
 * ends in setPriceText.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.search.SubmitOrderByLiveActivity;
import com.telvenix.shuoshuosousou.adapter.GoodsAdapter;
import com.telvenix.shuoshuosousou.adapter.LiveAudienceListAdapter;
import com.telvenix.shuoshuosousou.adapter.LivePlayBarrageAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AnchorInfoBean;
import com.telvenix.shuoshuosousou.bean.LiveDetailsBean;
import com.telvenix.shuoshuosousou.bean.LiveGoodsBean;
import com.telvenix.shuoshuosousou.bean.LivePlayBarrageBean;
import com.telvenix.shuoshuosousou.bean.MerchantDetailBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.service.FloatingWindowService;
import com.telvenix.shuoshuosousou.socket.SocketClient;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.DoubleOperationUtil;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.utils.SoftHideKeyBoardUtil;
import com.velratix.ryim.utils.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.enums.ReadyState;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Chat list, filled from mBarrageList by getEventBusMsg; tapping a row copies its message into
     * the input box.
     */
    @BindView(R.id.lv_live_play_barrage)
    ListView mLvLivePlayBarrage;
    @BindView(R.id.et_live_play_commit)
    EditText mEt_live_play_commit;
    /**
     * Request code for both order launches of SubmitOrderByLiveActivity; onActivityResult only
     * acts on request code 1, so results under this code are ignored.
     */
    private static final int GOODSLIVE = 309;
    @BindView(R.id.iv_add_cart)
    ImageView ivAddCart;
    /**
     * Public and bound by findViewById in onCreate rather than by ButterKnife; it is configured
     * and given its URL only in init, after the details request succeeds.
     */
    public StandardGSYVideoPlayer videoPlayer;

    /**
     * Null until requestDetails succeeds; init, the goods and merchant requests and the order
     * intents all read it, so they must run after that reply.
     */
    private LiveDetailsBean liveDetailsBean;

    private LiveAudienceListAdapter mLiveAudienceListAdapter;
    private RoundedImageView mIv_anchor_header;
    private TextView mTv_anchor_name;
    private TextView mTv_anchor_higholnum;
    private TextView mTv_anchor_attention;
    private LivePlayBarrageAdapter mLivePlayBarrageAdapter;
    /**
     * Every chat event is appended here and never trimmed; the adapter is handed this list again
     * after each append.
     */
    private ArrayList<LivePlayBarrageBean> mBarrageList;
    /**
     * Created and connected in init; sends go through it only when its state is OPEN, and onStop
     * closes it.
     */
    private SocketClient mSocketClient;
    private String mWsurl;
    /**
     * 1 means the viewer follows the anchor; set by getData and flipped by onClick after a
     * successful follow or unfollow call.
     */
    private int mIsFollow;
    /**
     * Anchor user ID from getData, used to drop the anchor from the audience row and to build the
     * follow URLs.
     */
    private int mAnchorId;
    private RelativeLayout mRl_anchor;
    private TextView mTv_empty;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_live_play_send)
    TextView mTv_live_play_send;
    /**
     * Live ID from the launching intent, 0 when absent; it goes into every live request, the
     * WebSocket path and the floating-window service.
     */
    private int mMarkerId;
    /**
     * Rebuilt on each showGoodsPop call; the cancel button in its content dismisses it.
     */
    CustomPopWindow goodsPopupWindow;//购物车
    /**
     * Created by requestGoods when the goods reply arrives; until then it is null and the goods
     * popup's list is given no adapter.
     */
    private GoodsAdapter addGoodsAdapter;//添加购物车
    /**
     * Cart detail popup, built once by showPopupWindow and reused.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set once showPopupWindow has built mPopupWindow, so its view and listeners are created only
     * once.
     */
    private boolean mInitPopWindow;
    /**
     * Views from the goods popup, found in handleLogic and then written by setPriceText; each new
     * popup replaces them.
     */
    private RelativeLayout ordering_submitOrder_rl;
    private TextView tv_shop_cart_num, tv_price;
    /**
     * Tableware fee and shop name from requestMerchant; they stay 0 and null until that reply
     * arrives and are passed to the order screen.
     */
    private double mTablewarePrice;
    private String mName;
    /**
     * The m3u8 pull URL; the player itself uses the RTMP URL, and this one is passed to the
     * floating window on back.
     */
    private String mSource1;
    @BindView(R.id.iv_live_play_back)
    ImageView mIvLivePlayBack;
    /**
     * Backs the horizontal audience row; getEventBusMsg replaces its contents, and getData removes
     * the anchor from it.
     */
    private List<LivePlayBarrageBean.OnlineUserBean> mOnlineUserBeanList = new ArrayList<>();
    /**
     * The cart, holding the same bean instances as goodsList, each carrying its own count; addCart
     * and removeCart keep it in step.
     */
    private List<LiveGoodsBean> cartList = new ArrayList<>();//购物车集合
    private List<LiveGoodsBean> goodsList = new ArrayList<>();//商品集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        // Transparent status bar with light icons, with the view R.id.statubar padded below it.
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.black).titleBar(R.id.statubar).statusBarDarkFont(false).init();
        SoftHideKeyBoardUtil.assistActivity(this);  //解决软键盘顶起布局问题

        ButterKnife.bind(this);
        videoPlayer = findViewById(R.id.videoPlayer);
        // All setup beyond view binding waits for the details reply.
        mMarkerId = getIntent().getIntExtra("markerId", 0);

        // Registered before any details arrive; because getEventBusMsg is sticky, a chat event
        // posted earlier is delivered at this point.
        EventBus.getDefault().register(this);
        requestDetails();
    }

    /**
     * Builds the playback and chat UI from liveDetailsBean, so it must run only after
     * requestDetails has set that bean. It gathers the anchor views, sets the decoder options,
     * points the player at the RTMP URL, sets up the audience and chat adapters, opens the
     * WebSocket, requests the anchor info, and wires the keyboard send action.
     */
    private void init() {
        mIv_anchor_header = findViewById(R.id.iv_anchor_header);
        mTv_anchor_name = findViewById(R.id.tv_anchor_name);
        mTv_anchor_higholnum = findViewById(R.id.tv_anchor_higholnum);
        mTv_anchor_attention = findViewById(R.id.tv_anchor_attention);
        mTv_anchor_attention.setOnClickListener(this);
        mRl_anchor = findViewById(R.id.rl_anchor);
        mTv_empty = findViewById(R.id.tv_empty);


        // Decoder options for the ijk player, collected into one list and stored on the
        // GSYVideoManager singleton before setUp below; they cover transport, timeouts, buffering
        // and probing.
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        VideoOptionModel videoOptionModel2 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        list.add(videoOptionModel2);
        VideoOptionModel videoOptionModel3 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video");
        list.add(videoOptionModel3);
        VideoOptionModel videoOptionModel4 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000);
        list.add(videoOptionModel4);
        VideoOptionModel videoOptionModel5 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316);
        list.add(videoOptionModel5);
        VideoOptionModel videoOptionModel6 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1);
        list.add(videoOptionModel6);
        VideoOptionModel videoOptionModel7 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        list.add(videoOptionModel7);
        VideoOptionModel videoOptionModel8 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        list.add(videoOptionModel8);
        VideoOptionModel videoOptionModel9 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        list.add(videoOptionModel9);
        GSYVideoType.setShowType(4);
        VideoOptionModel videoOptionModel10 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        list.add(videoOptionModel10);

        GSYVideoManager.instance().setOptionModelList(list);

        // Read here only for logging; the WebSocket path reads the same preference again below.
        int userId = SPUtils.getInstance().getInt("userid");
        mSource1 = liveDetailsBean.getPullUrlM3u8();
        Log.e("liveplay_source1", StringUtils.isEmpty(mSource1) ? "" : mSource1);


        // Playback uses the RTMP URL; the true argument is the player's cache flag, and the title
        // is empty and then hidden.
        videoPlayer.setUp(liveDetailsBean.getPullUrlRtmp(),
                true, "");
        Log.d("直播", "init: " + mMarkerId + ":" + userId);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvList.setLayoutManager(linearLayoutManager);

        // The adapter is given mOnlineUserBeanList itself, so getEventBusMsg can change that list
        // and call notifyDataSetChanged.
        mLiveAudienceListAdapter = new LiveAudienceListAdapter(this, R.layout.item_live_play_list, mOnlineUserBeanList);
        mRvList.setAdapter(mLiveAudienceListAdapter);


        //弹幕
        mLivePlayBarrageAdapter = new LivePlayBarrageAdapter(this);
        mLvLivePlayBarrage.setAdapter(mLivePlayBarrageAdapter);
        mBarrageList = new ArrayList<>();


        //ws://{server_uri}/AppWS/sosolive{markerId}/{userId}
        int wsUserId = SPUtils.getInstance().getInt("userid");
        //markerId 直播ID
        //userId   登录用户ID
        mWsurl = "ws://203.0.113.10:8080/AppWS/sosolive" + mMarkerId + "/" + wsUserId;
        try {
            mSocketClient = new SocketClient(new URI(mWsurl));
            // connect starts the handshake, so the state logged on the next line may not yet be
            // OPEN.
            mSocketClient.connect();
            Log.d("SocketClient", "onViewClicked: " + mSocketClient.getReadyState().name());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        // Requested only after the audience adapter exists, because the reply removes the anchor
        // from that adapter's data.
        getData();

        mEt_live_play_commit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same rules as the send button: empty text is ignored, and a socket that is not
                // OPEN gets a toast and a reconnect, and the typed text stays unsent.
                if (actionId == EditorInfo.IME_ACTION_SEND) {//输入法右下角的发送键
                    String trim = mEt_live_play_commit.getText().toString().trim();
                    if ("".equals(trim)) {
                        return false;
                    }
                    Log.d("SocketClient", "onViewClicked: " + mSocketClient.getReadyState().name());
                    if (!(mSocketClient.getReadyState().equals(ReadyState.OPEN))) {
                        ToastUtils.showLong(getResources().getString(R.string.txt_262));
                        mSocketClient.reconnect();
                        return false;
                    }
                    mSocketClient.send(trim);
                    mEt_live_play_commit.setText("");

                }
                // Returns false in every case, so the keyboard's default handling of the action
                // still runs.
                return false;
            }
        });


    }

    /**
     * Fetches the anchor and stream status for this live. A status of 0 hides the player and
     * anchor bar and shows the empty view. Any other status fills the anchor name, avatar and
     * follow button, removes the anchor from the audience row, and starts playback. A response
     * whose code is not 200, or a body whose decrypted JSON lacks the expected fields, leaves the
     * views as they were.
     */
    private void getData() {
        GetRequest<String> liveInfo_request = OkGo.<String>get("https://api.live-shop.example/live/liveInfo")
                .params("markerId", mMarkerId);

        liveInfo_request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String body = response.body();
                    // Responses arrive encrypted and are decrypted before parsing; the same step
                    // appears in every request in this class.
                    String decrypt = Base64Encrypt.decrypt(body);
                    Log.e("getLiveInfo", decrypt + mMarkerId);
                    try {

                        JSONObject jsonObject = new JSONObject(decrypt);
                        JSONObject data1 = jsonObject.getJSONObject("data");
                        int status = data1.getInt("status");
                        if (status == 0) {
                            videoPlayer.setVisibility(View.GONE);
                            mRl_anchor.setVisibility(View.GONE);
                            mTv_empty.setVisibility(View.VISIBLE);
                        } else {
                            AnchorInfoBean anchorInfoBean = new Gson().fromJson(decrypt, AnchorInfoBean.class);
                            AnchorInfoBean.DataBean data = anchorInfoBean.getData();
                            String avatar = data.getAvatar();
                            int fansCount = data.getFansCount();
                            mIsFollow = data.getIsFollow();
                            String nickName = data.getNickName();
                            mAnchorId = data.getUserId();

                            List<LivePlayBarrageBean.OnlineUserBean> data2 = mLiveAudienceListAdapter.getData();
                            // Scans the audience list by index and removes the entry whose user ID
                            // equals the anchor's.
                            for (int i = 0; i < data2.size(); i++) {
                                int userId = data2.get(i).getUserId();
                                if (mAnchorId == userId) {
                                    mLiveAudienceListAdapter.remove(i);
                                }
                            }
                            Glide.with(LivePlayActivity.this).load(avatar).into(mIv_anchor_header);
                            mTv_anchor_name.setText(nickName);
                            // Both branches set the same label; only the background tells followed
                            // (gray) from not followed (red).
                            if (mIsFollow == 1) {
                                mTv_anchor_attention.setText(getResources().getString(R.string.following));
                                mTv_anchor_attention.setBackgroundResource(R.drawable.shape_live_play_gray_bg);
                            } else {
                                mTv_anchor_attention.setText(getResources().getString(R.string.following));
                                mTv_anchor_attention.setBackgroundResource(R.drawable.shape_live_play_red_text_bg);

                            }
                            // Playback starts only here, once the stream is known to be live;
                            // onResume also calls startPlayLogic.
                            videoPlayer.startPlayLogic();
                            videoPlayer.setVisibility(View.VISIBLE);
                            mRl_anchor.setVisibility(View.VISIBLE);
                            mTv_empty.setVisibility(View.GONE);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when the details request has not yet succeeded. Nothing here reopens the socket on
        // resume; the send paths call reconnect when the state is not OPEN.
        if (mSocketClient != null) {
            mSocketClient.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.startPlayLogic();
    }

    @OnClick({R.id.tv_live_play_send, R.id.iv_add_cart, R.id.iv_live_play_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // The text is sent as is over the WebSocket and the box is cleared only after a send.
            case R.id.tv_live_play_send:
                String trim = mEt_live_play_commit.getText().toString().trim();
                if ("".equals(trim)) {
                    return;
                }
                Log.d("SocketClient", "onViewClicked: " + mSocketClient.getReadyState().name());
                if (!(mSocketClient.getReadyState().equals(ReadyState.OPEN))) {
                    ToastUtils.showLong(getResources().getString(R.string.txt_262));
                    mSocketClient.reconnect();
                    return;
                }
                mSocketClient.send(trim);
                mEt_live_play_commit.setText("");
                break;
            case R.id.iv_live_play_back:
                onBackPressed();
                break;
            case R.id.iv_add_cart:
                //点击购物车
                showGoodsPop();//购物车popup
                break;
        }
    }

    /**
     * Handles one chat event on the main thread. For join, quit and start it replaces the audience
     * list when the event carries a non-empty list and updates the online count. Every event with
     * data is appended to the chat list. A stop event swaps the player for the ended-live message,
     * and a start event shows the player again and calls getData, which restarts playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventBusMsg(LivePlayBarrageBean livePlayBarrageBean) {
        String type = livePlayBarrageBean.getType();
        Log.e("hehe", "  观看直播  type " + type);

        Log.e("hehe", "  观看直播  getEventBusMsg " + livePlayBarrageBean.getData());
        if (livePlayBarrageBean.getData() != null) {

            mLivePlayBarrageAdapter.setData(mBarrageList);
            if ("join".equals(type) || "quit".equals(type) || "start".equals(type)) {

                //join 入场
                //quit 退出
                List<LivePlayBarrageBean.OnlineUserBean> onlineUser = livePlayBarrageBean.getOnlineUser();
                // An empty or missing user list keeps the previous audience, though the count
                // label still takes the new value.
                if (onlineUser != null && onlineUser.size() > 0) {
                    mOnlineUserBeanList.clear();
                    mOnlineUserBeanList.addAll(onlineUser);
                }

                mLiveAudienceListAdapter.notifyDataSetChanged();
                //更新观看人数
                mTv_anchor_higholnum.setText(livePlayBarrageBean.getOnlineCount() + getResources().getString(R.string.txt_263));


            }
            mBarrageList.add(livePlayBarrageBean);
            mLivePlayBarrageAdapter.setData(mBarrageList);

        }

        // Checked even when the event has no data, so stop and start still switch the views.
        if ("stop".equals(livePlayBarrageBean.getType())) {
            videoPlayer.setVisibility(View.GONE);
            mRl_anchor.setVisibility(View.GONE);
            mTv_empty.setVisibility(View.VISIBLE);
            mTv_empty.setText(getResources().getString(R.string.txt_264));
        }
        if ("start".equals(livePlayBarrageBean.getType())) {
            videoPlayer.setVisibility(View.VISIBLE);
            mRl_anchor.setVisibility(View.VISIBLE);
            mTv_empty.setVisibility(View.GONE);
            getData();
        }
    }

    /**
     * Copies the tapped message into the input box so it can be sent again or edited.
     */
    @OnItemClick(R.id.lv_live_play_barrage)
    public void onItemClick(int position) {

        String message = mBarrageList.get(position).getData().getMessage();
        mEt_live_play_commit.setText(message);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases all GSY players, including the one in this
        // screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Leaving the screen hands the stream to a floating window. On API 23 and up without overlay
     * permission, it opens the system settings and stays open; onActivityResult then decides. With
     * permission, it starts FloatingWindowService with the m3u8 URL and live ID, detaches the
     * player callbacks, and closes.
     */
    @Override
    public void onBackPressed() {
        //开启悬浮窗
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(this))) {//先判断权限

            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);//跳转到悬浮窗权限设置页面，让用户手动开启权限
            startActivityForResult(intent, 1);
            return;

        } else {//有权限，打开悬浮窗
            startService(new Intent(this, FloatingWindowService.class)
                    .putExtra("url", mSource1)
                    .putExtra("markerId", mMarkerId));
        }
        videoPlayer.setVideoAllCallBack(null);
        // 关闭当前activity
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from onBackPressed; the screen finishes whether or not
        // permission was granted, and only a grant starts the floating window.
        if (requestCode == 1) {
            if (checkFloatPermission(this)) {  // 判断用户是否授权悬浮窗权限
                System.out.println("悬浮窗权限申请成功...");
                startService(new Intent(this, FloatingWindowService.class)
                        .putExtra("url", mSource1)
                        .putExtra("markerId", mMarkerId));
                finish();

            } else {
                System.out.println("悬浮窗权限申请失败...");
                finish();
            }
        }
    }

    /**
     * Follow button handler. mIsFollow 1 calls the unfollow URL, anything else the follow URL. A
     * code of 0 swaps the background and flips the flag, e.g. 1 becomes 0 with the red background.
     * Any other code shows the server message and leaves the state unchanged.
     */
    @Override
    public void onClick(View v) {
        //关注接口
        String url = "";
        if (mIsFollow == 1) {//取消关注
            url = "https://api.live-shop.example/fansFollow/cancelFollow/" + mAnchorId;
        } else {
            url = "https://api.live-shop.example/fansFollow/followUser/" + mAnchorId;
        }

        GetRequest<String> follow_request = OkGo.get(url);
        follow_request.execute(new StringDialogCallback(LivePlayActivity.this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Type type = new TypeToken<BaseResponseModel<Object>>() {
                }.getType();
                BaseResponseModel<Object> o = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                if (o.getCode() == 0) {
                    if (mIsFollow == 1) {
                        mTv_anchor_attention.setText(getResources().getString(R.string.following));
                        mTv_anchor_attention.setBackgroundResource(R.drawable.shape_live_play_red_text_bg);
                    } else {
                        mTv_anchor_attention.setText(getResources().getString(R.string.following));
                        mTv_anchor_attention.setBackgroundResource(R.drawable.shape_live_play_gray_bg);
                    }
                    mIsFollow = mIsFollow == 1 ? 0 : 1;
                } else {
                    ToastUtils.showShort(o.getMsg());
                }
            }
        });
    }

    /**
     * 显示购物车弹窗
     */
    private void showGoodsPop() {
        // handleLogic must run before setPriceText, because it is what finds the price and count
        // views that setPriceText writes.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_goods, null, false);
        handleLogic(contentView);
        setPriceText();
        // A new popup is built on each tap, two thirds of the screen tall, e.g. 1280 pixels on a
        // 1920-pixel screen, anchored to the bottom with the background dimmed to 0.7.
        goodsPopupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 2 / 3)
                .enableOutsideTouchableDissmiss(true)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹窗内部逻辑处理
     *
     * @param contentView
     */
    private void handleLogic(View contentView) {

        ImageView iv_pop_cancel = contentView.findViewById(R.id.iv_pop_cancel);
        iv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsPopupWindow != null) {
                    goodsPopupWindow.dissmiss();
                }
            }
        });
        contentView.findViewById(R.id.ordering_shoppingTrolley_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        tv_price = contentView.findViewById(R.id.tv_price);
        tv_shop_cart_num = contentView.findViewById(R.id.tv_shop_cart_num);
        ordering_submitOrder_rl = contentView.findViewById(R.id.ordering_submitOrder_rl);

        RecyclerView recycle_view = contentView.findViewById(R.id.recycle_view);
        recycle_view.setAdapter(addGoodsAdapter);
        ordering_submitOrder_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交订单
                if (cartList.size() == 0) {//没有选择商品
                    return;
                }
                String cartNumber = tv_shop_cart_num.getText().toString().trim();
                startActivityForResult(new Intent(LivePlayActivity.this, SubmitOrderByLiveActivity.class)
                                .putExtra("merchantId", liveDetailsBean.getMerchantId())
                                .putExtra("tablewarePrice", mTablewarePrice)
                                .putExtra("name", mName)
                                .putExtra("cartNumber", cartNumber)
                                .putExtra("cart", (Serializable) cartList),
                        GOODSLIVE);

            }
        });


    }

    //初始化商品
    private void requestGoods() {
        GetRequest<String> Msg_stoe_request = OkGo.get("https://api.live-shop.example/liveWindow/getLiveWindow/" + liveDetailsBean.getLiveId());
        Msg_stoe_request.execute(new StringDialogCallback(LivePlayActivity.this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() == 200) {
                    String body = response.body();
                    String decrypt = Base64Encrypt.decrypt(body);
                    Log.e("contentVoiceSearch", decrypt);
                    Type type = new TypeToken<BaseResponseModel<List<LiveGoodsBean>>>() {
                    }.getType();
                    BaseResponseModel<List<LiveGoodsBean>> o = new Gson().fromJson(decrypt, type);
                    if (o.getCode() == 0) {
                        goodsList = o.getData();//商品信息;

                        //勾选
                        addGoodsAdapter = new GoodsAdapter(goodsList);
                        addGoodsAdapter.addChildClickViewIds(R.id.layout_add_cart, R.id.btn_order);
                        addGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {

                            switch (view.getId()) {
                                case R.id.btn_order:
                                    // Single-item order: the bean is sent with count 1 in a fresh
                                    // list, then its count is set to 0, whatever it held before.
                                    List<LiveGoodsBean> list = new ArrayList<>();
                                    LiveGoodsBean liveGoodsBean1 = goodsList.get(position);
                                    liveGoodsBean1.setCount(1);
                                    list.add(liveGoodsBean1);
                                    startActivityForResult(new Intent(LivePlayActivity.this, SubmitOrderByLiveActivity.class)
                                                    .putExtra("merchantId", liveDetailsBean.getMerchantId())
                                                    .putExtra("tablewarePrice", mTablewarePrice)
                                                    .putExtra("name", mName)
                                                    .putExtra("cartNumber", "1")
                                                    .putExtra("cart", (Serializable) list),
                                            GOODSLIVE);
                                    liveGoodsBean1.setCount(0);
                                    break;
                                case R.id.layout_add_cart:

                                    // Stops at stock, e.g. stock 3 with count 3 shows the
                                    // out-of-stock toast and adds nothing.
                                    int stock = goodsList.get(position).getStock();
                                    if (goodsList.get(position).getCount() >= stock) {
                                        ToastUtils.showShort(getResources().getString(R.string.txt_55));
                                        return;
                                    }
                                    int count = goodsList.get(position).getCount();
                                    count++;
                                    goodsList.get(position).setCount(count);//设置选择数量
                                    addGoodsAdapter.notifyDataSetChanged();
                                    // This is the same instance held in goodsList, so addCart puts
                                    // that shared object into the cart.
                                    LiveGoodsBean liveGoodsBean = goodsList.get(position);
                                    addCart(liveGoodsBean);//添加购物车;
                                    break;
                            }
                        });


                    } else {
                        ToastUtils.showShort(o.getMsg());
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(response.body());
            }
        });
    }

    //商户的餐具费和店名，如店铺页所取
    private void requestMerchant() {
        OkGo.<String>get("https://api.shop.example/merchant/detail/" + liveDetailsBean.getMerchantId()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    MerchantDetailBean o = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), MerchantDetailBean.class);
                    if (o.getCode() == 0) {
                        mTablewarePrice = o.getData().getTablewarePrice();
                        mName = o.getData().getMerchantName();
                    }
                }
            }
        });
    }

    //获取直播详情
    private void requestDetails() {
        GetRequest<String> Msg_ser_request = OkGo.<String>get("https://api.live-shop.example/live/liveDetail").params("markerId", mMarkerId);
        Msg_ser_request.execute(new StringDialogCallback(LivePlayActivity.this, false) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (response.code() == 200) {
                    String body = response.body();
                    String decrypt = Base64Encrypt.decrypt(body);
                    Log.e("liveDetails", decrypt);
                    Type type = new TypeToken<BaseResponseModel<LiveDetailsBean>>() {
                    }.getType();
                    BaseResponseModel<LiveDetailsBean> o = new Gson().fromJson(decrypt, type);
                    if (o.getCode() == 0) {
                        liveDetailsBean = o.getData();//直播信息;
                        init();
                        if (liveDetailsBean.getIsMenu() == 1) {
                            ivAddCart.setVisibility(View.VISIBLE);
                            requestGoods();
                            requestMerchant();
                        } else {
                            ivAddCart.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showShort(o.getMsg());
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(response.body());
            }
        });
    }

    /**
     * Reports whether drawing over other apps is allowed, by API level. Below 19 the result is
     * true. From 19 to 22 it calls AppOpsManager.checkOp through reflection and compares the
     * result with MODE_ALLOWED, returning false on any reflection failure. On 23 to 25 it asks
     * Settings.canDrawOverlays. From 26 up, checkOpNoThrow counts MODE_ALLOWED or MODE_IGNORED as
     * granted.
     */
    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return true;
            // 开启的SDK版本若小于19，则肯定有此权限
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //4.4 - 6.0  根据AppOpsManager.checkOp()的返回值判断
            try {
                Class cls = Class.forName("android.content.Context");
                Field declaredField = cls.getDeclaredField("APP_OPS_SERVICE");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(cls);
                if (!(obj instanceof String)) {
                    return false;
                }
                String str2 = (String) obj;
                obj = cls.getMethod("getSystemService", String.class).invoke(context, str2);
                cls = Class.forName("android.app.AppOpsManager");
                Field declaredField2 = cls.getDeclaredField("MODE_ALLOWED");
                declaredField2.setAccessible(true);
                Method checkOp = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                int result = (Integer) checkOp.invoke(obj, 24, Binder.getCallingUid(), context.getPackageName());
                return result == declaredField2.getInt(cls);
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsMgr == null)
                return false;
            int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    //显示购物车
    private void showPopupWindow() {
        if (cartList.size() <= 0) {
            return;
        }
        if (!mInitPopWindow) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_popuwindow_shopping_live, null);
            TextView tv_meals_fee = view.findViewById(R.id.tv_meals_fee);
            tv_meals_fee.setText("" + mTablewarePrice);
            LinearLayout clearBtn = view.findViewById(R.id.ll_delete_all);
            FrameLayout layout_root = view.findViewById(R.id.layout_root);
            clearBtn.setOnClickListener(v -> deleteShopping());

            RecyclerView rv_shoppintrolley = view.findViewById(R.id.popupWindow_shoppingTrolley_rv);
            // The cart adapter is given cartList, so later cart changes appear after
            // notifyDataSetChanged.
            mPopupQuickAdapter.setNewData(cartList);
            rv_shoppintrolley.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rv_shoppintrolley.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            rv_shoppintrolley.setAdapter(mPopupQuickAdapter);
            rv_shoppintrolley.setNestedScrollingEnabled(false);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mInitPopWindow = true;
            layout_root.setOnClickListener(v -> mPopupWindow.dismiss());
        }

        // Anchored through the send view only to get a window token; placement is the bottom of
        // the screen.
        mPopupWindow.showAtLocation(mTv_live_play_send, Gravity.BOTTOM, 0, 0);
        mPopupQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Row adapter for the cart popup. Each row shows name, price and image, and shows the count
     * and minus button only when the count is above 0. Plus and minus change the shared bean's
     * count and then call removeCart, which updates or drops the cart entry and the totals.
     */
    private BaseQuickAdapter mPopupQuickAdapter = new BaseQuickAdapter<LiveGoodsBean, BaseViewHolder>(R.layout.adapter_eleme_secondary_linear) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, LiveGoodsBean item) {
            if (item != null) {
                String menuName = item.getMenuName();
                String cover = item.getCover();
                double price = item.getPrice();
                // Whole prices lose the decimal, e.g. 12.0 shows "¥12" and 12.5 shows "¥12.5".
                String price1 = doubleTrans1(price);
                int count = item.getCount();
                ((TextView) holder.getView(R.id.iv_goods_name)).setText(menuName);
                ((TextView) holder.getView(R.id.iv_goods_price)).setText("¥" + price1);
                Glide.with(getContext()).load(cover).into(((ImageView) holder.getView(R.id.iv_goods_img)));
                TextView tv_goods_num = ((TextView) holder.getView(R.id.tv_goods_num));
                ImageView iv_goods_subtract = ((ImageView) holder.getView(R.id.iv_goods_subtract));
                if (count == 0) {
                    tv_goods_num.setVisibility(View.GONE);
                    iv_goods_subtract.setVisibility(View.GONE);
                } else {
                    tv_goods_num.setVisibility(View.VISIBLE);
                    iv_goods_subtract.setVisibility(View.VISIBLE);
                    tv_goods_num.setText("" + count);//商品总数
                }
            }

            holder.getView(R.id.iv_goods_add).setOnClickListener(v -> {
                if (item == null) {
                    return;
                }
                int count = item.getCount();
                // Same stock rule as the goods list: the count never rises past stock here.
                if (count >= item.getStock()) {
                    ToastUtils.showShort(getResources().getString(R.string.txt_55));
                    return;
                }
                count++;
                item.setCount(count);//设置选择数量
                removeCart(item);//购物车
                notifyDataSetChanged();
            });
            holder.getView(R.id.iv_goods_subtract).setOnClickListener(v -> {
                if (item == null) {
                    return;
                }
                int count = item.getCount();
                // The minus button is hidden at count 0, so a tap here starts from 1 or more;
                // reaching 0 makes removeCart drop the item.
                count--;
                item.setCount(count);//设置选择数量
                removeCart(item);//购物车
                notifyDataSetChanged();
            });
        }
    };

    /**
     * Sets the whole window's alpha, where 0.0 is fully transparent and 1.0 is opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Empties the cart. It zeroes the count on every goods item, refreshes both adapters, closes
     * the cart popup, and recomputes totals.
     */
    private void deleteShopping() {
        tv_price.setText("0");
        tv_shop_cart_num.setText("0");

        cartList.clear();
        for (int i = 0; i < goodsList.size(); i++) {
            LiveGoodsBean liveGoodsBean = goodsList.get(i);
            liveGoodsBean.setCount(0);
        }
        mPopupQuickAdapter.notifyDataSetChanged();
        addGoodsAdapter.notifyDataSetChanged();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Rewrites the labels set above; with an empty cart the price reads "0.0" and the count
        // "0".
        setPriceText();
    }

    /**
     * Uses the remainder after dividing by 1 to spot whole numbers: 8.0 gives "8", while 8.25
     * keeps "8.25".
     */
    public static String doubleTrans1(double price) {
        if (price % 1.0 == 0.0) {
            return String.valueOf((long) price);
        } else {
            return String.valueOf(price);
        }
    }

    /**
     * Sums price times count and the item count across the cart, using DoubleOperationUtil for the
     * arithmetic. For example, 3.5 × 2 plus 10 × 1 gives "17.0" and count 3. The submit area gets
     * one color at 0 items and another otherwise. It needs the views found by handleLogic.
     */
    private void setPriceText() {
        int count = 0;
        double totalprice = 0d;
        for (int i = 0; i < cartList.size(); i++) {
            totalprice = DoubleOperationUtil.add(totalprice, DoubleOperationUtil.mul(cartList.get(i).getPrice(), cartList.get(i).getCount()));
            count += cartList.get(i).getCount();
        }
        tv_price.setText(String.valueOf(totalprice));
        tv_shop_cart_num.setText(String.valueOf(count));
        if (count == 0) {
            ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#A4A4A4"));
        } else {
            ordering_submitOrder_rl.setBackgroundColor(Color.parseColor("#FF6320"));
        }
    }

    /**
     * Puts a bean into the cart after its count has risen. Matching goods entries are replaced by
     * ID and the goods list is refreshed. A cart entry with the same ID is replaced; otherwise the
     * bean is appended, e.g. adding item 5 to an empty cart makes it the only entry. Totals are
     * recomputed in both cases.
     */
    private void addCart(LiveGoodsBean shopcartBean) {
        for (int j = 0; j < goodsList.size(); j++) {
            if (shopcartBean.getId() == goodsList.get(j).getId()) {
                goodsList.set(j, shopcartBean);
                addGoodsAdapter.notifyDataSetChanged();
            }
        }
        for (int i = 0; i < cartList.size(); i++) {
            if (shopcartBean.getId() == cartList.get(i).getId()) {
                cartList.set(i, shopcartBean);
                setPriceText();
                return;
            }
        }
        cartList.add(shopcartBean);
        setPriceText();
    }

    /**
     * Same as addCart, but a matched cart entry whose count is now 0 is removed instead of
     * replaced. A cart emptied this way also closes the cart popup. A bean with no match in the
     * cart is appended.
     */
    private void removeCart(LiveGoodsBean shopcartBean) {
        for (int j = 0; j < goodsList.size(); j++) {
            if (shopcartBean.getId() == goodsList.get(j).getId()) {
                goodsList.set(j, shopcartBean);
                addGoodsAdapter.notifyDataSetChanged();
            }
        }
        for (int i = 0; i < cartList.size(); i++) {
            if (shopcartBean.getId() == cartList.get(i).getId()) {
                if (shopcartBean.getCount() == 0) {
                    // Removes by object rather than by index i; this works because cart entries
                    // share instances with the beans the adapters pass in.
                    cartList.remove(shopcartBean);
                } else {
                    cartList.set(i, shopcartBean);
                }
                setPriceText();
                if (cartList.size() == 0) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }

                return;
            }
        }
        cartList.add(shopcartBean);
        setPriceText();
    }
}
