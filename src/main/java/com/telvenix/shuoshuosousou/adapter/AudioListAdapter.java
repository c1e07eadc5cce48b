/*
 * Binds a user's published audio entries to item_my_publish rows. convert fills in a colored tag,
 * a circular avatar, the title, the address, the release date, the price, a free label or a sales
 * count, the listen count, a pinned icon, the nickname, the language and a verification badge.
 * convert also calls setIcon, which sets the title's drawable and right padding and shows or hides
 * the official badge, using dp2px for sizes and setLeftMargin to shift the badge. The isShowTop
 * flag, fixed at construction, decides whether the pinned icon is touched at all.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.MyPublishInfo;

/**
 * 描述：个人发布列表的适配器
 */

public class AudioListAdapter extends BaseQuickAdapter<MyPublishInfo, BaseViewHolder> {

    /**
     * This Activity supplies the Glide context, the string resources and the screen density used
     * by dp2px.
     */
    private Activity mContext;
    private boolean isShowTop;

    public AudioListAdapter(Activity context, boolean isTop) {
        // No list is passed in here, so items must be supplied to the base adapter later.
        super(R.layout.item_my_publish);
        mContext = context;
        isShowTop = isTop;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyPublishInfo info) {
        TextView tag_TV = holder.getView(R.id.item_label_tv);
        tag_TV.setText(info.getTagName());
        tag_TV.setVisibility(View.VISIBLE);
        GradientDrawable bg = new GradientDrawable();
        // A null or empty color leaves the drawable with no fill. Any other value must be in a
        // form Color.parseColor accepts, such as "#FF8800", or parsing throws.
        if (info.getColor() != null && !"".equals(info.getColor())) {
            bg.setColor(Color.parseColor(info.getColor()));
        }
        // A new drawable is built on every bind, so each row's tag gets its own fill. Its corner
        // radius of 33 is in pixels, not dp.
        bg.setCornerRadius(33.0F);
        tag_TV.setBackground(bg);

        ImageView headIV = holder.getView(R.id.item_myPublish_head_iv);
        // An empty avatar string shows the placeholder without calling Glide. getAvatar must not
        // return null here, because equals is called on its result. Otherwise Glide crops the
        // image to a circle and uses the same placeholder while loading and on error.
        if (info.getAvatar().equals("")) {
            headIV.setImageResource(R.mipmap.icon_placeholder_head);
        } else {
            Glide.with(mContext)
                    .load(info.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.icon_placeholder_head)
                    .error(R.mipmap.icon_placeholder_head)
                    .into(headIV);
        }
        setIcon(holder, info);
        holder.setText(R.id.item_myPublish_name_tv, info.getTitle());
        holder.setText(R.id.item_myPublish_address_tv, info.getAddress());

        String releaseTime = info.getReleaseTime();
        // Only a timestamp longer than ten characters is shown, cut to its first ten; a
        // 19-character value becomes its first 10 characters. A null, empty or ten-character value
        // shows blank.
        if (releaseTime != null && !releaseTime.equals("") && releaseTime.length() > 10) {
            releaseTime = releaseTime.substring(0, 10);
            holder.setText(R.id.item_myPublish_releaseDate_tv, releaseTime);
        } else {
            holder.setText(R.id.item_myPublish_releaseDate_tv, "");
        }

        TextView discountTV = holder.getView(R.id.item_myPublish_sales_tv);
        holder.setText(R.id.item_myPublish_price_tv, info.getPrice());

        // An isFree value of "0" shows the free label. Any other value shows the sales count
        // followed by the times_of_payment text. Both branches show the listen count with
        // icon_listen1.
        if ("0".equals(info.getIsFree())) {
            holder.setText(R.id.item_tv_num, mContext.getResources().getString(R.string.free));
            discountTV.setText(info.getListenTimes());
            discountTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_listen1, 0, 0, 0);
        } else {
            holder.setText(R.id.item_tv_num, info.getSales() + "" + mContext.getResources().getString(R.string.times_of_payment));
            discountTV.setText(info.getListenTimes());
            discountTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_listen1, 0, 0, 0);
        }

        if ("1".equals(info.getPublicWelfare())) {
            discountTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_listen1, 0, 0, 0);
        } else {
            discountTV.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_listen1, 0, 0, 0);
        }
        int isTop = info.getIsTop();
        ImageView iv_topIcon = holder.getView(R.id.ic_release_status);
        // The icon is shown or hidden only when isShowTop is set. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (isShowTop) {
            if (isTop == 1) {
                iv_topIcon.setVisibility(View.VISIBLE);
                iv_topIcon.setImageResource(R.drawable.ic_stick);
            } else {
                iv_topIcon.setVisibility(View.GONE);
            }
        }

        holder.setText(R.id.item_myPublish_time_tv, info.getTime());
        //设置昵称
        holder.setText(R.id.name_tv, info.getNickName());
        holder.setText(R.id.auditType_tv, info.getLanguage());
        //设置so认证
        ImageView iv_manageType = holder.getView(R.id.manageType_iv);
        // Management type 1 shows the v badge and type 2 shows the o badge. Any other value hides
        // the badge.
        switch (info.getManageType()) {
            case 1://V认证
                iv_manageType.setVisibility(View.VISIBLE);
                iv_manageType.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2://SV认证
                iv_manageType.setVisibility(View.VISIBLE);
                iv_manageType.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            default:
                iv_manageType.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A null or empty publicWelfare hides the badge and clears the drawable and padding. "0"
     * selects the public-welfare layout, and every other value selects the commercial one.
     */
    private void setIcon(BaseViewHolder holder, MyPublishInfo info) {
        TextView tv = holder.getView(R.id.item_myPublish_name_tv);
        ImageView imageView = holder.getView(R.id.iv_official_publish);
        //开启官方和公益的显示
        if (info.getPublicWelfare() == null || "".equals(info.getPublicWelfare())) {
            imageView.setVisibility(View.GONE);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv.setPadding(0, 0, 0, 0);
            return;
        }
        // In both branches an isOffical value of "0" shows the badge, pads the title 92dp on the
        // right and sets the badge's left margin to -88dp. A non-official public-welfare entry is
        // padded 70dp and a non-official commercial entry 65dp.
        if (info.getPublicWelfare().equals("0")) {//公益
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_publicbenefit, 0);
            // getAddress must not be null here. An empty address is replaced by the public_welfare
            // string.
            if (info.getAddress().equals("")) {
                holder.setText(R.id.item_myPublish_address_tv, mContext.getResources().getString(R.string.public_welfare));
            } else {
                holder.setText(R.id.item_myPublish_address_tv, info.getAddress());
            }
            if ("0".equals(info.getIsOffical())) {
                imageView.setVisibility(View.VISIBLE);
                tv.setPadding(0, 0, dp2px(92), 0);
                setLeftMargin(imageView, dp2px(-88));
            } else {
                imageView.setVisibility(View.GONE);
                tv.setPadding(0, 0, dp2px(70), 0);
            }
        } else {//商业
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.setText(R.id.item_myPublish_address_tv, info.getAddress());
            if ("0".equals(info.getIsOffical())) {
                imageView.setVisibility(View.VISIBLE);
                tv.setPadding(0, 0, dp2px(92), 0);
                setLeftMargin(imageView, dp2px(-88));
            } else {
                imageView.setVisibility(View.GONE);
                tv.setPadding(0, 0, dp2px(65), 0);
            }
        }
    }

    /**
     * The cast requires the view to sit in a RelativeLayout. The top, right and bottom margins are
     * reset to 0.
     */
    private void setLeftMargin(View v, int l) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        p.setMargins(l, 0, 0, 0);
        v.setLayoutParams(p);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 70dp at density 2.625
     * gives 183.75 + 0.5, which becomes 184.
     */
    public int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
