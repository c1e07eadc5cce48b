/*
 * Launches image and video pickers, the camera, a file picker and preview screens from a fragment
 * or an activity. The select methods first show a CommonDialog whose callback type 0 opens the
 * camera and type 1 opens the gallery; other values do nothing. Each picker is set up through
 * PictureSelector with a Glide image engine. Results arrive in the caller's onActivityResult,
 * under PictureConfig.CHOOSE_REQUEST for the select methods and under the caller's requestCode for
 * the chat and file methods. The class holds no fields besides its instance, so the object from
 * init only groups these calls.
 */
package com.velratix.ryim.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.velratix.ryim.R;
import com.velratix.ryim.config.Constants;
import com.velratix.ryim.ui.activity.preview.PicturePreviewActivity;
import com.velratix.ryim.ui.activity.preview.VideoPreviewActivity;
import com.velratix.ryim.ui.dialog.CommonDialog;
import com.velratix.ryim.view.filepicker.LFilePicker;

import java.util.ArrayList;
import java.util.List;

public class PictureUtils {
    private PictureUtils(){}

    private static PictureUtils instance;

    /**
     * Lazily creates the shared instance on the first call, checking for null again inside the
     * class lock.
     */
    public static PictureUtils init(){
        if(instance == null){
            synchronized (PictureUtils.class){
                if(instance == null){
                    instance = new PictureUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 单选图片
     */
    public void selectSingle(Fragment fragment, boolean isCut){
        // The dialog is built from fragment.getContext(), so call this while the fragment is
        // attached. The picker is created from the fragment so that the fragment receives the
        // result.
        new CommonDialog(fragment.getContext(), Constants.selectImg, type -> {
            if(type == 0){
                // The camera path compresses with a 400 KB threshold, while the gallery path uses
                // 300. isCut turns on both cropping and free-form cropping.
                PictureSelector.create(fragment)
                        .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(400)// 小于多少kb的图片不压缩
                        .enableCrop(isCut)// 是否裁剪 true or false
                        .freeStyleCropEnabled(isCut)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }else if(type == 1){
                // The gallery hides its own camera button, so taking a photo is offered only
                // through dialog option 0.
                PictureSelector.create(fragment)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)// 多选or单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(300)// 小于多少kb的图片不压缩
                        .enableCrop(isCut)// 是否裁剪 true or false
                        .freeStyleCropEnabled(isCut)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }).show();
    }

    /**
     * 单选图片
     */
    public void selectSingle(Activity activity, boolean isCut){
        // Activity twin of the fragment overload; the result goes to the activity's
        // onActivityResult.
        new CommonDialog(activity, Constants.selectImg, type -> {
            if(type == 0){
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(400)// 小于多少kb的图片不压缩
                        .enableCrop(isCut)// 是否裁剪 true or false
                        .freeStyleCropEnabled(isCut)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }else if(type == 1){
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)// 多选or单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(300)// 小于多少kb的图片不压缩
                        .enableCrop(isCut)// 是否裁剪 true or false
                        .freeStyleCropEnabled(isCut)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }).show();
    }

    /**
     * 多选图片
     */
    public void selectMore(Activity activity, boolean isCut, int maxNum){
        // maxNum limits only the gallery path. The camera path sets no count limit and no window
        // animation.
        new CommonDialog(activity, Constants.selectImg, type -> {
            if(type == 0){
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(300)// 小于多少kb的图片不压缩
                        .enableCrop(isCut)// 是否裁剪 true or false
                        .freeStyleCropEnabled(isCut)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }else if(type == 1){
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)// 多选or单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.down_in, R.anim.top_out))
                        .maxSelectNum(maxNum)
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(300)// 小于多少kb的图片不压缩
                        .enableCrop(isCut)// 是否裁剪 true or false
                        .freeStyleCropEnabled(isCut)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }).show();
    }

    /**
     * Opens the gallery for the media kind given by pictureType and allows up to 9 items, with no
     * cropping and no in-gallery camera. queryMaxFileSize(50) limits the size of the files
     * queried, and the caller's requestCode separates chat results from the select methods.
     */
    public void openChatGallery(Fragment fragment, int requestCode, int pictureType){
        PictureSelector.create(fragment)
                .openGallery(pictureType)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)// 多选or单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.down_in, R.anim.top_out))
                .maxSelectNum(9)
                .compress(true)// 是否压缩 true or false
                .minimumCompressSize(300)// 小于多少kb的图片不压缩
                .enableCrop(false)// 是否裁剪 true or false
                .freeStyleCropEnabled(false)
                .isCamera(false)// 是否显示拍照按钮 true or false
                .queryMaxFileSize(50)
                .isAndroidQTransform(true)
                .forResult(requestCode);
    }

    /**
     * 开启聊天录视频
     */
    public void openChatVideo(Fragment fragment, int requestCode){
        // Records one video capped at 15 seconds with video preview enabled, reporting to
        // requestCode.
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .recordVideoSecond(15)
                .videoQuality(1)
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.down_in, R.anim.top_out))
                .previewVideo(true)
                .isAndroidQTransform(true)
                .forResult(requestCode);
    }

    /**
     * 开启聊天拍照
     */
    public void openChatImg(Fragment fragment, int requestCode) {
        // Takes one photo with compression and image preview but no cropping, and sets no
        // minimumCompressSize, unlike the select methods.
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)// 是否压缩 true or false
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.down_in, R.anim.top_out))
                .previewImage(true)
                .forResult(requestCode);
    }

    /**
     * 选择文件
     */
    public void openSelectFile(Fragment fragment, int requestCode){
        // Lets the user pick up to 9 files through LFilePicker. The size argument is 50 * 1024 *
        // 1024 = 52,428,800, computed in int and then widened to long by the * 1L. That value fits
        // in an int, so nothing overflows.
        new LFilePicker()
                .withFragment(fragment)
                .withRequestCode(requestCode)
                .withIsGreater(false)
                .withFileSize(50 * 1024 * 1024*1L)
                .withMaxNum(9)
                .start();
    }

    /**
     * 预览图片
     */
    public void previewPicture(Activity activity, List<String> list, int position){
        // StringUtils.isEmpty decides emptiness; for an empty list no activity starts.
        if(StringUtils.isEmpty(list)) {
            return;
        }
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        intent.putExtra("position", position);
        // The cast requires list to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        activity.startActivity(intent);
        // overridePendingTransition must directly follow startActivity to replace the default
        // enter and exit animations.
        activity.overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
    }

    /**
     * 预览视频
     */
    public void previewVideo(Activity activity, String videoPath){
        // Nothing starts when StringUtils.isEmpty reports the path as empty.
        if(StringUtils.isEmpty(videoPath)) {
            return;
        }
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.popup_anim_in, R.anim.popup_anim_out);
    }
}
