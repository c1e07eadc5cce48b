/*
 * Shows every emoji from EmojiUtil in a seven-column grid, with one delete cell added after the
 * last emoji. The adapter keeps the name list that EmojiUtil.getNames returns when the view is
 * built, so the grid follows the table's insertion order. A tap on an emoji cell passes its
 * "[name]" key to EmojiItemClickManager.insertEmoji, and a tap on the extra cell calls delete on
 * the same singleton.
 */
package com.velratix.ryim.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;

import java.util.List;

/**
 * 表情面板：表情网格，最后一格为删除键；点击交给 EmojiItemClickManager
 */
public class EmojiPanelView extends RecyclerView {
    private static final int COLUMNS = 7;

    public EmojiPanelView(@NonNull Context context) {
        this(context, null);
    }

    public EmojiPanelView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new EmojiAdapter(EmojiUtil.getNames()));
    }

    private static class EmojiAdapter extends Adapter<ViewHolder> {
        private final List<String> names;

        EmojiAdapter(List<String> names) {
            this.names = names;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Row height is 44 dp in pixels; at density 3 that is 132 px, and the padding below is
            // a fifth of it, 26 px after integer division.
            int size = (int) (44 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            int padding = size / 5;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            // A position equal to names.size() is the extra cell that getItemCount adds; with the
            // twelve names in the table, positions 0-11 are emojis and 12 is delete.
            if (position == names.size()) {
                imageView.setImageResource(R.mipmap.emoji_delete);
                imageView.setContentDescription("删除");
                // Holders are recycled, so a cell that showed delete may next show an emoji; each
                // branch therefore sets the image, the description and the listener again.
                imageView.setOnClickListener(v -> EmojiItemClickManager.getInstance().delete());
            } else {
                String name = names.get(position);
                imageView.setImageResource(EmojiUtil.getImgByName(name));
                imageView.setContentDescription(name);
                imageView.setOnClickListener(v -> EmojiItemClickManager.getInstance().insertEmoji(name));
            }
        }

        @Override
        public int getItemCount() {
            // One more than the emoji count, for the delete cell; an empty table would still give
            // a grid holding only delete.
            return names.size() + 1;
        }
    }
}
