/*
 * Highlights every case-insensitive occurrence of a search keyword in a text by colouring it.
 * Regex characters in the keyword are escaped first so it is matched literally.
 */
package com.velratix.ryim.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本高亮
 */

public class TextLightUtil {


    public static SpannableString matcherSearchTitle(String content, String keyWord) {
        return matcherSearchTitle("#1B69FD", content, keyWord);
    }

    public static SpannableString matcherSearchTitle(String color, String content, String keyWord) {
        if (TextUtils.isEmpty(content)) content = "";
        SpannableString spannableString = new SpannableString(content);

        //处理关键字的一些正则字符
        String keyWords = escapeExprSpecialWord(keyWord);

        // The escaped content is used only for the contains check; spans are set on the unescaped
        // text, whose indices match what is displayed.
        content = escapeExprSpecialWord(content);

        if (content.toLowerCase().contains(keyWords.toLowerCase()) && !TextUtils.isEmpty(keyWords)) {
            try {
                Pattern p = Pattern.compile(keyWords, Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    // An invalid colour string makes parseColor throw on the first match, and the
                    // catch returns the text without highlights.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    public static String escapeExprSpecialWord(String text) {

        if (!TextUtils.isEmpty(text)) {
            // The backslash comes first so that backslashes added for later characters are not
            // escaped again: "a.b" becomes a\.b.
            String key = "\\,$,(,),*,+,.,[,],?,^,{,},|";
            for (String k : key.split(",")) {
                if (text.contains(k)) {
                    text = text.replace(k, "\\" + k);
                }
            }
        }
        return text;
    }
}
