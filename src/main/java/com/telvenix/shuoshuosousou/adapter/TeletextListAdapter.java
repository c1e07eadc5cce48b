/*
 * Binds each teletext post into a card: a round avatar, an optional picture, the author, time,
 * address, foldable content, a pin mark and a badge. Every visual state is set in both directions
 * on each bind, so recycled rows carry nothing over from the item they showed before. The fold
 * view gets a callback that opens PlayTeletextActivity with the post's id.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.play.PlayTeletextActivity;
import com.telvenix.shuoshuosousou.bean.TeletextListInfo;
import com.telvenix.shuoshuosousou.widget.FoldTextView;

public class TeletextListAdapter extends BaseQuickAdapter<TeletextListInfo, BaseViewHolder> {

    /**
     * Serves as the Glide context and as the context that starts the detail activity.
     */
    private Activity mContext;

    /**
     * The layout comes from the caller and must contain every view id that convert looks up.
     */
    public TeletextListAdapter(Activity context, int layoutId) {
        super(layoutId);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeletextListInfo item) {

        ImageView mHead_iv = helper.getView(R.id.item_teletextList_head_iv);
        ImageView mImg_iv = helper.getView(R.id.item_teletextList_img_iv);

        // Only an exact empty string shows the placeholder directly; any other value, null
        // included, goes through Glide.
        if ("".equals(item.getAvatar())) {
            mHead_iv.setImageResource(R.mipmap.icon_placeholder_head);
        } else {
            // The avatar is cropped to a circle, and the placeholder image stands in while loading
            // and on error.
            Glide.with(mContext).load(item.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.icon_placeholder_head)
                    .error(R.mipmap.icon_placeholder_head)
                    .into(mHead_iv);
        }

        // An empty url skips loading and clears whatever the image view last displayed.
        if (!"".equals(item.getUrl())) {
            Glide.with(mContext).load(item.getUrl()).into(mImg_iv);
        } else {
            Glide.with(mContext).clear(mImg_iv);
        }

        helper.setText(R.id.item_teletextList_name_tv, item.getNickName());
        helper.setText(R.id.item_teletextList_time_tv, item.getCreateDate());
        helper.setText(R.id.tv_coordinate, item.getAddress());
        FoldTextView foldTextView = helper.getView(R.id.item_teletextList_title_tv);
        // The callback captures this row's item, so it opens the post the row was last bound to.
        foldTextView.setContent(item.getContent(), () -> {
            Intent intent = new Intent(mContext, PlayTeletextActivity.class);
            // A nonzero contentId takes priority: contentId 42 sends 42, while contentId 0 falls
            // back to getId().
            if (item.getContentId() != 0) {
                intent.putExtra("teletextId", item.getContentId());
            } else {
                intent.putExtra("teletextId", item.getId());
            }
            mContext.startActivity(intent);
        });


        int isTop = item.getIsTop();

        ImageView ic_release_status = helper.getView(R.id.ic_release_status);

        // The GONE branch matters because rows are recycled; without it a row could keep the pin
        // icon of an earlier item.
        if (isTop == 1) {
            ic_release_status.setVisibility(View.VISIBLE);
            ic_release_status.setImageResource(R.drawable.ic_stick);
        } else {
            ic_release_status.setVisibility(View.GONE);
        }

        ImageView manageType_iv = helper.getView(R.id.manageType_iv);

        // manageType 1 and 2 choose different badges, and any other value hides the badge.
        switch (item.getManageType()) {
            case 1:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_v);

                break;
            case 2:
                manageType_iv.setVisibility(View.VISIBLE);
                manageType_iv.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            default:
                manageType_iv.setVisibility(View.GONE);
                break;
        }

    }
}
