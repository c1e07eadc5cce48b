/*
 * Extends the adapter library's view holder with shortcuts that find a child view by id, cast it
 * to TextView, ImageView, Button or RoundedImageView, then set text, images, padding, size-based
 * visibility, drawables and listeners on it. Image loading goes to GlideUtil and dp-to-pixel
 * conversion goes to SizeUtils. The root item view from the constructor is kept so a click
 * listener can be set on the whole row. The casts are unchecked, so a wrong id or view type throws
 * ClassCastException at the call.
 */
package com.velratix.ryim.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velratix.ryim.utils.GlideUtil;
import com.velratix.ryim.utils.SizeUtils;
import com.velratix.ryim.utils.StringUtils;

import java.math.BigDecimal;

public class IBaseViewHolder extends BaseViewHolder {

    /**
     * Root item view, used only by setOnClickListener(View.OnClickListener) to bind a click on the
     * whole row.
     */
    private View convertView;

    public IBaseViewHolder(View view) {
        super(view);
        this.convertView = view;
    }


    public TextView getText(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImage(int id) {
        return (ImageView) getView(id);
    }

    public Button getBut(int id) {
        return (Button) getView(id);
    }

    public String getTextCon(int id) {
        // Surrounding whitespace is trimmed, so a view showing " ab " yields "ab".
        return getText(id).getText().toString().trim();
    }

    public void setImg(int id, int resId) {
        GlideUtil.displayImage(getImage(id), resId);
    }

    public void setImg(int id, String url) {
        GlideUtil.displayImage(getImage(id), url);
    }

    /**
     * 设置图片，使用默认占位图
     *
     * @param id
     * @param url
     * @param defId 默认占位图id
     */
    public void setImg(int id, String url, int defId) {
        GlideUtil.displayImage(getImage(id), url, defId);
    }

    public void setImgR(int id, String url) {
        GlideUtil.displayImage((RoundedImageView) getView(id), url);
    }

    public void setImgR(int id, int resId) {
        GlideUtil.displayImage((RoundedImageView) getView(id), resId);
    }

    @Override
    public BaseViewHolder setText(int res, CharSequence text) {
        if (text != null) {
            // Every occurrence of the substring "null" is removed, not only a whole null value, so
            // "null km" shows as " km" and "nullable" as "able".
            return super.setText(res, text.toString().replace("null", ""));
        } else {
            // A null text goes to the base setter unchanged.
            return super.setText(res, text);
        }

    }

    public void setTextNum(int res, CharSequence text) {
        // text must parse as a decimal number; null input throws NullPointerException and
        // non-numeric input throws NumberFormatException.
        BigDecimal big = new BigDecimal(text.toString());
        // Rounds half-up to two places, e.g. 3.145 becomes 3.15, before StringUtils.removeTrim
        // formats the value.
        big = big.setScale(2, BigDecimal.ROUND_HALF_UP);
        getText(res).setText(StringUtils.removeTrim(big));

    }

    public void setTextC(int res, CharSequence text, String color) {
        getText(res).setText(text);
        // color must be a string that Color.parseColor accepts, such as "#FF0000", or this throws
        // IllegalArgumentException.
        getText(res).setTextColor(Color.parseColor(color));
    }

    public void setTextD(int res, CharSequence text, int resId, int direction) {
        getText(res).setText(text);
        // direction 1, 2, 3 or 4 puts the drawable at left, top, right or bottom and clears the
        // other three; any other value sets the text but leaves the existing drawables as they
        // are.
        switch (direction) {
            case 1:
                getText(res).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                break;
            case 2:
                getText(res).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
                break;
            case 3:
                getText(res).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                break;
            case 4:
                getText(res).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resId);
                break;
        }

    }

    public void setPadding(int res, int dpL, int dpT, int dpR, int dpB) {
        // Each of the four values is converted from dp to pixels before it is applied.
        getView(res).setPadding(SizeUtils.dp2px(dpL), SizeUtils.dp2px(dpT), SizeUtils.dp2px(dpR), SizeUtils.dp2px(dpB));
    }

    public void setShowView(int res, boolean isShow) {
        View v = getView(res);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (isShow) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so showing gives the view its content
            // height and hiding collapses the height to 0; visibility itself is never changed.
            params.height = -2;
        } else {
            params.height = 0;
        }
        v.setLayoutParams(params);
    }

    /**
     * 不需要显示时将view宽设置0，隐藏
     *
     * @param resId
     * @param isShow
     */
    public void setShowHead(int resId, boolean isShow) {
        View v = getView(resId);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (isShow) {
            // Showing always sets the width to 42dp in pixels, not to any earlier width.
            params.width = SizeUtils.dp2px(42.0F);
        } else {
            params.width = 0;
        }
        v.setLayoutParams(params);
    }

    public void toActivity(Context ctx, Class<?> toCls) {
        Intent in = new Intent();
        in.setClass(ctx, toCls);
        ctx.startActivity(in);
    }

    public void toActivity(Context ctx, Class<?> toCls, Bundle bd) {
        Intent in = new Intent();
        in.setClass(ctx, toCls);
        // The entries of bd are copied into the intent before the activity starts.
        in.putExtras(bd);
        ctx.startActivity(in);

    }


    public void setOnClickListener(View.OnClickListener l) {
        // A null listener is ignored, so this method cannot clear a row click listener that is
        // already set.
        if (l != null) {
            convertView.setOnClickListener(l);
        }
    }

    public BaseViewHolder setOnClickListener(int res, View.OnClickListener l) {
        getView(res).setOnClickListener(l);
        // Returns this holder so calls can be chained.
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int res, View.OnLongClickListener l) {
        getView(res).setOnLongClickListener(l);
        return this;
    }

    public BaseViewHolder setOnTouchListener(int res, View.OnTouchListener l) {
        getView(res).setOnTouchListener(l);
        return this;
    }

}
