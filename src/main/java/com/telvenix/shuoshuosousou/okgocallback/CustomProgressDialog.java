package com.telvenix.shuoshuosousou.okgocallback;

import android.app.Dialog;
import android.content.Context;

import com.telvenix.shuoshuosousou.R;

/**
 * Loading dialog: a spinner with a short label, in the given theme (R.style.CustomProgressDialog).
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_custom_progress);
    }
}
