/*
 * Feeds a list of recorded videos to RecyclerItemNormalRecordHolder holders, in the same shape as
 * ShortVideoAdapter but with no fixed marker. When isLoadFinish is true, a trailing add item
 * appears. Its button opens PublishVideoActivity and passes the marker id of the last loaded
 * record, or no marker when the list is empty. Item count, view type and binding all compare
 * positions with the current list size. The flag and the list must therefore be updated before a
 * notify call so the add item lands at the end.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.say.PublishVideoActivity;
import com.telvenix.shuoshuosousou.bean.VideoListBean;
import com.telvenix.shuoshuosousou.bean.VideoListRecordBean;
import com.telvenix.shuoshuosousou.holder.RecyclerItemNormalRecordHolder;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;
import com.telvenix.shuoshuosousou.widget.ShortVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class ShortVideoRecordAdapter extends RecyclerView.Adapter<RecyclerItemNormalRecordHolder> {

    private Context context;
    private List<VideoListRecordBean.RowsBean> videoListBeans;
    /**
     * Whether the trailing add item is counted; it starts false, so the adapter first shows only
     * the records.
     */
    private boolean isLoadFinish = false;

    public ShortVideoRecordAdapter(Context context, List<VideoListRecordBean.RowsBean> videoListBeans) {
        this.context = context;
        this.videoListBeans = videoListBeans;
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    /**
     * No notify happens here; the extra position appears only after the next refresh.
     */
    public void setLoadFinish(boolean loadFinish) {
        isLoadFinish = loadFinish;
    }

    /**
     * Replaces the held reference, so later addData calls append into this new list.
     */
    public void setNewData(List<VideoListRecordBean.RowsBean> videoListBeans) {
        this.videoListBeans = videoListBeans;
        notifyDataSetChanged();
    }

    /**
     * addAll writes into whichever list was handed over last, so that list must accept additions.
     */
    public void addData(List<VideoListRecordBean.RowsBean> videoList) {
        videoListBeans.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * Finds each row widget by id in its constructor.
     */
    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        MyVideoPlayer videoPlayer;
        TextView tvLike;
        TextView tvComment;
        TextView tvShare;
        TextView tvLocation;
        TextView tvNickname;
        TextView tvInfo;
        ImageView ivHead;
        ImageView ivFollow;
        ImageView ivLike;
        Button btnTakeVideo;
        SeekBar seekbar;

        public ViewPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvShare = itemView.findViewById(R.id.tv_share);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvInfo = itemView.findViewById(R.id.tv_info);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFollow = itemView.findViewById(R.id.iv_follow);
            ivLike = itemView.findViewById(R.id.iv_like);
            btnTakeVideo = itemView.findViewById(R.id.btn_take_video);
            videoPlayer = itemView.findViewById(R.id.videoPlayer);
        }
    }

    @NonNull
    @Override
    public RecyclerItemNormalRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerItemNormalRecordHolder holder;
        // Type 1 gets item_short_video_add and every other type gets item_short_video, both
        // wrapped in the record holder.
        if (viewType == 1) {
            holder = new RecyclerItemNormalRecordHolder(context, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_video_add, parent, false));
        } else {
            holder = new RecyclerItemNormalRecordHolder(context, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_video, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isLoadFinish) return 0;
        // With 3 records and isLoadFinish true, the count is 4 and position 3 returns type 1.
        if (position == videoListBeans.size()) return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemNormalRecordHolder holder, int position) {
        if (position < videoListBeans.size()) {
            // Here onBind takes only position and bean; the adapter reference is handed over just
            // before.
            holder.setRecyclerBaseAdapter(this);
            holder.onBind(position, videoListBeans.get(position));
        } else {
            holder.btnTakeVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PublishVideoActivity.class);
                    // The marker is read from the last row at click time, so rows appended later
                    // by addData change what is sent; with records whose markers are 7 then 9, the
                    // extra is 9.
                    if (!videoListBeans.isEmpty()) {
                        VideoListRecordBean.RowsBean rowsBean = videoListBeans.get(videoListBeans.size() - 1);
                        intent.putExtra("markerId", rowsBean.getMarkerId());
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 0 records and loading finished, the count is 1: the add item alone, whose click
        // starts the activity without a marker extra.
        return isLoadFinish ? videoListBeans.size() + 1 : videoListBeans.size();
    }

    /**
     * Takes a VideoListBean.RowsBean, not the record bean this adapter lists. A null bean shows
     * the txt_271 toast and returns before touching the player.
     */
    private void initPlayer(ShortVideoPlayer videoPlayer, VideoListBean.RowsBean videoBean) {
        if (videoBean == null) {
            ToastUtils.showShort(context.getResources().getString(R.string.txt_271));
            return;
        }

        // Static player setting: every player set up after this call uses the Exo2 manager as
        // well.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //隐藏返回按键和标题
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        // Loads the bean's url with its title after the back button and title view have been
        // hidden.
        videoPlayer.setUp(videoBean.getUrl(), true, videoBean.getTitle());
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);

            }
        });

        // The fullscreen button's click becomes a toggle: a playing player pauses, and anything
        // else resumes.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            if (videoPlayer.isInPlayingState()) {
                videoPlayer.onVideoPause();
            } else {
                videoPlayer.onVideoResume();
            }
        });
        //开始播放
        videoPlayer.startPlayLogic();
    }
}
