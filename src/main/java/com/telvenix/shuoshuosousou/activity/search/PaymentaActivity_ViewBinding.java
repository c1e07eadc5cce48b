/*
 * Looks up nine payment-screen views by id and stores them in PaymentaActivity's fields, then
 * clears those fields on unbind. The one-argument constructor searches the whole window, and the
 * two-argument one searches any given root view. The binding keeps its target only until unbind
 * runs.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class PaymentaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private PaymentaActivity target;

  @UiThread
  public PaymentaActivity_ViewBinding(PaymentaActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentaActivity_ViewBinding(PaymentaActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and class under source; the quoted field name is
    // used in the failure message.
    target.weChat_check_iv = Utils.findRequiredViewAsType(source, R.id.weChat_check_iv, "field 'weChat_check_iv'", ImageView.class);
    target.aliPay_check_iv = Utils.findRequiredViewAsType(source, R.id.aliPay_check_iv, "field 'aliPay_check_iv'", ImageView.class);
    target.balance_check_iv = Utils.findRequiredViewAsType(source, R.id.balance_check_iv, "field 'balance_check_iv'", ImageView.class);
    target.Alipay_rl = Utils.findRequiredViewAsType(source, R.id.Alipay_rl, "field 'Alipay_rl'", RelativeLayout.class);
    target.WeChat_rl = Utils.findRequiredViewAsType(source, R.id.WeChat_rl, "field 'WeChat_rl'", RelativeLayout.class);
    target.balance_rl = Utils.findRequiredViewAsType(source, R.id.balance_rl, "field 'balance_rl'", RelativeLayout.class);
    target.login_ll = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'login_ll'", LinearLayout.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_merchant_name = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentaActivity target = this.target;
    // Checking and nulling target before clearing the fields makes a second unbind throw instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weChat_check_iv = null;
    target.aliPay_check_iv = null;
    target.balance_check_iv = null;
    target.Alipay_rl = null;
    target.WeChat_rl = null;
    target.balance_rl = null;
    target.login_ll = null;
    target.tv_price = null;
    target.tv_merchant_name = null;
  }
}
