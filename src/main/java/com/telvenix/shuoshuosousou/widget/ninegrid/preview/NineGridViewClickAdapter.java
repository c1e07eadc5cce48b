/*
 * Holds the picture list for a NineGridView. On a tap it starts ImagePreviewActivity, passing the
 * list the grid handed in and the tapped index as extras, and it suppresses the opening transition
 * when launched from an Activity.
 */
package com.telvenix.shuoshuosousou.widget.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvenix.shuoshuosousou.widget.ninegrid.ImageInfo;
import com.telvenix.shuoshuosousou.widget.ninegrid.NineGridView;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a NineGridView; tapping one opens the full-screen preview at that picture.
 */
public class NineGridViewClickAdapter {

    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a List implementation that is Serializable, such as ArrayList, or it
        // throws ClassCastException. The grid passes at most nine pictures, so the preview shows
        // the same ones.
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
