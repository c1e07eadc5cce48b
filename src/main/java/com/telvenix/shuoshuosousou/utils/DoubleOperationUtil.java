/*
 * Adds and multiplies doubles through BigDecimal, then turns the exact decimal result back into a
 * double.
 */
package com.telvenix.shuoshuosousou.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money, so that 0.1 + 0.2 gives 0.3.
 */
public class DoubleOperationUtil {

    public static double add(double v1, double v2) {
        // Double.toString gives the short decimal text, so 0.1 enters the sum as exactly 0.1.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
