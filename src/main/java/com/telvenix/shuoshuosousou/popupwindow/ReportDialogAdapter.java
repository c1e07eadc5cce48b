package com.telvenix.shuoshuosousou.popupwindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;

import java.util.List;

/**
 * The report reasons of ReportDialog. The row at selectPos is drawn orange with a check mark;
 * -1 means no reason is chosen.
 */
public class ReportDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectPos = -1;

    public ReportDialogAdapter(@Nullable List<String> data) {
        super(R.layout.item_report, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        boolean selected = helper.getAdapterPosition() == selectPos;
        helper.setText(R.id.tv_reason, item)
                .setTextColor(R.id.tv_reason, getContext().getResources().getColor(selected ? R.color.mainColor_orange : R.color.text_dark))
                .setGone(R.id.iv_check, !selected);
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Only stores the position; the caller redraws with notifyDataSetChanged.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
