/*
 * Binds video posts into item_my_merchant_publish_video cards: a thumbnail taken from a frame of
 * the video, a round avatar, title, author, address, like count, pin mark and badge. convert also
 * records each row's holder in helperMap by adapter position. When handlerVideo receives a message
 * whose what is 1, it walks the positions from 0 up to the map's size and puts each one's stored
 * bitmap into that row's thumbnail. clearMap empties both maps and drops any what-1 messages still
 * queued.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class VideoListAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    private Activity mContext;
    /**
     * Keyed by adapter position, so a rebind of the same position replaces the earlier holder.
     */
    private HashMap<Integer, BaseViewHolder> helperMap = new HashMap<>();
    private Bitmap bitmap;
    /**
     * Keyed by the same positions as helperMap; the handler reads index i from both.
     */
    private Map<Integer, Bitmap> bitmapMap = new HashMap<>();
    @SuppressLint("HandlerLeak")
    private final Handler handlerVideo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Looks up each index from 0 to size-1 directly, so it depends on the keys running
                // without gaps.
                for (int i = 0; i < helperMap.size(); i++) {
                    ImageView iv = helperMap.get(i).getView(R.id.item_video_thumbnail_iv);
                    iv.setImageBitmap(bitmapMap.get(i));
                }
            }
            super.handleMessage(msg);
        }
    };

    public VideoListAdapter(Activity context) {
        super(R.layout.item_my_merchant_publish_video);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoInfo item) {

        helperMap.put(helper.getAdapterPosition(), helper);

        ImageView mThumbnail_iv = helper.getView(R.id.item_video_thumbnail_iv);
        ImageView mHead_iv = helper.getView(R.id.item_video_head_iv);
        ImageView mLike_iv = helper.getView(R.id.item_video_like_iv);

        // Only the row at layout position 1 is shorter: at density 3 it is 312 px, against 435 px
        // for other rows.
        if (helper.getLayoutPosition() == 1) {
            mThumbnail_iv.getLayoutParams().height = dp2px(104);
        } else {
            mThumbnail_iv.getLayoutParams().height = dp2px(145);
        }

        loadVideoThumbnail(helper, item.getUrl());

        Glide.with(mContext).load(item.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.icon_placeholder_head)
                .error(R.mipmap.icon_placeholder_head)
                .into(mHead_iv);

        helper.setText(R.id.item_video_title_tv, item.getTitle());
        helper.setText(R.id.item_video_name_tv, item.getNickName());
        helper.setText(R.id.tv_coordinate, item.getAddress());
        helper.setText(R.id.item_video_likeCount_tv, item.getLikeCount() + "");

        int isTop = item.getIsTop();

        ImageView ic_release_status = helper.getView(R.id.ic_release_status);

        if (isTop == 1) {
            ic_release_status.setVisibility(View.VISIBLE);
            ic_release_status.setImageResource(R.drawable.ic_stick);
        } else {
            ic_release_status.setVisibility(View.GONE);
        }

        // isFabulous 1 sets the like icon's selected look, and any other value clears it, so
        // recycled rows don't keep a stale like.
        mLike_iv.setSelected(item.getIsFabulous() == 1);

        ImageView manageType_iv = helper.getView(R.id.manageType_iv);

        switch (item.getManageType()) {
            case 1:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            default:
                manageType_iv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks Glide for the frame 1,000,000 microseconds in, one second into the video.
     */
    private void loadVideoThumbnail(BaseViewHolder helper, String url) {
        ImageView mThumbnail_iv = helper.getView(R.id.item_video_thumbnail_iv);

        // Frame time is given in microseconds
        Glide.with(mContext).load(url).frame(1000 * 1000).into(mThumbnail_iv);

    }

    /**
     * Drops every stored holder and bitmap and removes queued what-1 messages, so the handler has
     * nothing left to apply.
     */
    public void clearMap() {
        bitmapMap.clear();
        helperMap.clear();
        handlerVideo.removeMessages(1);
    }

    /**
     * Converts dp to pixels and rounds to the nearest: 145 dp at density 2.75 is 398.75, plus 0.5
     * gives 399.25, which truncates to 399.
     */
    private int dp2px(float value) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
