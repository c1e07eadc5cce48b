/*
 * Binds each mute-duration option's name and hides the divider under the last row only.
 */
package com.velratix.ryim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velratix.ryim.R;
import com.velratix.ryim.bean.ForbiddenBean;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*选择禁言时间*/
public class RecyclerView_Forbidden_Time_Adapter extends BaseQuickAdapter<ForbiddenBean, BaseViewHolder> {

    public RecyclerView_Forbidden_Time_Adapter(int layoutResId, @Nullable ArrayList<ForbiddenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ForbiddenBean item) {
        helper.setText(R.id.tv_name,item.name);

        // With 4 options only position 3 hides the divider. The else branch is needed because
        // recycled holders may carry the hidden state from a former last row.
        if (helper.getAdapterPosition()==getData().size()-1){
            helper.setGone(R.id.view,true);
        }else {
            helper.setGone(R.id.view,false);
        }
    }
}
