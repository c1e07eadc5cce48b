/*
 * Attaches the amount TextView from the activity's layout to MoneyDetailsActivity and detaches it
 * again on unbind.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class MoneyDetailsActivity_ViewBinding implements Unbinder {
  private MoneyDetailsActivity target;

  @UiThread
  public MoneyDetailsActivity_ViewBinding(MoneyDetailsActivity target) {
    // The decor view is the root searched, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyDetailsActivity_ViewBinding(MoneyDetailsActivity target, View source) {
    this.target = target;

    // The quoted field name labels the error raised when the id is missing or the view is not a
    // TextView.
    target.activity_moneyDetails_money_tv = Utils.findRequiredViewAsType(source, R.id.activity_moneyDetails_money_tv, "field 'activity_moneyDetails_money_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyDetailsActivity target = this.target;
    // Because target is nulled below, unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_moneyDetails_money_tv = null;
  }
}
