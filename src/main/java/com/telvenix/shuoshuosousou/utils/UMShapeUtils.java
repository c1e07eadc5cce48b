package com.telvenix.shuoshuosousou.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.constants.MyNetWork;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Umeng share of one post (contentType 1 voice, 2 video, 3 picture post) as its H5 page. init()
 * builds the link, open() shows the share board, share(platform) shares straight to one platform.
 * A completed share is counted on the server (/share/add).
 */
public class UMShapeUtils {

    private final Activity mActivity;
    private final String mId;
    private final String mTitle;
    private final int mIconRes;
    private final String mImage;
    private final String mDesc;
    private final String mContentId;
    private final int mContentType;
    private final boolean mIsVideo;
    /** Toasts the outcome; a completed share is also counted (addShare). */
    private final UMShareListener mShareListener;
    private UMWeb mWeb;

    /**
     * @param id          id in the H5 link
     * @param iconRes     thumbnail drawable, used when there is no picture
     * @param image       picture address; for a video (isVideo) the address of the video itself,
     *                    which cannot serve as a thumbnail, so iconRes is used
     * @param contentId   id counted by /share/add
     * @param contentType 1 voice, 2 video, 3 picture post
     */
    public UMShapeUtils(Activity activity, String id, String title, int iconRes, String image, String desc,
                        String contentId, int contentType, boolean isVideo) {
        this.mActivity = activity;
        this.mId = id;
        this.mTitle = title;
        this.mIconRes = iconRes;
        this.mImage = image;
        this.mDesc = desc;
        this.mContentId = contentId;
        this.mContentType = contentType;
        this.mIsVideo = isVideo;
        this.mShareListener = ShareUtils.toastListener(activity, this::addShare);
    }

    public void init() {
        String url;
        switch (mContentType) {
            case 1:
                url = MyNetWork.shareUrlAudio + mId;
                break;
            case 2:
                url = MyNetWork.shareUrlVideo + mId;
                break;
            default:
                url = MyNetWork.shareUrlTeletext + mId;
                break;
        }
        mWeb = new UMWeb(url);
        mWeb.setTitle(TextUtils.isEmpty(mTitle) ? mActivity.getString(R.string.app_name) : mTitle);
        mWeb.setDescription(mDesc);
        if (mIsVideo || TextUtils.isEmpty(mImage)) {
            mWeb.setThumb(new UMImage(mActivity, mIconRes));
        } else {
            mWeb.setThumb(new UMImage(mActivity, mImage));
        }
    }

    /** The share board with WeChat, Moments, QQ and Weibo. */
    public void open() {
        if (mWeb == null) {
            init();
        }
        new ShareAction(mActivity)
                .withMedia(mWeb)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(mShareListener)
                .open();
    }

    public void share(SHARE_MEDIA platform) {
        if (mWeb == null) {
            init();
        }
        new ShareAction(mActivity)
                .setPlatform(platform)
                .withMedia(mWeb)
                .setCallback(mShareListener)
                .share();
    }

    private void addShare() {
        OkGo.<String>post(MyNetWork.addShare).tag(mActivity)
                .params("contentId", mContentId)
                .params("contentType", mContentType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }
}
