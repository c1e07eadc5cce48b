package com.telvenix.shuoshuosousou.utils;

import com.telvenix.shuoshuosousou.bean.AreaCodeBean;

import java.util.Comparator;

/**
 * Orders area codes by the pinyin of their names, ignoring case. Names whose pinyin does not start
 * with a letter A–Z come last (the "#" section of the index bar).
 */
public class PinYinComparator implements Comparator<AreaCodeBean> {

    @Override
    public int compare(AreaCodeBean o1, AreaCodeBean o2) {
        String left = o1.pinyin == null ? "" : o1.pinyin.toUpperCase();
        String right = o2.pinyin == null ? "" : o2.pinyin.toUpperCase();
        boolean leftLetter = isLetter(left);
        boolean rightLetter = isLetter(right);
        if (leftLetter != rightLetter) {
            return leftLetter ? -1 : 1;
        }
        return left.compareTo(right);
    }

    private static boolean isLetter(String text) {
        return text.length() > 0 && text.charAt(0) >= 'A' && text.charAt(0) <= 'Z';
    }
}
