/*
 * Connects ChangePhoneActivity's @BindView fields to views under a root view and routes clicks on
 * four views to area(View). The clicked view is passed on so area can switch on its id. back_iv
 * gets a listener but no field. unbind clears the fields and detaches all four listeners. The
 * one-argument constructor uses the window's decor view as the root.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * There is one field per clickable view, held so unbind can detach that view's listener.
   */
  private View view2131297873;

  private View view2131297643;

  private View view2131296569;

  private View view2131296463;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.verifyCode_tv, "field 'verifyCode_tv' and method 'area'");
    target.verifyCode_tv = Utils.castView(view, R.id.verifyCode_tv, "field 'verifyCode_tv'", TextView.class);
    view2131297873 = view;
    // The debounced listener drops a click that lands right after another. It passes the clicked
    // view p0 through, which lets area tell the four sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area(p0);
      }
    });
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_LL, "field 'confirm_LL' and method 'area'");
    target.confirm_LL = Utils.castView(view, R.id.confirm_LL, "field 'confirm_LL'", LinearLayout.class);
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area(p0);
      }
    });
    target.phoneCode_et = Utils.findRequiredViewAsType(source, R.id.phoneCode_et, "field 'phoneCode_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    view2131297643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area(p0);
      }
    });
    // back_iv is looked up only for its click; if it is missing, the exception names the method,
    // not a field.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'area'");
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area(p0);
      }
    });
  }

  /**
   * Works once: target is cleared first, so a second call throws an IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCode_tv = null;
    target.phone_et = null;
    target.confirm_LL = null;
    target.phoneCode_et = null;
    target.tv_area_code = null;

    // Detaching every listener stops any of the four views from calling area on the activity after
    // unbinding.
    view2131297873.setOnClickListener(null);
    view2131297873 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131297643.setOnClickListener(null);
    view2131297643 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
  }
}
