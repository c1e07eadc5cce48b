/*
 * Attaches the record list, the heading TextView and the refresh layout from MoneyRecordActivity's
 * layout to the activity's fields; unbind sets all three back to null.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MoneyRecordActivity_ViewBinding implements Unbinder {
  private MoneyRecordActivity target;

  @UiThread
  public MoneyRecordActivity_ViewBinding(MoneyRecordActivity target) {
    // Looks the views up from the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyRecordActivity_ViewBinding(MoneyRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing or the view has another type, so the layout
    // must contain all three.
    target.moneyRecord_rv = Utils.findRequiredViewAsType(source, R.id.moneyRecord_rv, "field 'moneyRecord_rv'", RecyclerView.class);
    target.moneyRecord_title_tv = Utils.findRequiredViewAsType(source, R.id.moneyRecord_title_tv, "field 'moneyRecord_title_tv'", TextView.class);
    target.smart_money_record = Utils.findRequiredViewAsType(source, R.id.smart_money_record, "field 'smart_money_record'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyRecordActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind stops here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyRecord_rv = null;
    target.moneyRecord_title_tv = null;
    target.smart_money_record = null;
  }
}
