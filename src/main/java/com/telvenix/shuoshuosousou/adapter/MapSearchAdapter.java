/*
 * Shows map search suggestions from the Baidu map SDK as a list with one line of text per
 * suggestion.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;

import java.util.List;

public class MapSearchAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {
    public MapSearchAdapter(@Nullable List<SuggestionResult.SuggestionInfo> data) {
        super(R.layout.item_map_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        // Only the suggestion's address field is shown; its other fields are not used.
        helper.setText(R.id.tv_name, item.address);
    }
}
