package com.telvenix.shuoshuosousou.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.telvenix.shuoshuosousou.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web link to one platform through Umeng.
 */
public class ShareUtils {

    /**
     * Shares url with title and description to the platform. The thumbnail is imageUrl, or the
     * drawable iconRes when imageUrl is empty. The outcome is told by a toast.
     */
    public static void shareWeb(final Activity activity, String url, String title, String desc, String imageUrl, int iconRes, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, iconRes));
        } else {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(toastListener(activity, null))
                .share();
    }

    /**
     * Tells the outcome of a share by a toast; afterSuccess, when given, runs after the success
     * toast.
     */
    static UMShareListener toastListener(final Activity activity, final Runnable afterSuccess) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showShort(activity.getString(R.string.share_success));
                if (afterSuccess != null) {
                    afterSuccess.run();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShort(activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showShort(activity.getString(R.string.share_cancel));
            }
        };
    }
}
