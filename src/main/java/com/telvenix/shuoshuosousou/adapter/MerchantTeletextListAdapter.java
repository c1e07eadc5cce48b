/*
 * Binds teletext posts to RecyclerView rows through BaseQuickAdapter: avatar, content image, name,
 * date, address, foldable body text and a manage-type badge. Images are loaded with Glide tied to
 * the hosting activity, and the callback handed to FoldTextView opens PlayTeletextActivity with
 * the post's ID.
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

public class MerchantTeletextListAdapter extends BaseQuickAdapter<TeletextListInfo, BaseViewHolder> {
    private Activity mContext;

    public MerchantTeletextListAdapter(Activity context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeletextListInfo info) {
        ImageView avatar = helper.getView(R.id.item_teletextList_head_iv);
        ImageView iv_content = helper.getView(R.id.item_teletextList_img_iv);
        // Only an empty avatar string shows the local placeholder directly; any other value is
        // loaded circle-cropped, with the placeholder shown while loading and on error.
        if ("".equals(info.getAvatar())) {
            avatar.setImageResource(R.mipmap.icon_placeholder_head);
        } else {
            Glide.with(mContext)
                    .load(info.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形图片
                    .placeholder(R.mipmap.icon_placeholder_head)//占位图
                    .error(R.mipmap.icon_placeholder_head)//错误显示的图片
                    .into(avatar);
        }

        // An empty content URL skips the load and clears the image view.
        if (!"".equals(info.getUrl())) {
            Glide.with(mContext)
                    .load(info.getUrl())
                    .into(iv_content);
        } else {
            // Clearing cancels any Glide request still bound to this recycled view, so an older
            // row's image can't arrive after the drawable is nulled.
            Glide.with(mContext).clear(iv_content);
            iv_content.setImageDrawable(null);
        }

        helper.setText(R.id.item_teletextList_name_tv, info.getNickName());
        helper.setText(R.id.item_teletextList_time_tv, info.getCreateDate());
        helper.setText(R.id.tv_coordinate, info.getAddress());
        FoldTextView tv_title = helper.getView(R.id.item_teletextList_title_tv);
        tv_title.setContent(info.getContent(), () -> {
            Intent intent = new Intent(mContext, PlayTeletextActivity.class);
            // Prefers contentId when it is non-zero and otherwise falls back to id; e.g. contentId
            // 0 with id 57 sends 57 as teletextId.
            if(info.getContentId() != 0){
                intent.putExtra("teletextId", info.getContentId());//图文ID
            }else{
                intent.putExtra("teletextId", info.getId());//图文ID
            }
            mContext.startActivity(intent);
        });
        ImageView imageView = helper.getView(R.id.manageType_iv);
        // Manage types 1 and 2 show different icons; 0 and any other value hide the badge, and
        // every case sets visibility so recycled rows don't keep a stale badge.
        switch (info.getManageType()) {
            case 1:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_coordinate_v);
                break;
            case 2:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_coordinate_o);
                break;
            case 0:
            default:
                imageView.setVisibility(View.GONE);
                break;
        }
    }
}
