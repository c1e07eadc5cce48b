/*
 * Base for list entries that are sorted and indexed by pinyin, holding a selection flag and a
 * pinyin string.
 */
package com.velratix.ryim.bean;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.regex.Pattern;

public class PinYinBean {

    public boolean isChecked;
    public String pinyin;

    public static String getPinyin(String s) {
        try {
            // Converts with an empty separator between syllables; on any exception it prints the
            // trace and returns an empty string.
            return Pinyin.toPinyin(s, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            // Null or empty pinyin goes into the "#" section.
            return "#";
        }

        String c = pinyin.substring(0, 1);
        Pattern p = Pattern.compile("[a-zA-Z]");
        // Only the first character is checked, so "zhang" gives "Z" and "3a" gives "#".
        if (p.matcher(c).matches()) {
            return c.toUpperCase();
        } else {
            return "#";
        }
    }
}
