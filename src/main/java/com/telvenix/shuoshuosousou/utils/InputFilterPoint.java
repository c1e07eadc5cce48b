package com.telvenix.shuoshuosousou.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts: at most one decimal point and at most the set number of digits after
 * it. A leading point becomes "0.".
 */
public class InputFilterPoint implements InputFilter {

    private int mDigits = 2;

    public InputFilterPoint setDigits(int digits) {
        this.mDigits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point < 0) {
            return null;
        }
        if (result.indexOf('.', point + 1) >= 0) {
            return "";
        }
        if (result.length() - point - 1 > mDigits) {
            return "";
        }
        if (point == 0 && dstart == 0 && source.toString().startsWith(".")) {
            return "0" + source.subSequence(start, end);
        }
        return null;
    }
}
