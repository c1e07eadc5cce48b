/*
 * A full-screen popup menu over an Activity: it shows a blurred panel with a circular reveal, and
 * each of its action buttons opens a screen, the gallery picker or a chat room. Callers build it
 * with a position, call init with the view to blur and a mode, set the merchant id, name and
 * marker id, and then call showMoreWindow. setMarkerId starts two requests that later fill
 * checkPermission and markerList, which onClick and the permission popups read. Every click goes
 * through onClick, which first starts the closing reveal; when checkPermission is 0, some actions
 * open a second popup held in mPopupWindow instead.
 */
package com.telvenix.shuoshuosousou.popupwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.ms_square.etsyblur.BlurringView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.StartLiveActivity;
import com.telvenix.shuoshuosousou.activity.game.GameActivity;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;
import com.telvenix.shuoshuosousou.activity.say.NewRecordActivity;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.activity.search.OrderingActivity;
import com.telvenix.shuoshuosousou.activity.vip.VipDetailsActivity;
import com.telvenix.shuoshuosousou.bean.MarkerListBean;
import com.telvenix.shuoshuosousou.event.EventMarker;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.GlideEngine;
import com.velratix.ryim.utils.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Passed to the ordering and game screens; it stays 0 unless setMerchantId is called.
     */
    int merchantId;
    private Activity mContext;
    private RelativeLayout layout;
    private BlurringView blurringView;
    private Handler mHandler = new Handler();
    /**
     * mWidth and mHeight are the display size in pixels, recorded in init; they size this window
     * and place the reveal centre. isShowView picks which table showAnimation reveals.
     */
    private int mWidth, mHeight, statusBarHeight, isShowView;
    private ImageView close;
    private LatLng latLng;
    private View bgView;
    int markerId;
    /**
     * Holds only the latest permission popup; each call to showCheckPermission or
     * showVerifiedMember replaces it with a new window.
     */
    private PopupWindow mPopupWindow;
    /**
     * Stays -1 until the checkPermission request stores the integer "data" field. Only the value 0
     * gates the actions in onClick and the two permission popups.
     */
    private int checkPermission = -1;

    String name;

    /**
     * Null until the getMarkerList response arrives, so a video publish or an exclusive send
     * before then sees null.
     */
    private ArrayList<MarkerListBean.DataBean> markerList;

    public ArrayList<MarkerListBean.DataBean> getMarkerList() {
        return markerList;
    }

    /**
     * Only stores the Activity and position; init must run before showMoreWindow, because showing
     * uses layout, bgView and close, which init creates.
     */
    public MoreWindow(Activity context, LatLng latLng) {
        mContext = context;
        this.latLng = latLng;
    }

    /**
     * The top of the visible display frame is taken as the status bar height, and the window is
     * sized to the full display. On API 23 and above, the layout with a BlurringView is inflated
     * and blurs target; older versions use the compatibility layout and skip the blur lookup.
     */
    public void init(View target, int isShowView) {
        this.isShowView = isShowView;
        Rect ret = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(ret);
        statusBarHeight = ret.top;//状态栏的高度
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        this.setWidth(mWidth);
        this.setHeight(mHeight);
        if (Build.VERSION.SDK_INT >= 23) {//判断系统版本
            layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.more_window, null);
        } else {
            layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.more_window_compatibility, null);
        }
        this.setContentView(layout);

        // This text view is wired here directly and leads to the same chat-room request as
        // more_Chatroom_tv.
        TextView tv_sbs = layout.findViewById(R.id.tv_sbs);
        tv_sbs.setOnClickListener(this);
        close = layout.findViewById(R.id.iv_close);
        // Both the close icon and the background run the animated close only while the window is
        // showing, so repeated taps after dismissal do nothing.
        close.setOnClickListener(v -> {
            if (this.isShowing()) {
                closeAnimation();
            }
        });
        if (Build.VERSION.SDK_INT >= 23) {
            blurringView = layout.findViewById(R.id.blurring_view);
            blurringView.blurredView(target);
        }
        bgView = layout.findViewById(R.id.rel);//背景view
        // A focusable popup lets the back key dismiss it through PopupWindow itself, which skips
        // closeAnimation and the reverse reveal.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setClippingEnabled(true);
        bgView.setOnClickListener(v -> {
            if (this.isShowing()) {
                closeAnimation();
            }
        });
    }


    /**
     * Looks up the platform's navigation_bar_height dimen by name and returns its size in pixels.
     */
    public int getNavigationBarHeight(Activity activity) { //获取虚拟按键高度（底部）
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public void showMoreWindow(View view) {
        // Anchored at 0,0 with START|TOP so the full-screen window covers the whole display.
        this.showAtLocation(view, Gravity.START | Gravity.TOP, 0, 0);

        // Posting defers the reveal until after the window is laid out, so bgView.getHeight()
        // returns the real height rather than 0, which would give a zero end radius.
        mHandler.post(() -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The reveal centre is the horizontal middle, 25dp above the bottom. For
                    // example, a 1080x2340 display at density 3 gives x=540 and y=2340-75=2265,
                    // and the radius grows from 0 to the height of bgView.
                    int x = mWidth / 2;
                    int y = (int) (mHeight - fromDpToPx(25f));
                    Animator animator = ViewAnimationUtils.createCircularReveal(bgView, x, y, 0,
                            bgView.getHeight());
                    animator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }
                    });
                    animator.setDuration(300);
                    animator.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Runs right away, so the buttons start their staggered entrance while the posted reveal
        // is still pending.
        showAnimation(layout);
    }

    private void showAnimation(ViewGroup layout) {//显示二级action frame动画
        try {
            // The table is chosen by isShowView. A value of 2 shows the ordering table, and every
            // other value (the shell's 10011 too) shows the live table.
            TableLayout group = null;
            // Either branch makes the chosen table visible; the other table keeps whatever
            // visibility the layout gives it.
            if (isShowView == 2) {
                group = layout.findViewById(R.id.more_ordering);
                group.setVisibility(View.VISIBLE);
            } else {
                group = layout.findViewById(R.id.more_Live);
                group.setVisibility(View.VISIBLE);
            }
            // rotation() sets an absolute angle, so the close icon turns to 90 degrees;
            // closeAnimation later turns it to -90.
            mHandler.post(() -> close.animate().rotation(90).setDuration(400));
            for (int i = 0, len = group.getChildCount(); i < len; i++) {
                TableRow table = (TableRow) group.getChildAt(i);
                for (int j = 0, child = table.getChildCount(); j < child; j++) {
                    final View action = table.getChildAt(j);
                    //将动作按钮设置为可点击
                    action.setOnClickListener(this);
                    // Hidden first so the cell does not appear at its final place before its
                    // delayed slide-in.
                    action.setVisibility(View.INVISIBLE);
                    // 同一行的按钮同时出现，每行依次延迟
                    final int finalRow = i;
                    // The delay is row*50+100 ms, so row 0 starts at 100 ms and row 2 at 200 ms,
                    // while cells in one row start together.
                    mHandler.postDelayed(() -> {
                        action.setVisibility(View.VISIBLE);

                        // The start offset of 600 is in pixels, not dp, so on denser screens the
                        // slide starts from a smaller share of the display.
                        ValueAnimator translation = ObjectAnimator.ofFloat(action, "translationY", 600, 0f);
                        translation.setDuration(200);
                        KickBackAnimator kickAnimator = new KickBackAnimator();
                        kickAnimator.setDuration(150);
                        // The slide lasts 200 ms, and KickBackAnimator shapes each value as the
                        // evaluator, with its own duration of 150.
                        translation.setEvaluator(kickAnimator);
                        translation.start();

                    }, finalRow * 50 + 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeAnimation() {
        // Turns the icon from 90 to -90, a 180-degree swing, at the same time as the reveal
        // shrinks.
        mHandler.post(() -> close.animate().rotation(-90).setDuration(400));

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int x = mWidth / 2;
                int y = (int) (mHeight - fromDpToPx(25f));
                // Same centre as the opening reveal, but the radius runs from bgView's height down
                // to 0. The window is dismissed only when this animation ends.
                Animator animator = ViewAnimationUtils.createCircularReveal(bgView, x, y, bgView.getHeight(), 0);
                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                });
                animator.setDuration(300);
                animator.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless checkPermission is 0. Each button is tagged with the caller's action
     * ("图片" or "视频") so checkPermissionListener knows which publish flow to continue.
     */
    private void showCheckPermission(String tag) {
        if (checkPermission == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.window_checkpermission, null, false);
            TextView tv_send_exclusive = view.findViewById(R.id.tv_send_exclusive);
            TextView tv_boarduser = view.findViewById(R.id.tv_boarduser);
            ImageView iv_back = view.findViewById(R.id.iv_back);
            tv_send_exclusive.setTag(tag);
            tv_boarduser.setTag(tag);
            iv_back.setTag(tag);
            tv_boarduser.setOnClickListener(checkPermissionListener);
            tv_send_exclusive.setOnClickListener(checkPermissionListener);
            iv_back.setOnClickListener(checkPermissionListener);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clipping is turned off so the MATCH_PARENT popup, placed on the decor view at 0,0,
            // can extend under the system bars.
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
        }
    }

    /**
     * Uses the alternate permission layout with inline listeners: tv_boarduser dismisses and opens
     * the VIP details screen, and the other two buttons only dismiss.
     */
    private void showVerifiedMember() {
        if (checkPermission == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.window_checkpermission_a, null, false);
            TextView tv_send_exclusive = view.findViewById(R.id.tv_send_exclusive);
            TextView tv_boarduser = view.findViewById(R.id.tv_boarduser);
            ImageView iv_back = view.findViewById(R.id.iv_back);
            tv_boarduser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    mContext.startActivity(new Intent(mContext, VipDetailsActivity.class));
                }
            });
            tv_send_exclusive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The close starts before the dispatch, so any permission popup opens while this menu is
        // still shrinking. Paired ids such as more_Live_tv and more_Live_tv2 share one branch.
        if (this.isShowing()) closeAnimation();
        switch (v.getId()) {
            case R.id.popupOrdering_tv://点餐
                mContext.startActivity(new Intent(mContext, OrderingActivity.class).putExtra("merchantId", merchantId).putExtra("name", name));
                break;
            case R.id.more_recordLive_tv://发布直播
            case R.id.more_recordLive_tv2:
                // The return skips the launch, so a gated user sees the verified-member popup
                // instead of the live screen.
                if (checkPermission == 0) {
                    showVerifiedMember();
                    return;
                }
                mContext.startActivity(new Intent(mContext, StartLiveActivity.class).putExtra("markerId", markerId));
                break;
            case R.id.more_Live_tv://点播直播
            case R.id.more_Live_tv2:
                mContext.startActivity(new Intent(mContext, LivePlayActivity.class).putExtra("markerId", markerId));
                break;
            case R.id.more_publishPicture://图片
            case R.id.more_publishPicture2:
                if (checkPermission == 0) {
                    showCheckPermission("图片");
                    return;
                }
                // Opens the image gallery for 1 to 9 images with compression above the size of
                // 200. The selection comes back to the Activity's result handler under
                // CHOOSE_REQUEST, not to this class.
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .theme(R.style.picture_Sina_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .compress(true)
                        .minimumCompressSize(200)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

                break;
            case R.id.more_publishVideo://视频
            case R.id.more_publishVideo2:
                if (checkPermission == 0) {
                    showCheckPermission("视频");
                    return;
                }
                // markerList is passed as it stands at click time, which may still be null if
                // getMarkerList has not returned.
                mContext.startActivity(new Intent(mContext, PublishVideoActivity.class).putParcelableArrayListExtra("markerList", markerList));
                break;
            case R.id.more_publishRecord://语音
            case R.id.more_publishRecord2:
                // The voice screen gets no gate here; it receives the raw checkPermission value,
                // which can still be -1.
                mContext.startActivity(new Intent(mContext, NewRecordActivity.class).putExtra("checkPermission", checkPermission));
                break;
            case R.id.tv_sbs://所在社群
                startChatroom(markerId);
                break;
            case R.id.more_Chatroom_tv://群聊
                startChatroom(markerId);
                break;
            case R.id.tv_game:
            case R.id.tv_game2://游戏
                mContext.startActivity(new Intent(mContext, GameActivity.class).putExtra("merchantId", merchantId).putExtra("markerId", markerId));
                break;
            case R.id.vip_tv://会员
            case R.id.vip_tv2:
                mContext.startActivity(new Intent(mContext, VipDetailsActivity.class));
                break;
        }
    }

    /**
     * Posts the marker id, plus the position when one is set. The response body is passed through
     * Base64Encrypt.decrypt and parsed as JSON: code 0 opens the chat through AppTools.goChat with
     * type 4, and any other code shows msg in a toast.
     */
    private void startChatroom(int id) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        if (latLng != null) {
            params.put("longitude", latLng.longitude + "");
            params.put("latitude", latLng.latitude + "");
        }
        OkGo.<String>post("https://www.app-server.example/marker/enterChatRoom")
                .params(params)
                .execute(new StringDialogCallback(mContext, true) {
                    private String roomName;

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 HTTP status is only logged; the user gets no toast.
                        if (response.code() != 200) {
                            Log.d("enterChatRoom", "onSuccess: " + response.body());
                            return;
                        }
                        String s = Base64Encrypt.decrypt(response.body());
                        Log.d("enterChatRoom", "onSuccess: " + s);
                        JSONObject mJsonObj;
                        int code = -1;
                        String msg = null;
                        try {
                            mJsonObj = new JSONObject(s);
                            code = mJsonObj.getInt("code");
                            msg = mJsonObj.getString("msg");
                            if (code == 0) {
                                JSONObject data = mJsonObj.getJSONObject("data");
                                String roomId = data.getString("roomId");
                                String userId = data.getString("userId");
                                // The returned userId is written under the "room_id" preference
                                // and also replaces the userId in the saved UserBean.
                                SPUtils.getInstance().put("room_id", userId);

                                UserBean user = UserUtils.getUser();
                                user.userId = userId;
                                UserUtils.saveUser(user);

                                // The check runs over the whole response text, not just the data
                                // object. When "roomName" is absent, this callback's roomName
                                // stays null, and goChat receives null.
                                if (s.contains("roomName")) {
                                    roomName = data.getString("roomName");
                                    SPUtils.getInstance().put("room_nickName", roomName);
                                }
                                AppTools.goChat(mContext, 4, roomId, roomName);
                            } else {
                                ToastUtils.showShort(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * dp转px
     *
     * @param dp Dp
     * @return Pixels
     */
    float fromDpToPx(float dp) {
        // Uses the system display density. For example, 25dp at density 2.75 gives 68.75, which
        // the callers truncate to 68 when they cast to int.
        return (dp) * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The point that setMarkerId lists the nearby communities of and the chat room entry sends; set it before setMarkerId. */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Stores the id and starts two independent asynchronous requests whose responses can arrive in
     * either order. Until they do, checkPermission and markerList keep their previous values.
     */
    public void setMarkerId(int id) {
        markerId = id;

        OkGo.<String>get("https://www.app-server.example/marker/checkPermission/" + id)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 status or unparsable JSON leaves checkPermission unchanged, so
                        // the gate stays at its earlier value.
                        if (response.code() != 200) return;
                        String s = Base64Encrypt.decrypt(response.body());
                        Log.d("checkPermission", "onSuccess: " + s);

                        JSONObject mJsonObj;
                        try {
                            mJsonObj = new JSONObject(s);
                            checkPermission = mJsonObj.getInt("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        HttpParams params = new HttpParams();
        // Requests the first page with 20 entries, sorted around the position if one was set.
        params.put("pageNum", "0");
        params.put("pageSize", "20");
        if (latLng != null) {
            params.put("latitude", latLng.latitude + "");
            params.put("longitude", latLng.longitude + "");
        }
        OkGo.<String>get("https://www.app-server.example/marker/getMarkerList")
                .params(params)
                .execute(new StringDialogCallback(mContext, false) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        if (response.code() != 200) {
                            return;
                        }
                        String s = Base64Encrypt.decrypt(response.body());
                        Log.d("getMarkerList", "onSuccess: " + s);
                        // The decrypted text is mapped onto MarkerListBean with Gson.
                        MarkerListBean markerListBean = new Gson().fromJson(s, MarkerListBean.class);
                        markerList = markerListBean.getData();
                        // The cast relies on getData returning an ArrayList at runtime. The event
                        // passes the same list to EventBus subscribers elsewhere in the app.
                        EventBus.getDefault().post(new EventMarker((ArrayList<MarkerListBean.DataBean>) markerList));
                    }
                });
    }

    /**
     * Handles the buttons of showCheckPermission's popup, using the tag set there to choose the
     * flow.
     */
    View.OnClickListener checkPermissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_send_exclusive:
                    // With no exclusive communities, the user gets a toast and the popup stays
                    // open; neither publish flow starts.
                    if (markerList == null || markerList.size() == 0) {
                        ToastUtils.showShort("您还没有专属社群，请先进行会员认证");
                        return;
                    }
                    String tag = (String) v.getTag();
                    // Only the two tags from onClick are handled; any other tag skips both flows
                    // but still dismisses the popup.
                    if ("视频".equals(tag)) {
                        mContext.startActivity(new Intent(mContext, PublishVideoActivity.class).putParcelableArrayListExtra("markerList", markerList));
                    } else if ("图片".equals(tag)) {
                        PictureSelector.create(mContext)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .theme(R.style.picture_Sina_style)
                                .maxSelectNum(9)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true)
                                .minimumCompressSize(200)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case R.id.tv_boarduser:
                    // Opens the VIP details screen without dismissing the permission popup, so it
                    // is still there when the user comes back.
                    mContext.startActivity(new Intent(mContext, VipDetailsActivity.class));
                    break;
                case R.id.iv_back:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    break;
            }
        }
    };
}
