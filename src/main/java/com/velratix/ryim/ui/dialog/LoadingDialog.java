/*
 * Loading dialog in the BaseDialog style. Touches outside it do not dismiss it, and its layout is
 * set in onCreate, which runs before it is first shown.
 */
package com.velratix.ryim.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velratix.ryim.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.BaseDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
