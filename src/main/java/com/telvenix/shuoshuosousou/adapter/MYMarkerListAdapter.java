/*
 * Lists the user's markers. Each row shows a status label chosen from the item's status code, the
 * merchant name or a fallback string, the marker name, a start-to-end date range, and an icon for
 * the manage type.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.MyMarkerManagerBean;

import java.util.List;

public class MYMarkerListAdapter extends BaseQuickAdapter<MyMarkerManagerBean.DataBean.RowsBean, BaseViewHolder> {

    /**
     * Shared across all rows; statuses 0 to 4 each overwrite it with their own label before it is
     * shown.
     */
    String statusString ="";
    public MYMarkerListAdapter(@Nullable List<MyMarkerManagerBean.DataBean.RowsBean> data) {
        super(R.layout.item_my_marker_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyMarkerManagerBean.DataBean.RowsBean item) {
        // Status codes 0 to 4 map in order to string resources txt_273 to txt_277.
        switch (item.getStatus()){
            case 0:
               statusString = getContext().getResources().getString(R.string.txt_273);
                break;
            case 1:
                statusString =getContext().getResources().getString(R.string.txt_274);
                break;
            case 2:
                statusString =getContext().getResources().getString(R.string.txt_275);
                break;
            case 3:
                statusString =getContext().getResources().getString(R.string.txt_276);
                break;
            case 4:
                statusString = getContext().getResources().getString(R.string.txt_277);
                break;
        }
        // A merchant id of 0 shows the txt_278 string instead of a merchant name.
        helper.setText(R.id.tv_is_merchant,item.getMerchantId() == 0?getContext().getResources().getString(R.string.txt_278):item.getMerchantName());
        // The start and end dates are joined with a hyphen exactly as they come from the item.
        helper.setText(R.id.tv_marker_name,item.getMarkName())
                .setText(R.id.tv_status,statusString)
                .setText(R.id.tv_time,item.getStartDate()+"-"+item.getEndDate());

        ImageView iv = helper.getView(R.id.iv_manage_type);
        // Types 1 and 2 show different icons. Every other value hides the view, which also drops
        // any icon left over from a recycled row.
        switch (item.getManageType()){
            case 1:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            default:
                iv.setVisibility(View.GONE);
                break;
        }

    }
}
