/*
 * Wraps another RecyclerView adapter so that header rows appear before its items and footer views
 * appear after them. Each adapter position falls into one of three bands: headers first, then
 * inner items shifted by the header count, then footers. Each header and footer has its own view
 * type, which is its key in a sparse array (a base constant plus its insertion index), and
 * creation and binding are routed on those keys. Headers are inflated from a stored layout id and
 * filled through the abstract onBindHeaderHolder. Footer views are supplied ready-made and are
 * never bound. In grids and staggered grids, header and footer rows take the full width.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header keys start here and footer keys start at the next constant. An inner view type equal
     * to one of these keys would be created as a header or footer instead.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 2000000;

    protected RecyclerView.Adapter mInnerAdapter;

    /**
     * Maps each header view type to a one-entry array. That entry's only key is the layout
     * resource id, and its value is the object passed to onBindHeaderHolder.
     */
    private SparseArrayCompat<SparseArrayCompat> mHeaderDatas = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public int getHeaderViewCount() {
        return mHeaderDatas.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    /**
     * A null inner adapter counts as zero items, so only headers and footers are shown.
     */
    private int getInnerItemCount() {
        return mInnerAdapter != null ? mInnerAdapter.getItemCount() : 0;
    }

    /**
     * Positions 0 to headerCount-1 are headers; with 2 headers, that is positions 0 and 1.
     */
    public boolean isHeaderViewPos(int position) {
        return getHeaderViewCount() > position;
    }

    /**
     * With 2 headers and 5 inner items, every position from 7 upward is a footer.
     */
    public boolean isFooterViewPos(int position) {
        return position >= getHeaderViewCount() + getInnerItemCount();
    }

    /**
     * The key is the current size plus the base, so the third header added gets
     * BASE_ITEM_TYPE_HEADER+2. Keys stay sorted, so keyAt(pos) in getItemViewType finds the pos-th
     * header as long as headers are only appended.
     */
    public void addHeaderView(int resId, Object obj) {
        SparseArrayCompat hearsers = new SparseArrayCompat();
        hearsers.put(resId, obj);
        mHeaderDatas.put(mHeaderDatas.size() + BASE_ITEM_TYPE_HEADER, hearsers);
    }

    /**
     * Replaces the object of every header whose layout id equals resId and keeps its view type. If
     * no header matches, a new one is appended.
     */
    public void setHeaderView(int resId, Object obj) {
        boolean has = false;
        for (int i = 0; i < mHeaderDatas.size(); i++) {
            SparseArrayCompat headers = mHeaderDatas.valueAt(i);
            if (resId == headers.keyAt(0)) {
                headers.setValueAt(0, obj);
                has = true;
            }
        }
        if (!has) {
            addHeaderView(resId, obj);
        }
    }

    /**
     * A position inside the current headers replaces that entry under the same view type with a
     * new layout id and object. Any other position appends.
     */
    public void setHeaderView(int position, int resId, Object obj) {
        if (mHeaderDatas.size() > position) {
            SparseArrayCompat hearsers = new SparseArrayCompat();
            hearsers.put(resId, obj);
            mHeaderDatas.setValueAt(position, hearsers);
        } else if (mHeaderDatas.size() == position) {
            addHeaderView(resId, obj);
        } else {
            addHeaderView(resId, obj);
        }
    }

    /**
     * Uses the same keying as headers: the n-th footer added gets BASE_ITEM_TYPE_FOOTER+n.
     */
    public void addFooterView(View view) {
        mFooterViews.put(mFooterViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    /**
     * None of the add, set or clear methods notify the RecyclerView.
     */
    public void clearHeaderView() {
        mHeaderDatas.clear();
    }

    public void clearFooterView() {
        mFooterViews.clear();
    }

    public void setFooterView(View view) {
        clearFooterView();
        addFooterView(view);
    }

    @Override
    public int getItemViewType(int pos) {
        // Example with 1 header, 3 inner items and 1 footer: position 0 returns the header key.
        // Positions 1-3 ask the inner adapter about positions 0-2. Position 4 returns the footer
        // key at index 4-1-3 = 0.
        if (isHeaderViewPos(pos)) {
            return mHeaderDatas.keyAt(pos);
        } else if (isFooterViewPos(pos)) {
            return mFooterViews.keyAt(pos - getHeaderViewCount() - getInnerItemCount());
        }
        return mInnerAdapter.getItemViewType(pos - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a header type, the stored layout id is passed to ViewHolder.get. For a footer type,
        // the stored View is wrapped directly. Any other type belongs to the inner adapter.
        if (mHeaderDatas.get(viewType) != null) {
            ViewHolder holder = ViewHolder.get(parent.getContext(), null, parent, mHeaderDatas.get(viewType).keyAt(0), -1);
            return holder;
        } else if (mFooterViews.get(viewType) != null) {
            return new ViewHolder(parent.getContext(), mFooterViews.get(viewType));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // The header entry is found again through its view type; its only key is the layout
            // id, and the value under that key is the stored object. The cast matches the holder
            // type built for headers in onCreateViewHolder.
            int resId = mHeaderDatas.get(getItemViewType(position)).keyAt(0);
            onBindHeaderHolder(((ViewHolder) holder), position, resId, mHeaderDatas.get(getItemViewType(position)).get(mHeaderDatas.get(getItemViewType(position)).keyAt(0)));
            return;
        }
        if (isFooterViewPos(position)) {
            return;
        }
        // Inner positions are shifted back by the header count before being handed to the inner
        // adapter.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    /**
     * Subclasses fill a header row here: resId says which header layout was inflated, and obj is
     * the value given to addHeaderView or setHeaderView.
     */
    protected abstract void onBindHeaderHolder(ViewHolder holder, int pos, int resId, Object obj);

    @Override
    public int getItemCount() {
        return (getInnerItemCount() + getHeaderViewCount() + getFooterViewCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The previous lookup is kept so inner items keep their own span sizes while headers
            // and footers take every span. If there was no previous lookup, inner items take one
            // span each.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaderDatas.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (mFooterViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null)
                        return spanSizeLookup.getSpanSize(position);
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Staggered grids have no span lookup, so header and footer items are instead marked
        // full-span on their layout params when they attach.
        mInnerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

}
