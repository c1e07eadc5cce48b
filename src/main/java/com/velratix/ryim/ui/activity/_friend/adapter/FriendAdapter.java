/*
 * RecyclerView adapter for a friend list with one fixed head row above the friends. Position 0
 * inflates the head layout with two tappable entries. Every later position binds the friend at
 * position minus one, showing the highlighted name, the portrait and, on the first friend of each
 * section letter, a letter title. The same section lookups drive scrollToSection, which jumps to
 * the first friend whose section shares a first letter with the given one. Taps go to the
 * onItemClick set through setItemClick and are dropped while it is null.
 */
package com.velratix.ryim.ui.activity._friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.TextLightUtil;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.MyViewHolder> {
    private Context context;
    private List<UserBean> list;
    private static final int VIEW_HEAD = 10;
    private static final int VIEW_BODY = 11;
    /**
     * Search text passed to TextLightUtil with each name; it stays null until updataList sets it.
     */
    private String keyWord;

    public FriendAdapter(Context context, List<UserBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list reference and keyword, then redraws every row; the list is not copied,
     * so later outside changes to it show on the next bind.
     */
    public void updataList(List<UserBean> list, String key) {
        this.list = list;
        this.keyWord = key;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_HEAD:
                view = LayoutInflater.from(context).inflate(R.layout.layout_friend_head, parent, false);
                return new HeadViewHolder(view);
            case VIEW_BODY:
                view = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
                return new DefaultViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.linear_new.setOnClickListener(v -> {
                if (itemClick != null) {
                    itemClick.headClick("新朋友");
                }
            });
            headViewHolder.linear_group.setOnClickListener(v -> {
                if (itemClick != null) {
                    itemClick.headClick("群聊");
                }
            });
        } else if (holder instanceof DefaultViewHolder) {
            // Adapter positions are shifted by one for the head row, so adapter position 3 reads
            // list index 2.
            int p = position - 1;
            DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
            viewHolder.tv_name.setText(TextLightUtil.matcherSearchTitle(list.get(p).showName(), keyWord));
            GlideUtil.displayImage(viewHolder.iv_head, list.get(p).portrait);
            // The letter title shows only on the first entry whose section starts with the same
            // character: for sections A, A, B, indexes 0 and 2 show A and B and index 1 hides it.
            // Groups only come out right when equal letters sit next to each other.
            if (p == getPositionForSection(getSectionForPosition(p))) {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.tv_title.setText(list.get(p).getSection().charAt(0) + "");
            } else {
                viewHolder.tv_title.setVisibility(View.GONE);
            }
            // Reports the list index p, not the adapter position.
            viewHolder.relative_item.setOnClickListener(v -> {
                if (itemClick != null) {
                    itemClick.itemClick(p);
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VIEW_HEAD;
        if (position >= 1) {
            return VIEW_BODY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the head; with a null list only the head row shows.
        return list != null ? list.size() + 1 : 1;
    }

    //获取指定位置的section
    public int getSectionForPosition(int position) {
        // Returns the first section character as its int code, which getPositionForSection
        // compares back as a char.
        return list.get(position).getSection().charAt(0);
    }

    //通过这个section的第一次出现的位置
    public int getPositionForSection(int sections) {
        // Linear scan from index 0, so the first matching entry wins.
        for (int i = 0; i < getItemCount(); i++) {
            if (list.get(i).getSection().charAt(0) == sections) {
                return i == 0 ? 0 : i;
            }
        }
        return -1;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }

    class HeadViewHolder extends MyViewHolder {
        private LinearLayout linear_new, linear_group;

        public HeadViewHolder(View view) {
            super(view);
            linear_new = view.findViewById(R.id.linear_new);
            linear_group = view.findViewById(R.id.linear_group);
        }
    }

    class DefaultViewHolder extends MyViewHolder {
        private TextView tv_name, tv_title;
        private ImageView iv_head;
        private RelativeLayout relative_item;

        public DefaultViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_head = view.findViewById(R.id.iv_head);
            tv_title = view.findViewById(R.id.tv_title);
            relative_item = view.findViewById(R.id.relative_item);
        }
    }

    public void scrollToSection(String section, RecyclerView recyclerView) {
        if (this.list == null || list.isEmpty()) return;
        if (TextUtils.isEmpty(section)) return;

        for (int i = 0; i < this.list.size(); i++) {
            // Only first characters are compared, so a section starting with A matches any entry
            // whose section starts with A.
            if (TextUtils.equals(section.substring(0, 1), list.get(i).getSection().substring(0, 1))) {
                if (recyclerView != null) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // i + 1 skips the head row, and offset 0 puts the matched row at the top of
                    // the list.
                    manager.scrollToPositionWithOffset(i + 1, 0);
                }
                return;
            }
        }
    }

    private onItemClick itemClick;

    public void setItemClick(onItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * itemClick receives a list index; headClick receives the fixed label of whichever head entry
     * was tapped.
     */
    public interface onItemClick {
        void itemClick(int position);

        void headClick(String cz);
    }

}
