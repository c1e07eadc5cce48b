/*
 * Binds each string of a dialog list into an item_commondialog row and tracks which row, if any,
 * is highlighted. A parallel list of booleans, one per data entry, holds the selected state by row
 * position. A click clears every entry, marks the clicked row, redraws the list and reports the
 * position to the listener set through setOnItemClickLitener.
 */
package com.velratix.ryim.ui.dialog;

import android.graphics.Color;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogAdapter  extends BaseQuickAdapter<String, IBaseViewHolder> {
    private CommonDialogAdapter.itemOnClick itemOnClick;
    private List<Boolean> isClicks;
    private boolean isColor=false;  //是否为彩色字
    /**
     * 0 shows the text row with selection colouring and click handling. 1 shows the share row and
     * binds no text and no click.
     */
    private int type; //弹窗Item类型

    public CommonDialogAdapter(@Nullable List<String> data, int type,boolean isColor) {
        super(R.layout.item_commondialog, data);
        this.type=type;
        this.isColor=isColor;
        //创建boolean集合，表示每个item的点击状态
        isClicks=new ArrayList<>();
        // data must be non-null here, because its size sets the length of isClicks. isClicks is
        // sized only once, from the initial data.
        for (int i=0;i<data.size();i++){
            isClicks.add(false);
        }
    }

    @Override
    protected void convert(IBaseViewHolder helper, String item) {
        RelativeLayout relativeLayout=helper.getView(R.id.item_common_relative);
        if(type==0){
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            helper.setGone(R.id.item_msg,false);
            helper.setGone(R.id.item_sharemsg,true);
            helper.setText(R.id.item_msg,item);

            //判断是否被选中
            if(isClicks.get(helper.getLayoutPosition())){
                helper.setTextColor(R.id.item_msg, Color.parseColor("#FF659D"));
            }else{
                helper.setTextColor(R.id.item_msg, Color.parseColor("#333333"));
            }

            //条目点击事件
            helper.setOnClickListener(v -> {
                for (int i=0;i<isClicks.size();i++){
                    isClicks.set(i,false);
                }
                // The clicked row takes the isColor value. So with isColor false, no row is ever
                // highlighted and every row keeps the #333333 colour.
                isClicks.set(helper.getLayoutPosition(),isColor);
                notifyDataSetChanged();
                if(itemOnClick!=null){
                    itemOnClick.onClick(helper.getLayoutPosition());
                }
            });
        }else if(type==1){
            //分享链接类型
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            helper.setGone(R.id.item_msg,true);
            helper.setGone(R.id.item_sharemsg,false);
        }
    }

    public void setOnItemClickLitener(CommonDialogAdapter.itemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    public interface itemOnClick {
        void onClick(int position);
    }
}
