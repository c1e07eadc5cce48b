/*
 * Publishes a text post with up to nine images tied to a map marker. The screen starts from images
 * and a marker id and name passed in the intent; the marker list is seeded with that one entry and
 * shown by setMarkerList, which also reruns whenever an EventMarker arrives over EventBus. Tapping
 * the marker row fetches nearby markers around the stored coordinates and opens StationDialog so
 * the user can pick one, which updates mId. The complete button validates the text and images,
 * uploads the compressed files as multipart together with the content and mId, and on success
 * posts EventMessageSearch and finishes. The back button asks for confirmation through a dialog
 * that is built once and reused.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.GridImageAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.base.BaseResponseModel;
import com.telvenix.shuoshuosousou.bean.AudioCoordinateInfo;
import com.telvenix.shuoshuosousou.bean.MarkerListBean;
import com.telvenix.shuoshuosousou.bean.eventbus.EventMessageSearch;
import com.telvenix.shuoshuosousou.event.EventMarker;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.telvenix.shuoshuosousou.popupwindow.StationDialog;
import com.telvenix.shuoshuosousou.utils.AppTools;
import com.velratix.ryim.utils.Base64Encrypt;
import com.telvenix.shuoshuosousou.widget.FullyGridLayoutManager;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishPictureActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView back_iv;

    @BindView(R.id.activity_publishPicture_rv)
    RecyclerView activity_publishPicture_rv;

    @BindView(R.id.activity_publishPicture_complete_tv)
    TextView activity_publishPicture_complete_tv;

    @BindView(R.id.activity_publishPicture_et)
    EditText activity_publishPicture_et;
    @BindView(R.id.tv_marker)
    TextView tv_marker;
    @BindView(R.id.rl_marker)
    RelativeLayout rl_marker;
    /**
     * Set once the discard dialog has been built, so later back presses reuse the same dialog.
     */
    private boolean isInitDialog;
    /**
     * Replaced from the intent in onCreate and by picker results. It is shared by the grid
     * adapter, image preview, verify and requestPublish.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter mGridImageAdapter;
    private AlertDialog mCustomizeDialog;
    @BindView(R.id.tv_num)
    TextView tv_num;
    /**
     * Marker id sent with the post. It is 0 when the intent carries no "markerId".
     */
    private int mId;
    private ArrayList<MarkerListBean.DataBean> mMarkerList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishpicture);
        initBase(this);
        ButterKnife.bind(this);
        /*注册 EventBus*/
        EventBus.getDefault().register(this);
        selectList = getIntent().getParcelableArrayListExtra("selectList");
        mId = getIntent().getIntExtra("markerId", 0);
        // Seeds a one-entry list from the intent, so setMarkerList shows the passed marker and
        // removes the arrow drawables because the size is 1.
        MarkerListBean.DataBean dataBean = new MarkerListBean.DataBean();
        dataBean.setId(mId);
        dataBean.setName(getIntent().getStringExtra("markerName"));
        mMarkerList = new ArrayList<>();
        mMarkerList.add(dataBean);
        setMarkerList();
        initView();
    }
    /**
     * Reads the latitude and longitude strings saved in SPUtils and asks for up to 50
     * public-welfare markers, page 0, around that point.
     */
    private void requestCoordinate(boolean isShow) {
//        初始化
        String mLatitude, mLongitude;
        mLatitude = SPUtils.getInstance().getString("getLatitude");
        mLongitude = SPUtils.getInstance().getString("getLongitude");
        /*查询坐标*/
        OkGo.<String>post("https://www.app.example/marker/contentMark")
                .params("longitude", mLongitude)
                .params("latitude", mLatitude)
                .params("pageSize", 50)
                .params("pageNum", 0)
                .params("isPublicWelfare", 1)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Response<String> responses = response;
                        // A non-200 HTTP code returns silently, with no toast.
                        if (responses.code() != 200) {
                            return;
                        }
                        Log.d("getContentMark", "onSuccess: " + Base64Encrypt.decrypt(responses.body()));
                        /*解析响应数据*/
                        Type type = new TypeToken<BaseResponseModel<ArrayList<AudioCoordinateInfo>>>() {
                        }.getType();
                        BaseResponseModel<ArrayList<AudioCoordinateInfo>> mResult = new Gson().fromJson(Base64Encrypt.decrypt(responses.body()), type);
                        if (mResult.getCode() == 0) {
                            // An empty result shows a toast and clears mMarkerList, but leaves mId
                            // and the label unchanged.
                            if (mResult.getData().size() == 0) {
                                ToastUtils.showShort(getResources().getString(R.string.txt_35));
                                mMarkerList.clear();
                                return;
                            }
                            // Rebuilds the list from the response. Ids arrive as strings and are
                            // parsed to int.
                            mMarkerList.clear();
                            for (AudioCoordinateInfo info : mResult.getData()) {
                                MarkerListBean.DataBean dataBean = new MarkerListBean.DataBean();
                                dataBean.setId(Integer.parseInt(info.getId()));
                                dataBean.setName(info.getName());
                            mMarkerList.add(dataBean);
                            }
                            // The dialog opens only when isShow is true and at least one marker
                            // was returned; the only caller passes true.
                            if (isShow) {
                                if (mMarkerList != null) {
                                    if (mMarkerList.size() > 0) {
                                        // The selection callback updates both the id that will be
                                        // posted and the visible label.
                                        StationDialog dialog = new StationDialog(PublishPictureActivity.this, mMarkerList, (id, mName) -> {
                                            mId = id;
                                            tv_marker.setText(mName);
                                        });
                                        dialog.show();
                                    }
                                }
                            }
                            // Relabels the current marker with the server's name if mId is among
                            // the results. For example, mId 7 and a row with id "7" replace the
                            // text with that row's name.
                            for (int i = 0; i < mResult.getData().size(); i++) {
                                if (mId == Integer.parseInt(mResult.getData().get(i).getId())) {
                                    tv_marker.setText(mResult.getData().get(i).getName());
                                }
                            }

                        } else {
                            ToastUtils.showShort(mResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        // Four-column grid; the adapter caps the selection at 9, matching the picker limit.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(PublishPictureActivity.this,
                4, GridLayoutManager.VERTICAL, false);
        activity_publishPicture_rv.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mGridImageAdapter.setList(selectList);
        mGridImageAdapter.setSelectMax(9);
        mGridImageAdapter.setOnItemClickListener(mOnItemClickListener);
        activity_publishPicture_rv.setAdapter(mGridImageAdapter);
        activity_publishPicture_complete_tv.setOnClickListener(mOnClickListener);
        back_iv.setOnClickListener(mOnClickListener);
        activity_publishPicture_et.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                if (s != null) {
                    // Shows the length against the 1000-character counter, e.g. 25 characters
                    // gives "25/1000".
                    tv_num.setText(s.length() + "/1000");
                }
            }
        });
    }
    /**
     * Walks the whole list, so the last entry's id and name win. If the label is blank afterwards,
     * it falls back to the first entry. For example, [A(1), B(2)] gives mId 2 and "B", and if B's
     * name is empty it falls back to A with mId 1. A single entry drops the arrow drawables; a
     * null or empty list hides the marker row.
     */
    private void setMarkerList() {
        if (mMarkerList != null && mMarkerList.size() > 0) {
            for (MarkerListBean.DataBean dataBean : mMarkerList) {
                mId = dataBean.getId();
                tv_marker.setText(dataBean.getName());
            }
            if (tv_marker.getText().toString().trim().equals("")) {
                MarkerListBean.DataBean dataBean = mMarkerList.get(0);
                mId = dataBean.getId();
                tv_marker.setText(dataBean.getName());
            }
            if (mMarkerList.size() == 1) {
                tv_marker.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            rl_marker.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMarkerList(EventMarker marker) {
        mMarkerList = marker.getmMarkerList();
        setMarkerList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @OnClick({R.id.rl_marker})
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_marker:
                // Loads markers and shows the picker dialog.
                requestCoordinate(true);
                break;
        }
    }
    private void showVerifiedMember() {
        if (!isInitDialog) {
            // Not cancelable, so only the two buttons close it. Confirm dismisses it and finishes,
            // discarding the draft.
            mCustomizeDialog = new AlertDialog.Builder(this).create();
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
     * Shared by the complete button, which publishes only after verify passes, and the back
     * button, which asks for confirmation.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.activity_publishPicture_complete_tv:
                if (verify()) {
                    requestPublish();
                }
                break;
            case R.id.back_iv:
                showVerifiedMember();
                break;
        }
    };

    private GridImageAdapter.OnItemClickListener mOnItemClickListener = (position, v) -> {
        // 仅图片可预览
        if (selectList.size() > 0 && PictureMimeType.isHasImage(selectList.get(position).getMimeType())) {
            PictureSelector.create(PublishPictureActivity.this).themeStyle(R.style.picture_Sina_style).openExternalPreview(position, selectList);
        }
    };

    /**
     * Uploads the compressed path of each selected item; the picker is configured with
     * compress(true).
     */
    private void requestPublish() {
        List<File> filesLists = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            String mPath = selectList.get(i).getCompressPath();
            File file = new File(mPath);
            filesLists.add(file);
        }
        OkGo.<String>post("https://www.app.example/contentGraphic/add")
                .isMultipart(true)
                .params("content", activity_publishPicture_et.getText().toString().trim())
                .params("markerId", mId)
                .addFileParams("files", filesLists)
                .execute(new StringDialogCallback(this, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        String body = response.body();
                        Log.e("addContentGraphic", body);
                        String decrypt = Base64Encrypt.decrypt(body);
                        Log.e("addContentGraphic", decrypt);

                        // The data is parsed as Object, so Gson yields a Double for a numeric
                        // value, which is why the cast to double works.
                        Type type = new TypeToken<BaseResponseModel<Object>>() {
                        }.getType();
                        BaseResponseModel<Object> model = new Gson().fromJson(decrypt, type);
                        if (model.getCode() == 0) {
                            // A non-null amount shows the gold hint; otherwise a plain success
                            // toast is shown.
                            if (model.getData()!=null){
                                double data = (double) model.getData();
                                AppTools.showGoldHint(PublishPictureActivity.this, 0,data);
                            }else {
                                ToastUtils.showShort(getResources().getString(R.string.txt_40));
                            }
                            // Finishes first, then posts the event that refreshes the first
                            // screen.
                            finish();
                            /*刷新第一个界面*/
                            EventBus.getDefault().post(new EventMessageSearch(1, ""));
                        } else {
                            ToastUtils.showShort(model.getMsg());
                        }
                    }
                });
    }

    private boolean verify() {
        // Requires non-blank text and at least one image, with a separate toast for each missing
        // part.
        if (activity_publishPicture_et.getText().toString().trim().equals("")) {
            ToastUtils.showShort(getResources().getString(R.string.txt_45));
            return false;
        }
        if (selectList.size() == 0) {
            ToastUtils.showShort(getResources().getString(R.string.txt_46));
            return false;
        }
        return true;
    }

    /**
     * Opens the picker for images only, with 1 to 9 items, 4 columns, compression at
     * minimumCompressSize 200 and the current selection preselected. The result comes back through
     * onActivityResult with CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelector.create(PublishPictureActivity.this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .maxSelectNum(9)
            .minSelectNum(1)
            .imageSpanCount(4)
            .compress(true)
            .minimumCompressSize(200)
            .selectionMedia(selectList)
            .forResult(PictureConfig.CHOOSE_REQUEST);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker keeps the previous selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                    }
                    mGridImageAdapter.setList(selectList);
                    mGridImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
