/*
 * Finds the fragment's RecyclerView and SmartRefreshLayout in the inflated root and assigns them
 * to its fields. unbind() nulls both fields and drops the fragment reference. A second call throws
 * IllegalStateException because the target has already been cleared.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserOrderListPayFragment_ViewBinding implements Unbinder {
    private UserOrderListPayFragment target;

    @UiThread
    public UserOrderListPayFragment_ViewBinding(UserOrderListPayFragment target, View source) {
        this.target = target;

        // The quoted field name is only used in the error message if the id is missing or the view
        // has the wrong type.
        target.activity_orderList_rv = Utils.findRequiredViewAsType(source, R.id.activity_orderList_rv, "field 'activity_orderList_rv'", RecyclerView.class);
        target.activity_orderList_srl = Utils.findRequiredViewAsType(source, R.id.activity_orderList_srl, "field 'activity_orderList_srl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserOrderListPayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.activity_orderList_rv = null;
        target.activity_orderList_srl = null;
    }
}
