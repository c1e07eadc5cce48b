package com.telvenix.shuoshuosousou.okgocallback;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.telvenix.shuoshuosousou.R;

/**
 * OkGo callback that hands over the body as a String and, when asked, shows a loading dialog
 * from the start of the request until it finishes. The callers read the body themselves.
 */
public class StringDialogCallback extends StringCallback {

    private Activity mActivity;
    private CustomProgressDialog mDialog;

    public StringDialogCallback(Context context, boolean showDialog) {
        // A dialog needs the window of an activity; other contexts run without one.
        if (showDialog && context instanceof Activity) {
            mActivity = (Activity) context;
            mDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        if (mDialog != null && !mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The window of a destroyed activity is gone already, and dismissing would throw.
        if (mDialog != null && mDialog.isShowing() && !mActivity.isDestroyed()) {
            mDialog.dismiss();
        }
    }
}
