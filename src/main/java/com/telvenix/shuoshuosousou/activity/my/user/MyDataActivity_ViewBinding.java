/*
 * ButterKnife binding for MyDataActivity: the constructor finds each annotated view in the source
 * view and assigns it to the activity's field, and unbind clears those fields. The one-argument
 * constructor uses the window's decor view as the source, so setContentView must have run first.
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

public class MyDataActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null in unbind, which marks this binding as used up.
   */
  private MyDataActivity target;

  @UiThread
  public MyDataActivity_ViewBinding(MyDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDataActivity_ViewBinding(MyDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type; the quoted text names the field in that error.
    target.myData_back_iv = Utils.findRequiredViewAsType(source, R.id.myData_back_iv, "field 'myData_back_iv'", ImageView.class);
    target.myData_name_et = Utils.findRequiredViewAsType(source, R.id.myData_name_et, "field 'myData_name_et'", EditText.class);
    target.myData_signature_et = Utils.findRequiredViewAsType(source, R.id.myData_signature_et, "field 'myData_signature_et'", EditText.class);
    target.myData_school_et = Utils.findRequiredViewAsType(source, R.id.myData_school_et, "field 'myData_school_et'", EditText.class);
    target.myData_company_et = Utils.findRequiredViewAsType(source, R.id.myData_company_et, "field 'myData_company_et'", EditText.class);
    target.myData_head_iv = Utils.findRequiredViewAsType(source, R.id.myData_head_iv, "field 'myData_head_iv'", ImageView.class);
    target.myData_complete_tv = Utils.findRequiredViewAsType(source, R.id.myData_complete_tv, "field 'myData_complete_tv'", TextView.class);
    target.myData_main_ll = Utils.findRequiredViewAsType(source, R.id.myData_main_ll, "field 'myData_main_ll'", LinearLayout.class);
    target.rl_address = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rl_address'", RelativeLayout.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDataActivity target = this.target;
    // A second unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops all fourteen view references so the activity no longer holds them after unbinding.
    target.myData_back_iv = null;
    target.myData_name_et = null;
    target.myData_signature_et = null;
    target.myData_school_et = null;
    target.myData_company_et = null;
    target.myData_head_iv = null;
    target.myData_complete_tv = null;
    target.myData_main_ll = null;
    target.rl_address = null;
    target.rl_sex = null;
    target.tv_sex = null;
    target.tv_address = null;
    target.rl_time = null;
    target.tv_birthday = null;
  }
}
