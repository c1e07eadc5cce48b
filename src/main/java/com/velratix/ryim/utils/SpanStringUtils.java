/*
 * Turns bracketed emoji codes in a message into inline images sized to a TextView's text. It
 * returns a SpannableString in which each recognised code is covered by a centred image span and
 * all other text stays as written.
 */
package com.velratix.ryim.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import com.velratix.ryim.view.emoji.CenterAlignImageSpan;
import com.velratix.ryim.view.emoji.EmojiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本相关
 */
public class SpanStringUtils {

    public static SpannableString getEmotionContent(Context context, final TextView tv, String source) {

        if(TextUtils.isEmpty(source)) source = "";
        SpannableString spannableString = new SpannableString(source);
        Resources res = context.getResources();

        // Matches a bracket pair around one or more CJK or word characters, such as "[smile]";
        // codes that EmojiUtil answers with -1 stay as plain text.
        String regexEmotion = "\\[([\u4e00-\u9fa5\\w])+\\]";//正则表达式匹配表情
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            // 获取匹配到的具体字符
            String key = matcherEmotion.group();
            // 匹配字符串的开始位置
            int start = matcherEmotion.start();

            Integer imgRes = EmojiUtil.getImgByName(key);
            if (imgRes != -1) {
                // The text size is truncated to int first and then scaled by 17/10 in integer
                // math: 42.0 px gives 42 * 17 / 10 = 71 px square.
                int size = (int) tv.getTextSize() * 17/10;

                Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                CenterAlignImageSpan span = new CenterAlignImageSpan(context, scaleBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // createScaledBitmap can return the same bitmap when the size already matches, so
                // the source is recycled only when a new copy was made.
                if (scaleBitmap != bitmap) {
                    bitmap.recycle();
                }

            }

        }

        return spannableString;

    }
}
