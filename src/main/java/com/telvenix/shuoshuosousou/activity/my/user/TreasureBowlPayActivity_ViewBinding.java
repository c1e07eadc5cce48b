/*
 * Binds the activity's view fields by looking up each id under a root view, and clears them again
 * in unbind. The one-argument constructor uses the window's decor view as the root. Every lookup
 * is required and typed, so a missing view or one of the wrong type fails during binding. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class TreasureBowlPayActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind sets it to null; that null is how a repeated unbind is detected.
   */
  private TreasureBowlPayActivity target;

  @UiThread
  public TreasureBowlPayActivity_ViewBinding(TreasureBowlPayActivity target) {
    // The decor view is only a usable root after setContentView, which is why onCreate sets the
    // layout before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TreasureBowlPayActivity_ViewBinding(TreasureBowlPayActivity target, View source) {
    this.target = target;

    target.weChat_check_iv = Utils.findRequiredViewAsType(source, R.id.weChat_check_iv, "field 'weChat_check_iv'", ImageView.class);
    target.aliPay_check_iv = Utils.findRequiredViewAsType(source, R.id.aliPay_check_iv, "field 'aliPay_check_iv'", ImageView.class);
    target.Alipay_rl = Utils.findRequiredViewAsType(source, R.id.Alipay_rl, "field 'Alipay_rl'", RelativeLayout.class);
    target.WeChat_rl = Utils.findRequiredViewAsType(source, R.id.WeChat_rl, "field 'WeChat_rl'", RelativeLayout.class);
    target.ll_alipay_name = Utils.findRequiredViewAsType(source, R.id.ll_alipay_name, "field 'll_alipay_name'", LinearLayout.class);
    target.login_ll = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'login_ll'", LinearLayout.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_alipay_name = Utils.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'et_alipay_name'", EditText.class);
    target.payMoney_tv = Utils.findRequiredViewAsType(source, R.id.payMoney_tv, "field 'payMoney_tv'", TextView.class);
    target.payToMoney_tv = Utils.findRequiredViewAsType(source, R.id.payToMoney_tv, "field 'payToMoney_tv'", TextView.class);
    target.tv_weixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tv_weixin'", TextView.class);
    target.tv_alipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before clearing it, so the check and the field resets both use
    // the same activity reference.
    TreasureBowlPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views once unbind has run.
    target.weChat_check_iv = null;
    target.aliPay_check_iv = null;
    target.Alipay_rl = null;
    target.WeChat_rl = null;
    target.ll_alipay_name = null;
    target.login_ll = null;
    target.et_price = null;
    target.et_alipay_name = null;
    target.payMoney_tv = null;
    target.payToMoney_tv = null;
    target.tv_weixin = null;
    target.tv_alipay = null;
    target.tv_comment = null;
  }
}
