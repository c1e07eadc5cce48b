/*
 * Orders PinYinBean items by section. Sections equal to "#" go after all others, and the rest
 * compare by the first character of the section only.
 */
package com.velratix.ryim.utils;

import com.velratix.ryim.bean.PinYinBean;

import java.util.Comparator;

public class PinYinComparator<T extends PinYinBean> implements Comparator<T> {
    @Override
    public int compare(T o1, T o2) {
        if (o1.getSection().equals("#") && !o2.getSection().equals("#")) {
            return 1;//返回1为这个对象排在另一个对象之后
        } else if (!o1.getSection().equals("#") && o2.getSection().equals("#")) {
            return -1;
        } else {
            // Two "#" sections also land here and compare as equal. An empty section throws
            // ArrayIndexOutOfBoundsException at [0]. "Bo" and "Ba" both reduce to "B", so they
            // give 0.
            char[] chars1 = o1.getSection().toCharArray();
            char[] chars2 = o2.getSection().toCharArray();
            String leftPop = String.valueOf(chars1[0]);
            String rightPop = String.valueOf(chars2[0]);
            return leftPop.compareTo(rightPop);
        }
    }
}
