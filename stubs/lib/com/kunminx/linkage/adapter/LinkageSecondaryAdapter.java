// Stand-in for linkage-recyclerview LinkageSecondaryAdapter (com.kunminx.linkage.adapter): the right list, group headers and their items (and a footer when the config has one).
package com.kunminx.linkage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

public class LinkageSecondaryAdapter<T extends BaseGroupedItem.ItemInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LINEAR = 1;
    private static final int TYPE_FOOTER = 2;

    private List<BaseGroupedItem<T>> items = new ArrayList<>();
    private ILinkageSecondaryAdapterConfig<T> config;

    public void initData(List<BaseGroupedItem<T>> items, ILinkageSecondaryAdapterConfig<T> config) {
        this.items = items;
        this.config = config;
        notifyDataSetChanged();
    }

    /** The list given to init, the same object (changes to it show after a notify). */
    public List<BaseGroupedItem<T>> getItems() {
        return items;
    }

    public ILinkageSecondaryAdapterConfig<T> getConfig() {
        return config;
    }

    private boolean hasFooter() {
        return config != null && config.getFooterLayoutId() != 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) return TYPE_FOOTER;
        return items.get(position).isHeader ? TYPE_HEADER : TYPE_LINEAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new LinkageSecondaryHeaderViewHolder(inflater.inflate(config.getHeaderLayoutId(), parent, false));
        }
        if (viewType == TYPE_FOOTER) {
            return new LinkageSecondaryFooterViewHolder(inflater.inflate(config.getFooterLayoutId(), parent, false));
        }
        // Item rows always use the linear layout; the library can switch to the config's grid
        // layout in grid mode, which this stub does not have.
        View view = inflater.inflate(config.getLinearLayoutId(), parent, false);
        return new LinkageSecondaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LinkageSecondaryHeaderViewHolder) {
            config.onBindHeaderViewHolder((LinkageSecondaryHeaderViewHolder) holder, items.get(position));
        } else if (holder instanceof LinkageSecondaryFooterViewHolder) {
            config.onBindFooterViewHolder((LinkageSecondaryFooterViewHolder) holder, null);
        } else {
            config.onBindViewHolder((LinkageSecondaryViewHolder) holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() && !items.isEmpty() ? 1 : 0);
    }
}
