/*
 * Adds a bitmap to the system image store through MediaStore, titled and described as IMG_ plus
 * the current milliseconds. A null bitmap is ignored, and a thrown error is printed and reported
 * with a toast.
 */
package com.velratix.ryim.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 保存图片到系统相册
 */
public class DonwloadSaveImg {

    private DonwloadSaveImg() {
    }

    public static void saveFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try {
            String title = "IMG_" + System.currentTimeMillis();
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort("保存失败");
        }
    }
}
