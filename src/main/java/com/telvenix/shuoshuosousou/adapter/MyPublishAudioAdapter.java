/*
 * Binds a user's published audio items to RecyclerView rows. convert fills a tag label with a
 * rounded background in the item's own colour, the cover, nickname and a status badge, then lets
 * setIcon set the title's welfare icon, address and official badge, before filling date, price,
 * payment or free text, listen count, time and language. setIcon and setLeftMargin size and shift
 * views in pixels produced by dp, so those offsets scale with screen density. Each badge branch
 * sets visibility either way, which keeps recycled rows from carrying another item's badges.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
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
 * 我的发布——语音Fragment中RecyclerView的适配器
 */
public class MyPublishAudioAdapter extends BaseQuickAdapter<MyPublishInfo, BaseViewHolder> {

    private Activity mContext;

    public MyPublishAudioAdapter(Activity context) {
        super(R.layout.item_my_publish);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyPublishInfo myPublishInfo) {
        TextView mLabelTv = helper.getView(R.id.item_label_tv);
        mLabelTv.setText(myPublishInfo.getTagName());
        mLabelTv.setVisibility(View.VISIBLE);
        GradientDrawable myGrad = new GradientDrawable();
        // The colour is applied only when present; Color.parseColor throws
        // IllegalArgumentException for a string it can't parse, and an empty or null colour leaves
        // the label background uncoloured.
        if (myPublishInfo.getColor() != null && !"".equals(myPublishInfo.getColor()))
            myGrad.setColor(Color.parseColor(myPublishInfo.getColor()));
        // setCornerRadius takes pixels, so 33 is not scaled by density, unlike the dp values
        // below.
        myGrad.setCornerRadius(33F);
        mLabelTv.setBackground(myGrad);

        ImageView imgHead = helper.getView(R.id.item_myPublish_head_iv);
        // An empty cover shows the local placeholder head; any other value is loaded
        // circle-cropped by Glide with the same placeholder while loading and on error.
        if (myPublishInfo.getCover().equals("")) {
            imgHead.setImageResource(R.mipmap.icon_placeholder_head);
        } else {
            Glide.with(mContext)
                    .load(myPublishInfo.getCover())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形图片
                    .placeholder(R.mipmap.icon_placeholder_head)//占位图
                    .error(R.mipmap.icon_placeholder_head)//错误显示的图片
                    .into(imgHead);
        }

        TextView tv_name = helper.getView(R.id.name_tv);
        tv_name.setVisibility(View.VISIBLE);
        // Status must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // otherwise, before the nickname and the rest are bound.
        int status = Integer.parseInt(myPublishInfo.getStatus());
        tv_name.setText(myPublishInfo.getNickName());

        // The status badge shows only when publicWelfare is "0": status 0 uses
        // ic_release_status_1, 1 uses _3, 2 uses _2, and any other status, or any other
        // publicWelfare, hides it.
        if ("0".equals(myPublishInfo.getPublicWelfare())) {
            switch (status) {
                default:
                    helper.getView(R.id.ic_release_status).setVisibility(View.GONE);
                    break;
                case 2:
                    helper.setImageResource(R.id.ic_release_status, R.mipmap.ic_release_status_2);
                    helper.getView(R.id.ic_release_status).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    helper.setImageResource(R.id.ic_release_status, R.mipmap.ic_release_status_3);
                    helper.getView(R.id.ic_release_status).setVisibility(View.VISIBLE);
                    break;
                case 0:
                    helper.setImageResource(R.id.ic_release_status, R.mipmap.ic_release_status_1);
                    helper.getView(R.id.ic_release_status).setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            helper.getView(R.id.ic_release_status).setVisibility(View.GONE);
        }

        setIcon(helper, myPublishInfo);
        TextView mSalesTv = helper.getView(R.id.item_myPublish_sales_tv);
        if ("1".equals(myPublishInfo.getPublicWelfare())) {
            mSalesTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_listen1, 0, 0, 0);
        } else {
            mSalesTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_listen1, 0, 0, 0);
        }

        helper.setText(R.id.item_myPublish_name_tv, myPublishInfo.getTitle());
        String startTime = myPublishInfo.getReleaseTime();
        // Shows only the first 10 characters (the "yyyy-MM-dd" part) when the string is longer
        // than 10. Exactly 10 characters or fewer is shown as is (empty when null) and logged.
        if (!(startTime == null) && !startTime.equals("") && startTime.length() > 10) {
            helper.setText(R.id.item_myPublish_releaseDate_tv, startTime.substring(0, 10));
        } else {
            helper.setText(R.id.item_myPublish_releaseDate_tv, startTime == null ? "" : startTime);
            Log.d("语音发布", "convert: " + startTime);
        }
        helper.setText(R.id.item_myPublish_price_tv, myPublishInfo.getPrice());
        // isFree "0" shows the free string; otherwise the sales count is followed by the
        // times-of-payment string, e.g. sales 12 gives "12" plus that text. Listen times fill the
        // sales view in both cases.
        if ("0".equals(myPublishInfo.getIsFree())) {
            helper.setText(R.id.item_tv_num, mContext.getResources().getString(R.string.free));
            helper.setText(R.id.item_myPublish_sales_tv, myPublishInfo.getListenTimes());
        } else {
            helper.setText(R.id.item_tv_num, myPublishInfo.getSales() + mContext.getResources().getString(R.string.times_of_payment));
            helper.setText(R.id.item_myPublish_sales_tv, myPublishInfo.getListenTimes());
        }
        helper.setText(R.id.item_myPublish_time_tv, myPublishInfo.getTime());
        helper.setText(R.id.auditType_tv, myPublishInfo.getLanguage());

    }

    /**
     * When publicWelfare is null or empty, the row is shown like a non-welfare row without the
     * official badge.
     */
    private void setIcon(BaseViewHolder helper, MyPublishInfo info) {
        TextView tv_name = helper.getView(R.id.item_myPublish_name_tv);
        ImageView iv_official = helper.getView(R.id.iv_official_publish);
        if (info.getPublicWelfare() != null && !"".equals(info.getPublicWelfare())) {
            // With publicWelfare "0" the title gains the welfare icon on its right and an empty
            // address is replaced by the txt_28 string; any other non-empty value clears the icon
            // and shows the address as is.
            if (info.getPublicWelfare().equals("0")) {//公益
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_publicbenefit, 0);
                if (info.getAddress().equals("")) {
                    helper.setText(R.id.item_myPublish_address_tv, mContext.getResources().getString(R.string.txt_28));
                } else {
                    helper.setText(R.id.item_myPublish_address_tv, info.getAddress());
                }
                // An isOffical of "0" shows the official badge, reserves 92dp of right padding on
                // the title and pulls the badge 88dp left with a negative margin; otherwise the
                // badge is hidden and padding is 70dp, 5dp more than a non-welfare title.
                if ("0".equals(info.getIsOffical()))//是否为官方
                {
                    iv_official.setVisibility(View.VISIBLE);
                    tv_name.setPadding(0, 0, dp(92), 0);
                    setLeftMargin(iv_official, dp(-88));
                } else {
                    iv_official.setVisibility(View.GONE);
                    tv_name.setPadding(0, 0, dp(65 + 5), 0);
                }
            } else//非公益
            {
                // Clearing compound drawables matters on recycled rows that last showed the
                // welfare icon.
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                helper.setText(R.id.item_myPublish_address_tv, info.getAddress());
                if ("0".equals(info.getIsOffical())) {
                    iv_official.setVisibility(View.VISIBLE);
                    tv_name.setPadding(0, 0, dp(92), 0);
                    setLeftMargin(iv_official, dp(-88));
                } else {
                    iv_official.setVisibility(View.GONE);
                    tv_name.setPadding(0, 0, dp(65), 0);
                }
            }
        } else {
            tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            helper.setText(R.id.item_myPublish_address_tv, info.getAddress());
            iv_official.setVisibility(View.GONE);
            tv_name.setPadding(0, 0, dp(65), 0);
        }
    }

    private void setLeftMargin(View view, int leftMargin) {
        // The cast requires the badge's parent to be a RelativeLayout; setMargins also zeroes the
        // top, right and bottom margins, and setLayoutParams requests the new layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same half-up rounding as elsewhere: 92dp at density 2 gives 184.5, truncated to 184.
     */
    public int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

}
