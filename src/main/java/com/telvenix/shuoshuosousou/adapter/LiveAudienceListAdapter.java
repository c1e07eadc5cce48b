/*
 * Shows the online users of a live room as avatars, loading each user's avatar address with Glide
 * into the round header image.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.LivePlayBarrageBean;

import java.util.List;

public class LiveAudienceListAdapter extends BaseQuickAdapter<LivePlayBarrageBean.OnlineUserBean, BaseViewHolder> {

    Context context;
    /**
     * Because the caller supplies the layout id, that layout must contain
     * riv_item_live_play_header. The context given here is the one Glide is bound to for every
     * load.
     */
    public LiveAudienceListAdapter(Context context,int layoutResId, @Nullable List<LivePlayBarrageBean.OnlineUserBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LivePlayBarrageBean.OnlineUserBean item) {
        String avatar = item.getAvatar();
        ImageView header = holder.getView(R.id.riv_item_live_play_header);
        Glide.with(context).load(avatar).into(header);
    }

}
