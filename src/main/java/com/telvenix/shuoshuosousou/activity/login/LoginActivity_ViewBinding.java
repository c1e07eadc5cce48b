/*
 * Looks up each of LoginActivity's eight bound views by id inside a root view and assigns it to
 * the matching field, failing on a missing view or one of the wrong type. unbind nulls the same
 * fields and the target reference.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, the window's decor view is searched, so all eight ids must be present
    // in the content view set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error thrown when the id is absent or the view cannot
    // be cast to the requested class.
    target.login_LL = Utils.findRequiredViewAsType(source, R.id.login_LL, "field 'login_LL'", LinearLayout.class);
    target.login_forget_tv = Utils.findRequiredViewAsType(source, R.id.login_forget_tv, "field 'login_forget_tv'", TextView.class);
    target.login_register_tv = Utils.findRequiredViewAsType(source, R.id.login_register_tv, "field 'login_register_tv'", TextView.class);
    target.iv_wx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
    target.iv_qq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'iv_qq'", ImageView.class);
    target.login_userName_et = Utils.findRequiredViewAsType(source, R.id.login_userName_et, "field 'login_userName_et'", EditText.class);
    target.login_password_et = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'login_password_et'", EditText.class);
    target.text_view = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'text_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_LL = null;
    target.login_forget_tv = null;
    target.login_register_tv = null;
    target.iv_wx = null;
    target.iv_qq = null;
    target.login_userName_et = null;
    target.login_password_et = null;
    target.text_view = null;
  }
}
