package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;

import java.util.List;

/**
 * One row per game of a community, showing its name. The layout passed in must contain
 * tv_game_name.
 */
public class GameAdapter extends BaseQuickAdapter<GameListBean.DataBean.RowsBean, BaseViewHolder> {

    Context context;
    public GameAdapter(Context context, int layoutResId, @Nullable List<GameListBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GameListBean.DataBean.RowsBean item) {
        holder.setText(R.id.tv_game_name, item.getGameName());
    }

}
