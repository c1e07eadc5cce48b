/*
 * Connects BindAccountActivity's @BindView fields to views found under a root view, and attaches
 * area() as the click handler of tv_area_code; unbind reverses both. The one-argument constructor
 * uses the window's decor view as that root. Each findRequired call fails with an exception naming
 * the field or method when its id is missing or has the wrong type.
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

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  /**
   * Kept only so unbind can detach the click listener from the area-code view.
   */
  private View view2131297643;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    target.verifyCode_tv = Utils.findRequiredViewAsType(source, R.id.verifyCode_tv, "field 'verifyCode_tv'", TextView.class);
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.confirm_LL = Utils.findRequiredViewAsType(source, R.id.confirm_LL, "field 'confirm_LL'", LinearLayout.class);
    target.phoneCode_et = Utils.findRequiredViewAsType(source, R.id.phoneCode_et, "field 'phoneCode_et'", EditText.class);
    target.password_visibility = Utils.findRequiredViewAsType(source, R.id.password_visibility, "field 'password_visibility'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    view2131297643 = view;
    // DebouncingOnClickListener drops a click that lands right after another, so a double tap
    // opens AreaCodeActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area();
      }
    });
  }

  /**
   * Works once: target is cleared first, so a second call throws. The activity's view fields are
   * nulled, and the listener is removed before the stored view is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCode_tv = null;
    target.phone_et = null;
    target.password_et = null;
    target.confirm_LL = null;
    target.phoneCode_et = null;
    target.password_visibility = null;
    target.tv_area_code = null;

    view2131297643.setOnClickListener(null);
    view2131297643 = null;
  }
}
