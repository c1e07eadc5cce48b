package com.telvenix.shuoshuosousou.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * File size conversion.
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * The size in bytes expressed in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB), rounded to two
     * decimals: 5_242_880 with 3 gives 5.0.
     */
    public static double FormetFileSize(long fileS, int sizeType) {
        double divisor;
        switch (sizeType) {
            case SIZETYPE_KB:
                divisor = 1024d;
                break;
            case SIZETYPE_MB:
                divisor = 1024d * 1024;
                break;
            case SIZETYPE_GB:
                divisor = 1024d * 1024 * 1024;
                break;
            default:
                divisor = 1d;
                break;
        }
        return new BigDecimal(fileS / divisor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
