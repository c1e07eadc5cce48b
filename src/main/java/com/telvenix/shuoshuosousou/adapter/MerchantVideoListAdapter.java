/*
 * Binds merchant video posts to RecyclerView rows: a thumbnail taken from the video itself, a
 * round avatar, title, name, address, like count and state, and a manage-type badge. Each bound
 * holder is also recorded by adapter position. On message 1 a Handler copies bitmaps from
 * bitmapMap into the thumbnail of the holder stored under the same key, and clearMap empties both
 * maps and cancels pending message 1.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家—视频页面RecyclerView的适配器
 */
public class MerchantVideoListAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    private Activity mContext;
    private Bitmap bitmap;
    private HashMap<Integer, BaseViewHolder> helperMap = new HashMap<>();
    private Map<Integer, Bitmap> bitmapMap = new HashMap<>();
    @SuppressLint("HandlerLeak")
    private final Handler handlerVideo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Walks keys 0 to size-1, pairing each recorded holder with the bitmap stored
                // under the same position.
                for (int i = 0; i < helperMap.size(); i++) {
                    ImageView imgHead = helperMap.get(i).getView(R.id.item_video_thumbnail_iv);
                    imgHead.setImageBitmap(bitmapMap.get(i));
                }
            }
            super.handleMessage(msg);
        }
    };

    public MerchantVideoListAdapter(Activity context) {
        super(R.layout.item_my_merchant_publish_video);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoInfo info) {
        // Keyed by adapter position, so rebinding a position replaces the holder stored for it.
        helperMap.put(helper.getAdapterPosition(), helper);
        ImageView thumbnailIv = helper.getView(R.id.item_video_thumbnail_iv);
        ImageView headIv = helper.getView(R.id.item_video_head_iv);
        ImageView likeIv = helper.getView(R.id.item_video_like_iv);
        // The row at layout position 1 gets a 104dp thumbnail and every other row 145dp; both
        // branches set the height so recycled views are resized.
        if (helper.getLayoutPosition() == 1) {
            ViewGroup.LayoutParams layoutParams = thumbnailIv.getLayoutParams();
            layoutParams.height = dp(104);
        } else {
            ViewGroup.LayoutParams layoutParams = thumbnailIv.getLayoutParams();
            layoutParams.height = dp(145);
        }

        loadVideoThumbnail(helper, info.getUrl());
        Glide.with(mContext)
                .load(info.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形图片
                .placeholder(R.mipmap.icon_placeholder_head)//占位图
                .error(R.mipmap.icon_placeholder_head)//错误显示的图片
                .into(headIv);
        helper.setText(R.id.item_video_title_tv, info.getTitle());
        helper.setText(R.id.item_video_name_tv, info.getNickName());
        helper.setText(R.id.tv_coordinate, info.getAddress());
        helper.setText(R.id.item_video_likeCount_tv, info.getFabulousCount() + "");
        // Only isFabulous 1 marks the like icon selected; any other value clears it.
        likeIv.setSelected(info.getIsFabulous() == 1);

        ImageView imageView = helper.getView(R.id.manageType_iv);
        switch (info.getManageType()) {
            case 1:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            case 0:
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    private void loadVideoThumbnail(BaseViewHolder helper, String videoUrl) {
        ImageView imgHead = helper.getView(R.id.item_video_thumbnail_iv);
        // Glide's frame takes microseconds, so 1000000 grabs the frame one second into the video.
        Glide.with(mContext)
                .load(videoUrl)
                .frame(1000000)
                .into(imgHead);//用imageview来显示
    }

    /**
     * Dropping pending message 1 stops a later handleMessage from writing bitmaps into holders
     * that were just forgotten.
     */
    public void clearMap() {
        bitmapMap.clear();
        helperMap.clear();
        handlerVideo.removeMessages(1);
    }

    /**
     * Converts dp to pixels rounding half up: 104dp at density 3 gives 312 + 0.5, truncated to
     * 312.
     */
    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
