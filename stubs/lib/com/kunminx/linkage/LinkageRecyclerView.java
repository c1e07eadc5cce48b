// Stand-in for linkage-recyclerview LinkageRecyclerView (com.kunminx.linkage): two linked lists, the groups on the left and their headers and items on the right; picking a group scrolls the right list to it, scrolling the right list selects its group.
package com.kunminx.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kunminx.linkage.adapter.LinkagePrimaryAdapter;
import com.kunminx.linkage.adapter.LinkageSecondaryAdapter;
import com.kunminx.linkage.bean.BaseGroupedItem;
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig;
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library view, there is no sticky header above the right list, no grid mode (the
 * config's grid layout id and span count are never read) and no init overload that supplies
 * default configs.
 */
public class LinkageRecyclerView<T extends BaseGroupedItem.ItemInfo> extends LinearLayout {

    private RecyclerView rvPrimary;
    private RecyclerView rvSecondary;
    private LinearLayoutManager secondaryLayoutManager;
    private LinearLayoutManager primaryLayoutManager;
    private LinkagePrimaryAdapter primaryAdapter;
    private LinkageSecondaryAdapter<T> secondaryAdapter;
    /** Position in the right list of each group's header, in the order of the groups. */
    private final List<Integer> headerPositions = new ArrayList<>();
    /** True while the right list scrolls because a group was picked. */
    private boolean scrollingToGroup;

    public LinkageRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public LinkageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinkageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        rvPrimary = new RecyclerView(context);
        rvSecondary = new RecyclerView(context);
        primaryLayoutManager = new LinearLayoutManager(context);
        secondaryLayoutManager = new LinearLayoutManager(context);
        rvPrimary.setLayoutManager(primaryLayoutManager);
        rvSecondary.setLayoutManager(secondaryLayoutManager);
        addView(rvPrimary, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rvSecondary, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));

        primaryAdapter = new LinkagePrimaryAdapter((holder, title) -> {
            int group = holder.getAdapterPosition();
            if (group < 0 || group >= headerPositions.size()) return;
            scrollingToGroup = true;
            secondaryLayoutManager.scrollToPositionWithOffset(headerPositions.get(group), 0);
        });
        secondaryAdapter = new LinkageSecondaryAdapter<>();
        rvPrimary.setAdapter(primaryAdapter);
        rvSecondary.setAdapter(secondaryAdapter);
        rvSecondary.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) scrollingToGroup = false;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollingToGroup) return;
                int first = secondaryLayoutManager.findFirstVisibleItemPosition();
                if (first == RecyclerView.NO_POSITION) return;
                int group = 0;
                for (int i = 0; i < headerPositions.size(); i++) {
                    if (headerPositions.get(i) <= first) group = i;
                }
                if (group != primaryAdapter.getSelectedPosition() && group < primaryAdapter.getItemCount()) {
                    primaryAdapter.setSelectedPosition(group);
                    primaryLayoutManager.scrollToPosition(group);
                }
            }
        });
    }

    /**
     * Shows the items: each header item starts a group, named on the left by its header text,
     * and the items after it belong to that group.
     */
    public void init(List<BaseGroupedItem<T>> linkageItems,
                     ILinkagePrimaryAdapterConfig primaryAdapterConfig,
                     ILinkageSecondaryAdapterConfig secondaryAdapterConfig) {
        List<String> groupNames = new ArrayList<>();
        headerPositions.clear();
        for (int i = 0; i < linkageItems.size(); i++) {
            BaseGroupedItem<T> item = linkageItems.get(i);
            if (item.isHeader) {
                groupNames.add(item.header);
                headerPositions.add(i);
            }
        }
        primaryAdapterConfig.setContext(getContext());
        secondaryAdapterConfig.setContext(getContext());
        scrollingToGroup = false;
        primaryAdapter.initData(groupNames, primaryAdapterConfig);
        @SuppressWarnings("unchecked")
        ILinkageSecondaryAdapterConfig<T> config = secondaryAdapterConfig;
        secondaryAdapter.initData(linkageItems, config);
    }

    public LinkagePrimaryAdapter getPrimaryAdapter() {
        return primaryAdapter;
    }

    public LinkageSecondaryAdapter<T> getSecondaryAdapter() {
        return secondaryAdapter;
    }
}
