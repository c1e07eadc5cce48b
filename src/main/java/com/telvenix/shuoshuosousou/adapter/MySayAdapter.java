/*
 * Binds each entry in the user's own community list to a row: a cover image, a background taken
 * from a fixed color table, the name and merchant, a management icon, a status or expiry label,
 * and a start–end date line. The status label depends first on whether an end date exists. If it
 * does not, the review result decides; if it does, the time left until that date decides. The
 * context passed in is used only for Glide; string and color lookups go through the adapter's own
 * getContext().
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.MyCommunityBean;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.velratix.ryim.utils.StringUtils;
import com.telvenix.shuoshuosousou.utils.TimeUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MySayAdapter extends BaseQuickAdapter<MyCommunityBean.RowsBean, BaseViewHolder> {


    private Context context;

    public MySayAdapter(Context context, @Nullable List<MyCommunityBean.RowsBean> data) {
        super(R.layout.item_mysay, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyCommunityBean.RowsBean bean) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView manageTypeView = helper.getView(R.id.iv_manageType);
        // The next call picks the background with a 1-based color where 0 counts as the first
        // entry. Color 0 and color 1 both use index 0, and color 3 uses index 2; a color past the
        // table length would throw.
        Glide.with(context).load(bean.getCover()).into(ivImg);
        //动态背景颜色
        helper.setBackgroundResource(R.id.rl_img, Constant.COMMUNITY_TAG_BG[bean.getColor() == 0 ? 0 : bean.getColor() - 1]);
        helper.setText(R.id.tv_name, bean.getName())
                .setText(R.id.tv_shop, StringUtils.isEmpty(bean.getMerchant()) ? "" : bean.getMerchant())
        ;
        TimeUtils.generateTimestamp();

        // The switch only chooses which icon image is set. The icon's visibility is set again from
        // getIsManager and, when there is no end date, from the review result, so the last of
        // those calls decides whether it shows.
        switch (bean.getUserManageType()) {//管理类型
            case 1://初级
                manageTypeView.setVisibility(View.VISIBLE);
                manageTypeView.setImageResource(R.drawable.icon_community_tag_v);
                break;
            case 2://高级
                manageTypeView.setVisibility(View.VISIBLE);
                manageTypeView.setImageResource(R.drawable.icon_community_tag_o);
                break;
            default:
                manageTypeView.setVisibility(View.GONE);
                break;
        }
        //是否是创建者
        manageTypeView.setVisibility(bean.getIsManager() == 1 ? View.VISIBLE : View.GONE);
        //审核结果0是已提交, 1已失效, 2审核成功, 3审核失败
        int result = bean.getResult();
        // Current time in milliseconds, compared below with the parsed end date.
        long timestamp = TimeUtils.getCurrentMsec();

        // With no end date, the grey submitted text shows only when result is 0, and the icon is
        // hidden. Any other result hides the label and shows the icon; setGone with false makes a
        // view visible.
        if (StringUtils.isEmpty(bean.getEndDate())) {
            if (result==0){
                helper.setGone(R.id.tv_time, false);
                helper.setText(R.id.tv_time, getContext().getString(R.string.txt_273));
                helper.setTextColor(R.id.tv_time, Color.parseColor("#BFBFBF"));
                manageTypeView.setVisibility(View.GONE);
            }else {
                helper.setGone(R.id.tv_time, true);
                manageTypeView.setVisibility(View.VISIBLE);
            }
        } else {
            long endTime = TimeUtils.timeToMsec(bean.getEndDate());
            // Once the end date has passed, the label shows the expired text in red.
            if (timestamp > endTime) {
                helper.setText(R.id.tv_time, getContext().getResources().getString(R.string.txt_281));
                helper.setTextColor(R.id.tv_time, Color.parseColor("#F23232"));
                helper.setVisible(R.id.tv_time, true);
            } else {
                // Remaining time is cut to whole days: 30 days and 23 hours left gives 30, which
                // still counts as about to expire. With 31 days the else branch sets the same text
                // and color but makes the label invisible, so it keeps its space.
                long min = endTime - timestamp;
                long day = TimeUnit.MILLISECONDS.toDays(min);
                if (day <= 30) {//一个月到期
                    helper.setText(R.id.tv_time, getContext().getResources().getString(R.string.about_to_expire));
                    helper.setTextColor(R.id.tv_time, getContext().getResources().getColor(R.color.mainColor_orange));
                    helper.setVisible(R.id.tv_time, true);
                } else {
                    helper.setText(R.id.tv_time, getContext().getResources().getString(R.string.about_to_expire));
                    helper.setTextColor(R.id.tv_time, getContext().getResources().getColor(R.color.mainColor_orange));
                    helper.setVisible(R.id.tv_time, false);
                }

            }
        }


        //开始时间
        String startDate ="";
        String endDate ="";
        // Null or empty dates become empty strings, so the line reads "-" when both are missing
        // and "start-" when only the start exists.
        if (StringUtils.isEmpty(bean.getStartDate())) {
            startDate = "";
        } else {
            startDate = bean.getStartDate();
        }
        if (StringUtils.isEmpty(bean.getEndDate())) {
            endDate = "";
        } else {
            endDate = bean.getEndDate();
        }
        // The bottom date layout is hidden whenever the entry is not open.
        helper.setGone(R.id.layout_bottom, !bean.isOpen()).setText(R.id.tv_date, startDate + "-" + endDate);
    }
}
