/*
 * Lets the user publish one video tied to a map marker. The user picks a clip from the gallery,
 * and a clip whose FileSizeUtil size is above 50 or whose length is above 30 seconds is first sent
 * to VideoTrimmerActivity. The chosen clip is then previewed in the embedded player and uploaded
 * with a title and the marker id. selectList holds the chosen LocalMedia and is shared by the grid
 * adapter, the player setup, validation and upload, and onActivityResult replaces or edits it
 * after both the picker and the trimmer return. mId starts from the launching intent and can be
 * replaced by choosing from the nearby markers that requestCoordinate fetches. Every server body
 * goes through Base64Encrypt.decrypt before Gson parses it into a BaseResponseModel.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.GridVideoAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AudioCoordinateInfo;
import com.telvenix.shuoshuosousou.bean.MarkerListBean;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.event.EventMarker;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.utils.FileSizeUtil;
import com.telvenix.shuoshuosousou.utils.RecycleViewDivider;
import com.telvenix.shuoshuosousou.widget.FullyGridLayoutManager;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.velratix.ryim.utils.GlideEngine;
import com.wode369.videocroplibrary.features.trim.VideoTrimmerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class PublishVideoActivity extends BaseActivity {

    /**
     * The views below are only filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.activity_publishVideo_rv)
    RecyclerView activity_publishVideo_rv;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(R.id.rl_marker)
    RelativeLayout rl_marker;
    @BindView(R.id.tv_marker)
    TextView tv_marker;
    @BindView(R.id.activity_publishVideo_title_tv)
    EditText activity_publishVideo_title_tv;
    @BindView(R.id.activity_publishVideo_complete_tv)
    TextView activity_publishVideo_complete_tv;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    /**
     * Stays hidden until initPlayer runs for a chosen clip, and the delete button hides it again.
     */
    @BindView(R.id.videoPlayer)
    MyVideoPlayer videoPlayer;
    /**
     * Recreated on each initPlayer call, and the previous instance's listener is released first so
     * two listeners never run at once.
     */
    private OrientationUtils orientationUtils;
    /**
     * Holds at most one item, because the picker and the adapter are both capped at 1.
     * onActivityResult reassigns this field, so each reassignment is followed by
     * mGridVideoAdapter.setList to keep the grid on the same list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridVideoAdapter mGridVideoAdapter;
    /**
     * Set by onPause and cleared by onResume so onConfigurationChanged skips forwarding while the
     * screen is paused.
     */
    private boolean isPause;
    /**
     * Set to true only in the player's onPrepared callback. It gates the player release in
     * onDestroy and the forwarding in onConfigurationChanged.
     */
    private boolean isPlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishvideo);
        initBase(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the pair must stay balanced.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the launcher passes no markerId.
        mId = getIntent().getIntExtra("markerId", 0);
        String markerName = getIntent().getStringExtra("markerName");

        MarkerListBean.DataBean markerListBean = new MarkerListBean.DataBean();
        markerListBean.setId(mId);
        markerListBean.setName(markerName);
        tv_marker.setText(markerName);
        initView();
        // With no marker name passed, the nearby markers are loaded without showing the popup. The
        // label is filled only if one of them has an id equal to mId.
        if (markerName == null || markerName.length() == 0) {
            requestCoordinate(false);
        }
    }

    /**
     * Sets up a 4-column grid limited to one item. Its add tile calls onAddPicClickListener and
     * its filled tile calls mOnItemClickListener.
     */
    private void initView() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        activity_publishVideo_rv.setLayoutManager(manager);
        mGridVideoAdapter = new GridVideoAdapter(this, onAddPicClickListener);
        mGridVideoAdapter.setList(selectList);
        mGridVideoAdapter.setSelectMax(1);
        mGridVideoAdapter.setOnItemClickListener(mOnItemClickListener);
        activity_publishVideo_rv.setAdapter(mGridVideoAdapter);
        back_tv.setOnClickListener(mOnClickListener);
        activity_publishVideo_complete_tv.setOnClickListener(mOnClickListener);

    }

    /**
     * Tapping the marker row always refetches the list, with isClick true, so the popup opens on
     * the fresh result.
     */
    @OnClick({R.id.rl_marker})
    protected void onClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_marker:
                requestCoordinate(true);
                break;
        }
    }

    /**
     * The popup and the discard dialog are built lazily on first use and reused afterwards. These
     * flags record whether that has happened.
     */
    private boolean mInitPopWindow;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private AlertDialog mCustomizeDialog;
    private boolean isInitDialog;
    private String mCoordinateName;
    private int mId;
    /**
     * Assigned during construction, so the fullscreen lambda in initPlayer can pass the activity
     * as a Context.
     */
    private Context context = this;

    /**
     * Handles both the back text and the complete text. Upload starts only when verify accepts the
     * input.
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.back_tv:
                showVerifiedMember();
                break;
            case R.id.activity_publishVideo_complete_tv:
                if (verify()) {
                    requestPublish();
                }
                break;
        }
    };

    /**
     * Leaves at once when no video is chosen and the title is blank after trimming. Otherwise it
     * asks for confirmation before discarding the draft.
     */
    private void showVerifiedMember() {
        if (selectList.size() == 0 && activity_publishVideo_title_tv.getText().toString().trim().equals("")) {
            finish();
            return;
        }
        // The dialog is inflated once and then only shown again on later taps.
        if (!isInitDialog) {
            mCustomizeDialog = new AlertDialog.Builder(this).create();
            // The dialog is not cancelable, so only its two buttons can close it. Confirm closes
            // both the dialog and the activity.
            mCustomizeDialog.setCancelable(false);
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache, null);
            TextView dialog_title = inflate.findViewById(R.id.dialog_title);
            TextView dialog_session = inflate.findViewById(R.id.dialog_session);
            dialog_title.setVisibility(View.GONE);
            dialog_session.setText(getResources().getString(R.string.txt_44));

            inflate.findViewById(R.id.dialog_clearCache_cancel).setOnClickListener(v -> mCustomizeDialog.dismiss());
            inflate.findViewById(R.id.dialog_clearCache_confirm).setOnClickListener(v -> {
                mCustomizeDialog.dismiss();
                finish();
            });
            mCustomizeDialog.setView(inflate);
            isInitDialog = true;
        }
        mCustomizeDialog.show();
    }

    /**
     * Each popup row shows the name of one AudioCoordinateInfo from mList.
     */
    private BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<AudioCoordinateInfo, BaseViewHolder>(R.layout.item_select_coordinate) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, AudioCoordinateInfo item) {
            helper.setText(R.id.tvCoordinate, item.getName());
        }
    };

    /**
     * Builds the popup on the first call. Every call dims the window to 0.4 and shows the popup at
     * the bottom, and dismissing it restores full opacity through backgroundAlpha(1f).
     */
    private void showPopupWindow() {
        if (!mInitPopWindow) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_select_coordinate, null);
            contentView.findViewById(R.id.layout_cancel_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
            mRecyclerView = contentView.findViewById(R.id.coordinate_rv);
            // The adapter is handed mList itself. requestCoordinate refills that list with clear
            // and addAll, and notifyDataSetChanged runs on every show.
            mQuickAdapter.setNewData(mList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.transparent)));
            mQuickAdapter.setOnItemClickListener(mOnItemClickListener1);
            mRecyclerView.setAdapter(mQuickAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
            // The final true makes the popup focusable, so it takes touch and key input while
            // open.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
            mInitPopWindow = true;
        }
        backgroundAlpha(0.4f);
        mPopupWindow.showAtLocation(tv_marker, Gravity.BOTTOM, 0, 0);
        // Refreshes the rows on each show, because mList may have been refilled since the popup
        // was built.
        mQuickAdapter.notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener1 = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The server id is a string, so it is parsed to int here. A non-numeric id would throw
            // NumberFormatException.
            AudioCoordinateInfo visitorInfo = (AudioCoordinateInfo) mQuickAdapter.getData().get(position);
            mId = Integer.parseInt(visitorInfo.getId());
            mCoordinateName = visitorInfo.getName();
            // Dismissing the popup triggers its dismiss listener, which restores the window alpha
            // before the label is updated.
            mPopupWindow.dismiss();
            tv_marker.setText(mCoordinateName);
        }
    };

    /**
     * Nearby markers from the last successful fetch. It is cleared when the server returns an
     * empty list.
     */
    private ArrayList<AudioCoordinateInfo> mList = new ArrayList<>();

    /**
     * Loads the nearby markers; when isClick is set, the selection popup is shown afterwards.
     */
    private void requestCoordinate(boolean isClick) {
        // Uses coordinates stored under these preference keys. Both are sent as strings just as
        // they were read.
        String latitude = SPUtils.getInstance().getString("getLatitude");
        String lng = SPUtils.getInstance().getString("getLongitude");
        // Sends one fixed request for page 0 with pageSize 50, so the list holds at most what the
        // server returns for that single page.
        OkGo.<String>post("https://api.example/marker/contentMark")
                .params("longitude", lng)
                .params("latitude", latitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", 1)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // A non-200 HTTP code ends the callback silently, leaving mList and the
                        // label unchanged.
                        if (response.code() != 200) return;
                        Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();
                        // The body is decrypted and parsed into a list of AudioCoordinateInfo. The
                        // line above decrypts it a second time only for logging.
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> entity = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // Code 0 means success. Any other code shows the server's message and
                        // leaves mList as it was.
                        if (entity.getCode() == 0) {
                            // An empty result shows the txt_35 toast and clears mList. It then
                            // returns, so no popup opens even on a tap.
                            if (entity.getData().size() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_35));
                                mList.clear();
                                return;
                            }
                            mList.clear();
                            mList.addAll(entity.getData());
                            // The popup only opens on the tap path. The onCreate path only tries
                            // to fill the label.
                            if (isClick) {
                                showPopupWindow();
                            }
                            // Matches mId against every returned id. For example, mId 7 from the
                            // intent and an entry with id "7" named X sets the label to X, and if
                            // several ids match, the last one wins.
                            for (int i = 0; i < entity.getData().size(); i++) {
                                if (mId == Integer.parseInt(entity.getData().get(i).getId())) {
                                    tv_marker.setText(entity.getData().get(i).getName());
                                }
                            }
                        } else {
                            ToastUtils.showShort(entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Expects verify to have passed, so selectList has an item. The title is trimmed, and the
     * resolved File is attached to the request with mId.
     */
    private void requestPublish() {
        File videoFile = getFile(selectList.get(0).getPath());
        OkGo.<String>post("https://api.example/contentVideo/add")
                .params("title", activity_publishVideo_title_tv.getText().toString().trim())
                .params("markerId", mId)
                .params("file", videoFile)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Log.e("addContentVideo", response.body());
                        // A non-200 HTTP code shows the txt_42 toast and keeps the screen open so
                        // the user can retry.
                        if (response.code() != 200) {
                            ToastUtils.showShort(getResources().getString(R.string.txt_42));
                            return;
                        }
                        Log.e("addContentVideo", Base64Encrypt.decrypt(response.body()));
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        // The data field is typed as Object, so Gson produces a Double for a
                        // numeric value. That is why the cast below is to double.
                        BaseResponseModel<Object> entity = new Gson().fromJson(Base64Encrypt.decrypt(response.body()), type);
                        // On code 0, a non-null data value is passed to AppTools.showGoldHint, and
                        // a null one shows the txt_40 toast. Both paths then broadcast and close.
                        if (entity.getCode() == 0) {
                            if (entity.getData() != null) {
                                double data = (double) entity.getData();
                                AppTools.showGoldHint(PublishVideoActivity.this, 0, data);
                            } else {
                                ToastUtils.showShort(getResources().getString(R.string.txt_40));
                            }

                            // Posts EventMessageSearch with 2 and an empty string on the default
                            // EventBus before finishing, so subscribers hear of the new post.
                            EventBus.getDefault().post(new EventMessageSearch(2, ""));
                            finish();
                        } else {
                            ToastUtils.showShort(entity.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Checks the video first and then the title. It shows the toast for the first failure and
     * returns false.
     */
    private boolean verify() {
        if (selectList.size() == 0) {
            ToastUtils.showShort(getResources().getString(R.string.txt_47));
            return false;
        }
        if (activity_publishVideo_title_tv.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_48));
            return false;
        }
        return true;
    }


    /**
     * Treats the string as a content URI and reads the DATA column of the first row. When the
     * query returns no cursor, the string is used directly as a file path.
     */
    private File getFile(String newUri) {
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(Uri.parse(newUri), filePathColumns, null, null, null);
        if (c != null) {
            int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            c.moveToFirst();
            String picturePath = c.getString(columnIndex);
            // The cursor is closed before the File is built from the path already read.
            c.close();
            return new File(picturePath);
        } else {
            File videoFile = new File(newUri);
            return videoFile;
        }

    }

    /**
     * Opens PictureSelector for videos only, with exactly one selection and a 30-second recording
     * cap. The current selectList is passed in as preselected, and the result arrives in
     * onActivityResult under CHOOSE_REQUEST.
     */
    private GridVideoAdapter.onAddPicClickListener onAddPicClickListener = new GridVideoAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(PublishVideoActivity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_Sina_style)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .compress(true)
                    .imageSpanCount(4)
                    .recordVideoSecond(30)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Extra key under which VideoTrimmerActivity receives the source path.
     */
    private final static String VIDEO_PATH_KEY = "video-file-path";
    /**
     * Used both as the trimmer's request code and as the result code that marks a successful trim,
     * as checked below.
     */
    public static final int VIDEO_TRIM_REQUEST_CODE = 23;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful trim, the "path" extra replaces the first item's path. Its duration
        // in milliseconds is read again with getLocalVideoDuration, then the grid refreshes and
        // the player loads the trimmed clip.
        if (requestCode == VIDEO_TRIM_REQUEST_CODE && resultCode == VIDEO_TRIM_REQUEST_CODE) {
            String path = data.getStringExtra("path");
            if (selectList != null && selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                localMedia.setPath(path);
                localMedia.setDuration(getLocalVideoDuration(path));
                selectList.set(0, localMedia);

                mGridVideoAdapter.setList(selectList);
                mGridVideoAdapter.notifyDataSetChanged();
                initPlayer(selectList.get(0).getPath());
            } else {
                // With nothing selected, the player and delete button are hidden and the grid is
                // shown again so the add tile is reachable.
                iv_delete.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.GONE);
                activity_publishVideo_rv.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == VIDEO_TRIM_REQUEST_CODE) {
            selectList = new ArrayList<>();
            mGridVideoAdapter.setList(selectList);
            mGridVideoAdapter.notifyDataSetChanged();
            iv_delete.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            activity_publishVideo_rv.setVisibility(View.VISIBLE);
        }
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker's result replaces the list, so the adapter must be given this new
            // instance further down.
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                String newUri = media.getPath();
                File videoFile = getFile(newUri);
                double filesSize = FileSizeUtil.FormetFileSize(videoFile.length(), 3);
                // The length is measured by preparing a MediaPlayer. If prepare throws
                // IOException, the LocalMedia duration is used instead.
                MediaPlayer mediaPlayer = new MediaPlayer();
                boolean prepared = false;
                try {
                    mediaPlayer.setDataSource(videoFile.getPath());
                    mediaPlayer.prepare();
                    prepared = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Milliseconds are divided into whole seconds. For example, 45000 ms gives 45,
                // which is above 30, so the clip goes to the trimmer.
                long time = (prepared ? mediaPlayer.getDuration() : media.getDuration()) / 1000;
                // The player is released whether or not prepare succeeded.
                mediaPlayer.release();
                Log.e("hehe", "  filesSize  " + filesSize);
                Log.e("hehe", "  time  " + time);
                // Too large or too long videos are sent to the trimmer; its result arrives later
                if (filesSize > 50 || time > 30) {
                    if (!TextUtils.isEmpty(newUri)) {
                        Bundle videoTrim = new Bundle();
                        videoTrim.putString(VIDEO_PATH_KEY, newUri);
                        Intent intent = new Intent(this, VideoTrimmerActivity.class);
                        intent.putExtras(videoTrim);
                        startActivityForResult(intent, VIDEO_TRIM_REQUEST_CODE);
                    }
                    // Returning skips the grid refresh. selectList keeps the untrimmed item, and
                    // the trimmer-success branch later overwrites its path.
                    return;
                }
            }
            // Reached only when every item is within both limits. The grid is refreshed and the
            // first item is previewed.
            mGridVideoAdapter.setList(selectList);
            mGridVideoAdapter.notifyDataSetChanged();
            if (selectList != null && selectList.size() > 0) {
                initPlayer(selectList.get(0).getPath());
            } else {
                iv_delete.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.GONE);
                activity_publishVideo_rv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the preview and the delete button over the grid and loads the clip. Rotation stays
     * disabled until the player reports it is prepared.
     */
    private void initPlayer(String videoUrl) {
        iv_delete.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.VISIBLE);
        activity_publishVideo_rv.setVisibility(View.VISIBLE);
        // Sets the global GSY player factory to the Exo2 manager before setUp, so this player uses
        // it.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        if (orientationUtils != null) orientationUtils.releaseListener();
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.setHideBar(false);
        videoPlayer.loadCoverImage(videoUrl);

        // The second argument to GSYVideoPlayer's setUp turns on caching while playing, and the
        // title is left empty.
        videoPlayer.setUp(videoUrl, true, "");
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Rotation is enabled only once the clip is ready. isPlay becomes true here, so
                // onDestroy will release the player.
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    // Returns to portrait after leaving fullscreen.
                    orientationUtils.backToProtVideo();
                }
            }
        });
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            // Rotates first and then opens the player's fullscreen window, hiding the action bar
            // but not the status bar.
            orientationUtils.resolveByClick();
            videoPlayer.startWindowFullscreen(context, true, false);
        });
        // Empties the shared selectList in place, which is the list the adapter holds, and
        // releases the player. It then hides the preview so the add tile returns.
        iv_delete.setOnClickListener(v -> {
            selectList.remove(0);
            selectList.clear();
            videoPlayer.getCurrentPlayer().release();
            mGridVideoAdapter.notifyDataSetChanged();
            iv_delete.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            activity_publishVideo_rv.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Returns the duration in milliseconds from the file's metadata. Any failure, including
     * missing metadata that makes parseInt fail, ends in 0, and the retriever is released in every
     * case.
     */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first. If the player was fullscreen, backFromWindowFull consumes the
        // press and the screen stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        // Otherwise closes the screen directly, without the discard confirmation that the back
        // text shows.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses playback before the activity pauses, and marks it paused for
        // onConfigurationChanged.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes playback without seeking, then clears the paused mark.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if a clip was prepared, then drops the orientation listener.
        EventBus.getDefault().unregister(this);
        if (isPlay) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards rotation to the player only when a clip has been prepared and the screen is not
        // paused.
        if (isPlay && !isPause) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, false);
        }
    }

    /**
     * Opens an external preview only for items whose MIME type is video. The size check prevents a
     * click on an empty list from indexing into it.
     */
    private GridVideoAdapter.OnItemClickListener mOnItemClickListener = (position, v) -> {
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                PictureSelector.create(PublishVideoActivity.this).externalPictureVideo(media.getPath());
            }
        }
    };
    /**
     * Dims or restores the whole window through its alpha attribute: 0.4 while the marker popup is
     * open, and 1 after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMarkerList(EventMarker markerListBean) {
    }
}
