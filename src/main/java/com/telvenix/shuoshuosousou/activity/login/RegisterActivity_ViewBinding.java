/*
 * Connects the view fields of RegisterActivity to views found by id under a root view, and routes
 * clicks on the area-code view to area(). The one-argument constructor uses the activity's decor
 * view as that root. unbind() nulls every field it set and detaches the click listener, and may
 * run only once.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept only so unbind() can remove the click listener it installed.
   */
  private View view2131297643;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so layout changes fail at bind time.
    target.Register_verifyCode_tv = Utils.findRequiredViewAsType(source, R.id.Register_verifyCode_tv, "field 'Register_verifyCode_tv'", TextView.class);
    target.Register_phone_et = Utils.findRequiredViewAsType(source, R.id.Register_phone_et, "field 'Register_phone_et'", EditText.class);
    target.Register_password_et = Utils.findRequiredViewAsType(source, R.id.Register_password_et, "field 'Register_password_et'", EditText.class);
    target.Register_confirm_LL = Utils.findRequiredViewAsType(source, R.id.Register_confirm_LL, "field 'Register_confirm_LL'", LinearLayout.class);
    target.Register_phoneCode_et = Utils.findRequiredViewAsType(source, R.id.Register_phoneCode_et, "field 'Register_phoneCode_et'", EditText.class);
    target.register_goToLogin_tv = Utils.findRequiredViewAsType(source, R.id.register_goToLogin_tv, "field 'register_goToLogin_tv'", TextView.class);
    // Looked up once because it serves both as the tv_area_code field and as the source of clicks
    // for area().
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    view2131297643 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area();
      }
    });
    target.text_view = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'text_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Register_verifyCode_tv = null;
    target.Register_phone_et = null;
    target.Register_password_et = null;
    target.Register_confirm_LL = null;
    target.Register_phoneCode_et = null;
    target.register_goToLogin_tv = null;
    target.tv_area_code = null;
    target.text_view = null;

    // Detaching the listener drops the view's reference to the activity through the callback.
    view2131297643.setOnClickListener(null);
    view2131297643 = null;
  }
}
