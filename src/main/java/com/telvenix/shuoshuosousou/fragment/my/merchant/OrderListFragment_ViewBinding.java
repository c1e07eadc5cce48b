/*
 * Finds the list and refresh views by id inside the given root view and stores them in the
 * fragment's fields. unbind sets those fields back to null.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted field name is used
    // in that exception's message.
    target.activity_orderList_rv = Utils.findRequiredViewAsType(source, R.id.activity_orderList_rv, "field 'activity_orderList_rv'", RecyclerView.class);
    target.activity_orderList_srl = Utils.findRequiredViewAsType(source, R.id.activity_orderList_srl, "field 'activity_orderList_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // A second call to unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_orderList_rv = null;
    target.activity_orderList_srl = null;
  }
}
