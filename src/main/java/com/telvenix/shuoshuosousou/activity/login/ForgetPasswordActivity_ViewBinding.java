/*
 * Wires ForgetPasswordActivity's seven view fields from a root view, looking up each by id and
 * casting it to its declared type. Each lookup is told the field it fills, so a missing view or a
 * wrong type reports that field. The area label also gets a click listener that calls area().
 * unbind clears every field and that listener, and a second call throws.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which then treats null as already unbound.
   */
  private ForgetPasswordActivity target;

  /**
   * Holds the area label so unbind can remove its click listener.
   */
  private View view7f09056b;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.retrieve_verifyCode_tv = Utils.findRequiredViewAsType(source, R.id.retrieve_verifyCode_tv, "field 'retrieve_verifyCode_tv'", TextView.class);
    target.retrieve_phone_et = Utils.findRequiredViewAsType(source, R.id.retrieve_phone_et, "field 'retrieve_phone_et'", EditText.class);
    target.retrieve_password_et = Utils.findRequiredViewAsType(source, R.id.retrieve_password_et, "field 'retrieve_password_et'", EditText.class);
    target.retrieve_confirm_LL = Utils.findRequiredViewAsType(source, R.id.retrieve_confirm_LL, "field 'retrieve_confirm_LL'", LinearLayout.class);
    target.retrieve_phoneCode_et = Utils.findRequiredViewAsType(source, R.id.retrieve_phoneCode_et, "field 'retrieve_phoneCode_et'", EditText.class);
    target.retrieve_goToLogin_tv = Utils.findRequiredViewAsType(source, R.id.retrieve_goToLogin_tv, "field 'retrieve_goToLogin_tv'", TextView.class);
    // One lookup serves both the field and the click method, so the message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    view7f09056b = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before area() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retrieve_verifyCode_tv = null;
    target.retrieve_phone_et = null;
    target.retrieve_password_et = null;
    target.retrieve_confirm_LL = null;
    target.retrieve_phoneCode_et = null;
    target.retrieve_goToLogin_tv = null;
    target.tv_area_code = null;

    // Removing the listener stops the area label from keeping a reference to this binding and its
    // activity.
    view7f09056b.setOnClickListener(null);
    view7f09056b = null;
  }
}
