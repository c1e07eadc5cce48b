// Stand-in for linkage-recyclerview LinkagePrimaryAdapter (com.kunminx.linkage.adapter): the left list of group names, one of them selected.
package com.kunminx.linkage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

public class LinkagePrimaryAdapter extends RecyclerView.Adapter<LinkagePrimaryViewHolder> {

    /** Told when the user picks a group. */
    public interface OnLinkageListener {
        void onLinkageClick(LinkagePrimaryViewHolder holder, String title);
    }

    private List<String> strings = new ArrayList<>();
    private ILinkagePrimaryAdapterConfig config;
    private final OnLinkageListener linkageListener;
    private int selectedPosition;

    /**
     * The library's constructor also takes the group names and the config; here both arrive only
     * through initData.
     */
    public LinkagePrimaryAdapter(OnLinkageListener linkageListener) {
        this.linkageListener = linkageListener;
    }

    public void initData(List<String> strings, ILinkagePrimaryAdapterConfig config) {
        this.strings = strings;
        this.config = config;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public List<String> getStrings() {
        return strings;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (position == selectedPosition) return;
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public LinkagePrimaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(config.getLayoutId(), parent, false);
        return new LinkagePrimaryViewHolder(view, config.getGroupTitleViewId(), config.getRootViewId());
    }

    @Override
    public void onBindViewHolder(final LinkagePrimaryViewHolder holder, int position) {
        final String title = strings.get(position);
        config.onBindViewHolder(holder, position == selectedPosition, title);
        holder.mLayout.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            setSelectedPosition(pos);
            config.onItemClick(holder, v, title);
            linkageListener.onLinkageClick(holder, title);
        });
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }
}
