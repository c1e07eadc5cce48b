/*
 * Drives a RecyclerView of chosen media with an optional add cell at the end. getItemCount and
 * getItemViewType use list.size() and selectMax to decide whether position list.size() is the add
 * cell. onBindViewHolder wires that cell to the add listener; every other cell gets deletion and
 * the item listener, then is handed to bindMedia, which subclasses override. Both view types
 * inflate the same layout and differ only in binding, so each bind resets what the other type set.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.telvenix.shuoshuosousou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the publish screens. The selected pictures come first and, while fewer than
 * selectMax are chosen, one add cell follows them; tapping it calls onAddPicClick. The adapter
 * keeps the caller's list object, so the delete corner removes the picture from that list too.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * TYPE_CAMERA marks the add cell and TYPE_PICTURE a chosen picture; both use the same holder
     * and layout.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private final Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * With the default of 9, three chosen pictures give getItemCount 4 (one add cell), while nine
     * give 9 and no add cell.
     */
    private int selectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * 点击添加图片
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * position is the index in the list given to setList.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Only keeps the reference; nothing is redrawn by this call.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The add cell is shown only while the limit is not reached.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    /**
     * list.size() is one past the last picture, a position that exists only when getItemCount
     * added the add cell.
     */
    private boolean isShowAddItem(int position) {
        return position == list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Holders are recycled between the two types, so each branch clears the click listener the
        // other branch may have set.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.ic_add_image);
            viewHolder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
            viewHolder.tv_duration.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
        } else {
            viewHolder.mImg.setOnClickListener(null);
            viewHolder.mImg.setClickable(false);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(view -> {
                // The position is read at click time rather than taken from the bound position,
                // because earlier deletions shift the pictures that follow.
                int index = viewHolder.getAdapterPosition();
                // 这里的删除只是删除了列表中的图片，相册里的原图不受影响
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds every cell from index to the end so that their click handlers and
                    // pictures match the shortened list.
                    notifyItemRangeChanged(index, list.size());
                }
            });
            bindMedia(viewHolder, list.get(position));
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(v -> {
                    // Passes the holder's current position, so it matches the list after
                    // deletions.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
        }
    }

    /**
     * Shows one chosen picture; GridVideoAdapter adds the duration.
     */
    protected void bindMedia(ViewHolder viewHolder, LocalMedia media) {
        // The plain picture grid never shows a duration, even on a holder that showed one before.
        viewHolder.tv_duration.setVisibility(View.GONE);
        loadImage(viewHolder, media, DiskCacheStrategy.ALL);
    }

    protected void loadImage(ViewHolder viewHolder, LocalMedia media, DiskCacheStrategy strategy) {
        // Shows img_default until the file or URL has loaded; centerCrop fills the cell without
        // distortion.
        Glide.with(context)
                .load(getShowPath(media))
                .centerCrop()
                .placeholder(R.mipmap.img_default)
                .diskCacheStrategy(strategy)
                .into(viewHolder.mImg);
    }

    /**
     * The compressed copy is shown when there is one, then the cropped one, then the original.
     * Pictures already on the server carry their URL as the path.
     */
    static String getShowPath(LocalMedia media) {
        // A flag whose path is null is skipped: a picture marked compressed with no compress path
        // falls through to its cut path, or else to the original path.
        if (media.isCompressed() && media.getCompressPath() != null) {
            return media.getCompressPath();
        }
        if (media.isCut() && media.getCutPath() != null) {
            return media.getCutPath();
        }
        return media.getPath();
    }

    /**
     * Views are looked up once per inflated item; tv_duration matters only to bindMedia overrides.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;

        public ViewHolder(@NonNull View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }
}
