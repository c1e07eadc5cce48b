/*
 * Edits an existing community's text and pictures and saves both in one multipart POST. The
 * CommunityDetailsBean from the "details" extra seeds the picture grid with its URLs and the text
 * box with its content. selectList backs the grid: tapping a tile previews it, the add tile opens
 * the gallery, and onActivityResult swaps the latest gallery pick into it. On save, items with a
 * compress path are uploaded as files, while the rest are matched back to the bean's pictures by
 * URL and sent as a comma-separated id list.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.GridImageAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.bean.CommunityDetailsBean;
import com.telvenix.shuoshuosousou.okgocallback.StringDialogCallback;
import com.velratix.ryim.utils.StringUtils;
import com.telvenix.shuoshuosousou.widget.FullyGridLayoutManager;
import com.telvenix.shuoshuosousou.widget.OnTextWatcher;
import com.velratix.ryim.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditCommunityIntroduceActivity extends BaseActivity {

    @BindView(R.id.activity_publishPicture_rv)
    RecyclerView activity_publishPicture_rv;
    @BindView(R.id.activity_publishPicture_et)
    EditText activity_publishPicture_et;
    @BindView(R.id.rl_marker)
    RelativeLayout rl_marker;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Mixes server pictures, which carry only a path, with gallery picks. requestPicture tells
     * them apart by compress path.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The latest gallery result, null until the first pick. It is passed back to the picker as its
     * preselection and removed from selectList before the next result is added.
     */
    private List<LocalMedia> mLocalMediaList;
    private GridImageAdapter mGridImageAdapter;
    /**
     * Rebuilt from scratch on each save.
     */
    String ids;
    private CommunityDetailsBean detailsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_community_introduce);
        initBase(this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView reads this bean and its picture list without a check, so the launching intent
        // must carry "details" with a picture list.
        detailsBean = (CommunityDetailsBean) getIntent().getSerializableExtra("details");
        initView();
    }

    private void initView() {
        // Each server picture becomes a LocalMedia holding only a path and no compress path. That
        // is what makes requestPicture keep it by id instead of uploading it.
        for (int i = 0; i < detailsBean.getPictureList().size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(detailsBean.getPictureList().get(i).getPictureUrl());
            selectList.add(localMedia);
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(EditCommunityIntroduceActivity.this, 4, GridLayoutManager.VERTICAL, false);
        activity_publishPicture_rv.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(EditCommunityIntroduceActivity.this, onAddPicClickListener);
        mGridImageAdapter.setList(selectList);
        // Nine matches the picker's maxSelectNum below.
        mGridImageAdapter.setSelectMax(9);
        mGridImageAdapter.setOnItemClickListener(mOnItemClickListener);
        activity_publishPicture_rv.setAdapter(mGridImageAdapter);
        activity_publishPicture_et.addTextChangedListener(new OnTextWatcher() {
            @Override
            public void onTextChanged(String s) {
                // The counter shows the current length over 1000, e.g. 12 characters gives
                // "12/1000".
                if (s != null) {
                    tv_num.setText(s.length() + "/1000");
                }
            }
        });
        // The text is set after the watcher is attached, so the counter already reflects the
        // seeded content's length.
        activity_publishPicture_et.setText(detailsBean.getContent());
    }

    private GridImageAdapter.OnItemClickListener mOnItemClickListener = (position, view) -> {
        // Guards get(position), which would throw on an empty list.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getMimeType();
            // Only image tiles open the preview; other MIME types do nothing on tap.
            if (PictureMimeType.isHasImage(pictureType)) {
                PictureSelector.create(EditCommunityIntroduceActivity.this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
            }
        }
    };

    /**
     * Opens the gallery with the last pick preselected, so the returned result is a full
     * replacement for it, not an addition.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelector.create(EditCommunityIntroduceActivity.this)
            .openGallery(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine()).maxSelectNum(9).minSelectNum(1)
            .imageSpanCount(4).compress(true).minimumCompressSize(200).selectionMedia(mLocalMediaList).forResult(PictureConfig.CHOOSE_REQUEST);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_cancel, R.id.btn_save})
    protected void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_save:
                // Pictures alone are not enough: empty text blocks saving and shows a toast.
                if (StringUtils.isEmpty(activity_publishPicture_et.getText().toString())) {
                    ToastUtils.showShort(R.string.txt_45);
                    return;
                }
                requestPicture(activity_publishPicture_et.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The previous picks come back in the new result, so they are taken out first.
                    if (mLocalMediaList != null) {
                        selectList.removeAll(mLocalMediaList);
                    }
                    // Example: server pictures A and B give [A, B]; picking X, Y gives [A, B, X,
                    // Y]; reopening and returning X, Z removes X, Y, then adds X, Z to give [A, B,
                    // X, Z].
                    mLocalMediaList = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(mLocalMediaList);
                    mGridImageAdapter.setList(selectList);
                    mGridImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void requestPicture(String markerComment) {
        // Reset here so repeated saves do not pile up ids from earlier attempts.
        ids = "";
        List<File> file = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia localMedia = selectList.get(i);
            String compressPath = localMedia.getCompressPath();
            // A non-empty compress path marks a new gallery pick, which is sent as a file.
            if (compressPath != null && compressPath.length() > 0) {
                file.add(new File(compressPath));
            } else {
                // pictures already on the server are kept by their ids
                if (detailsBean != null && detailsBean.getPictureList() != null) {
                    for (int j = 0; j < detailsBean.getPictureList().size(); j++) {
                        // The first URL match supplies the id. A path that matches no server
                        // picture adds neither a file nor an id.
                        if (detailsBean.getPictureList().get(j).getPictureUrl().equals(localMedia.getPath())) {
                            int id = detailsBean.getPictureList().get(j).getId();
                            ids += id + ",";
                            break;
                        }
                    }
                }
            }
        }
        // Trims the trailing comma: "12,15," becomes "12,15", and "5," becomes "5". An empty
        // string is sent unchanged.
        if (ids.length() > 1) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // Multipart so the files travel as "files" parts next to the id, content and ids fields.
        PostRequest postRequest = OkGo.<String>post("https://www.api-host.example/marker/updateMarkerContent").
                params("id", detailsBean.getId()).
                params("content", markerComment).
                params("ids", ids).
                isMultipart(true).
                addFileParams("files", file);
        postRequest.execute(new StringDialogCallback(this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                ToastUtils.showShort(R.string.txt_39);
                // RESULT_OK reports success to whichever screen started this one for a result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
}
