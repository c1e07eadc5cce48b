/*
 * Loads images into ImageViews through Glide, using one default drawable as the placeholder, error
 * and fallback image unless the caller supplies its own. Most methods first check that the view
 * and its context are non-null, and they print and swallow any exception, so a bad call leaves the
 * view unchanged instead of crashing; displayChatImage has no such catch. displayChatImage loads
 * in two passes. It first decodes into a plain target to learn the image size, then resizes the
 * view's layout params, then loads the decoded drawable into the view. It uses toBitmap when the
 * drawable is not backed by a bitmap.
 */
package com.velratix.ryim.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velratix.ryim.R;
import com.velratix.ryim.view.chatinput.BitmapUtil;
import com.velratix.ryim.view.chatinput.ImageSize;

public class GlideUtil {
    /**
     * 显示图片
     */
    public static void displayImage(ImageView imageView, String url){
        // The placeholder shows while loading, the error image on failure and the fallback when
        // url is null, all with the same default. ALL caches both the fetched source and the
        // resized result on disk.
        try{
            if(imageView != null && imageView.getContext() != null){
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .fallback(R.mipmap.img_default)
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works like the url overload above, but the caller chooses the drawable resource used for all
     * three states.
     */
    public static void displayImage(ImageView imageView, String url, int defaultImg){
        try{
            if(imageView != null && imageView.getContext() != null){
                Glide.with(imageView.getContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultImg)
                        .error(defaultImg)
                        .fallback(defaultImg)
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads an in-memory bitmap; defaultImg covers loading, failure and a null bitmap.
     */
    public static void displayImage(ImageView imageView, Bitmap bitmap, int defaultImg){
        try{
            if(imageView != null && imageView.getContext() != null){
                Glide.with(imageView.getContext())
                        .load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(defaultImg)
                        .error(defaultImg)
                        .fallback(defaultImg)
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示本地图片资源
     */
    public static void displayImage(ImageView imageView, int res){
        // Resource id 0 is never a valid Android resource, so the view is left as it is.
        if(res == 0){
            return;
        }
        try{
            if(imageView != null && imageView.getContext() != null){
                // centerInside scales the image down to fit inside the view without cropping, and
                // leaves smaller images at their own size.
                Glide.with(imageView.getContext())
                        .load(res)
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .fallback(R.mipmap.img_default)
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a center-cropped thumbnail for a local path. RESOURCE caches only the decoded,
     * transformed result, not the source file.
     */
    public static void displayVideoImg(ImageView iv, String path){
        try{
            if(iv != null && iv.getContext() != null){
                // 以下是加载本地文件的写法
                Glide.with(iv.getContext()).load(path)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop().placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .fallback(R.mipmap.img_default)
                        .into(iv);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decodes a single frame of the video as the thumbnail. Only the placeholder and error image
     * are set here.
     */
    public static void displayNetVideoImg(ImageView iv, String videoUrl){
        try{
            if(iv != null && iv.getContext() != null){
                // The options apply to this single request only, not to the request manager
                // for this context.
                Glide.with(iv.getContext())
                        .load(videoUrl)
                        .apply(
                                new RequestOptions()
                                        .frame(1000000)//截取1秒处的帧(单位微秒)
                                        .centerCrop()
                                        .error(R.mipmap.img_default)
                                        .placeholder(R.mipmap.img_default)
                        )
                        .into(iv);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 加载图片时采用的是先等size计算出来之后再加载进去    导致有个加载效果
     */
    public static void displayChatImage(ImageView chatPicture, String url){
        // The first load goes to a SimpleTarget instead of the view, so Glide decodes at the
        // image's own size rather than the view's current bounds. That decoded size then drives
        // the view's layout.
        if(chatPicture != null && chatPicture.getContext() != null){
            Glide.with(chatPicture.getContext())
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            //获取原图大小
                            Bitmap bitmap = resource instanceof BitmapDrawable
                                    ? ((BitmapDrawable)resource).getBitmap() : toBitmap(resource);
                            // Drawables other than BitmapDrawable are drawn onto a new bitmap.
                            ImageSize imageSize = BitmapUtil.getImageSize(bitmap);
                            //刷新界面
                            ViewGroup.LayoutParams params = chatPicture.getLayoutParams();

                            // The width and height come from BitmapUtil.getImageSize;
                            // setLayoutParams afterwards makes the view re-measure with them.
                            params.width = imageSize.getWidth();
                            params.height = imageSize.getHeight();
                            //重新设置尺寸
                            chatPicture.setLayoutParams(params);

                            // A second request puts the already-decoded drawable into the view now
                            // that the view has its final size, so Glide manages the view's
                            // request as with any direct load.
                            Glide.with(chatPicture.getContext()).load(resource).into(chatPicture);
                        }
                    });
        }
    }

    /**
     * Draws any drawable onto a new ARGB_8888 bitmap of its intrinsic size. A drawable with no
     * natural size reports -1, and createBitmap rejects zero or negative sizes, so each dimension
     * is raised to at least 1. For example, -1 by 40 gives a 1 by 40 bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable){
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the passed drawable's own bounds so that it fills the whole canvas when
        // drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
