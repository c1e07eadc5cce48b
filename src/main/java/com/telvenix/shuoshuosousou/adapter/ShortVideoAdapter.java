/*
 * Feeds a list of short videos to RecyclerItemNormalHolder holders, which do the per-video
 * binding. Once isLoadFinish is set, the adapter adds one extra trailing item whose button opens
 * PublishVideoActivity with the adapter's markerId. getItemCount, getItemViewType and
 * onBindViewHolder all compare positions with the list size. The list and the flag must therefore
 * change together, followed by a notify call, for the extra item to sit at the end.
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
import com.telvenix.shuoshuosousou.holder.RecyclerItemNormalHolder;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;
import com.telvenix.shuoshuosousou.widget.ShortVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class ShortVideoAdapter extends RecyclerView.Adapter<RecyclerItemNormalHolder> {

    private Context context;
    private List<VideoListBean.RowsBean> videoListBeans;
    /**
     * Passed unchanged as the "markerId" extra when the trailing item's button is clicked.
     */
    private int markerId;
    /**
     * When false, the count equals the list size; when true, one trailing add item follows the
     * videos.
     */
    private boolean isLoadFinish = false;

    public ShortVideoAdapter(Context context, List<VideoListBean.RowsBean> videoListBeans, int markerId) {
        this.context = context;
        this.markerId = markerId;
        this.videoListBeans = videoListBeans;
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    /**
     * Changes the item count without notifying the RecyclerView, so a refresh such as setNewData
     * or notifyDataSetChanged must follow.
     */
    public void setLoadFinish(boolean loadFinish) {
        isLoadFinish = loadFinish;
    }

    public void setNewData(List<VideoListBean.RowsBean> videoListBeans) {
        this.videoListBeans = videoListBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list the adapter holds, which is the caller's own list object when it came
     * from the constructor or setNewData, so that list must accept additions.
     */
    public void addData(List<VideoListBean.RowsBean> videoList) {
        videoListBeans.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * Finds each row widget by id when constructed.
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
    public RecyclerItemNormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerItemNormalHolder holder;
        // View type 1 comes only from getItemViewType for the trailing position and gets the add
        // layout; every other type gets the video layout.
        if (viewType == 1) {
            holder = new RecyclerItemNormalHolder(context, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_video_add, parent, false));
        } else {
            holder = new RecyclerItemNormalHolder(context, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_short_video, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isLoadFinish) return 0;
        // Example: with 5 videos and loading finished, positions 0–4 are type 0 and position 5 is
        // type 1.
        if (position == videoListBeans.size()) return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerItemNormalHolder holder, int position) {
        // A position past the list can only be the trailing add item, whose holder was inflated
        // from the add layout with btnTakeVideo.
        if (position < videoListBeans.size()) {
            // The holder receives the adapter first, then onBind gets the adapter, position and
            // bean.
            holder.setRecyclerBaseAdapter(this);
            holder.onBind(this, position, videoListBeans.get(position));
        } else {
            holder.btnTakeVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PublishVideoActivity.class)
                            .putExtra("markerId", markerId));
                }
            });
        }
    }

    /**
     * Removes by index and redraws everything; position must be below the list size or List.remove
     * throws IndexOutOfBoundsException.
     */
    public void deletePosition(int position) {
        videoListBeans.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return isLoadFinish ? videoListBeans.size() + 1 : videoListBeans.size();
    }

    /**
     * A null bean only shows the txt_271 toast and returns before touching the player. Otherwise
     * the player gets the bean's url and title, has its back button and title hidden, has its
     * fullscreen button turned into a pause/resume toggle, and starts playing.
     */
    private void initPlayer(ShortVideoPlayer videoPlayer, VideoListBean.RowsBean videoBean) {
        if (videoBean == null) {
            ToastUtils.showShort(context.getResources().getString(R.string.txt_271));
            return;
        }

        // PlayerFactory holds this as static state, so players set up after this call use the Exo2
        // manager too, not only this one.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //隐藏返回按键和标题
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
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

        // The click toggles playback: a player in the playing state pauses, and any other state
        // resumes.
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
