/*
 * Shows nearby users with a name, a distance line filled into a resource template, a signature, a
 * management badge, a gender icon, a round avatar and a greeting button. The greeting button's
 * look follows getIsSay. For users not yet greeted, the button appears only on the row whose
 * position equals showBtnPosition.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.PeopleNearbyBean;
import com.telvenix.shuoshuosousou.utils.GlideUtils;

import java.util.List;

public class PeopleNearbyAdapter extends BaseQuickAdapter<PeopleNearbyBean.RowsBean, BaseViewHolder> {

    /**
     * Position whose not-yet-greeted row shows the greeting button; the default of -1 matches no
     * row.
     */
    private int showBtnPosition = -1;
    public PeopleNearbyAdapter(@Nullable List<PeopleNearbyBean.RowsBean> data) {
        super(R.layout.item_people_nearby, data);
    }

    public int getShowBtnPosition() {
        return showBtnPosition;
    }

    /**
     * Only stores the value; rows show the change after the caller notifies the adapter.
     */
    public void setShowBtnPosition(int showBtnPosition) {
        this.showBtnPosition = showBtnPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PeopleNearbyBean.RowsBean bean) {
        helper.setText(R.id.tv_name, bean.getNickName())
                .setText(R.id.tv_distance, String.format(getContext().getString(R.string.distance_from_you),bean.getDistance()))
                .setText(R.id.tv_sign, bean.getSign())
        ;

        //管理类型
        ImageView manageType_iv = helper.getView(R.id.manageType_iv);
        // Values 1 and 2 pick the two badge images; any other value hides the badge.
        switch (bean.getManageType()) {//管理类型
            case 1://初级
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2://高级
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            default:
                manageType_iv.setVisibility(View.GONE);
                break;
        }

        //性别
        switch (bean.getGender()) {//性别，1男2女
            // setGone with false shows the icon. Values 1 and 2 pick the man and woman images, and
            // any other value hides it.
            case 1:
                helper.setGone(R.id.iv_sex, false);
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_people_nearby_man);
                break;
            case 2:
                helper.setGone(R.id.iv_sex, false);
                helper.setImageResource(R.id.iv_sex, R.mipmap.ic_people_nearby_woman);
                break;
            default:
                helper.setGone(R.id.iv_sex, true);
                break;
        }

        //打招呼状态
        TextView btn_say_hello = helper.getView(R.id.btn_say_hello);
        // Status 0 shows the orange greeting button only at showBtnPosition. Statuses 1 and 2
        // always show it, gray with the waiting text or green with the checked text. Any other
        // value changes nothing, so the button keeps whatever its last binding set.
        switch (bean.getIsSay()) {//是否打招呼 (0未打招呼 1已打招呼 2已回复)
            case 0:
                btn_say_hello.setText(getContext().getString(R.string.say_hello));
                btn_say_hello.setBackgroundResource(R.drawable.shape_btn_orange_2dp);
                btn_say_hello.setVisibility(showBtnPosition == helper.getAdapterPosition() ? View.VISIBLE : View.GONE);
                break;
            case 1:
                btn_say_hello.setText(getContext().getString(R.string.Wait_for_reply));
                btn_say_hello.setBackgroundResource(R.drawable.shape_btn_gray_2dp);
                btn_say_hello.setVisibility(View.VISIBLE);
                break;
            case 2:
                btn_say_hello.setText(getContext().getString(R.string.Checked));
                btn_say_hello.setBackgroundResource(R.drawable.shape_btn_green_2dp);
                btn_say_hello.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        //头像
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        // Avatar loading and circle cropping are left to GlideUtils.
        GlideUtils.setCirclePicture(getContext(),bean.getAvatar(),iv_pic);
    }
}
