/*
 * Binds the six views of AddDeliveryAddressActivity into its fields by id, and clears them again.
 * The one-argument constructor searches the activity's decor view, while the two-argument one
 * searches any root it is given. Each lookup goes through Utils.findRequiredViewAsType. The string
 * passed with it names the field for the error reported when an id is missing or the view has
 * another type. unbind can run only once: a second call throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class AddDeliveryAddressActivity_ViewBinding implements Unbinder {
  private AddDeliveryAddressActivity target;

  @UiThread
  public AddDeliveryAddressActivity_ViewBinding(AddDeliveryAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeliveryAddressActivity_ViewBinding(AddDeliveryAddressActivity target, View source) {
    this.target = target;

    target.activity_addAddress_citySelect_tv = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_citySelect_tv, "field 'activity_addAddress_citySelect_tv'", TextView.class);
    target.activity_addAddress_citySelect_rl = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_citySelect_rl, "field 'activity_addAddress_citySelect_rl'", RelativeLayout.class);
    target.activity_addAddress_name_et = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_name_et, "field 'activity_addAddress_name_et'", EditText.class);
    target.activity_addAddress_phone_et = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_phone_et, "field 'activity_addAddress_phone_et'", EditText.class);
    target.activity_addAddress_et = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_et, "field 'activity_addAddress_et'", EditText.class);
    target.activity_basicAddress_iv = Utils.findRequiredViewAsType(source, R.id.activity_basicAddress_iv, "field 'activity_basicAddress_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeliveryAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled. A later unbind therefore finds
    // null and throws instead of clearing the fields twice.
    this.target = null;

    target.activity_addAddress_citySelect_tv = null;
    target.activity_addAddress_citySelect_rl = null;
    target.activity_addAddress_name_et = null;
    target.activity_addAddress_phone_et = null;
    target.activity_addAddress_et = null;
    target.activity_basicAddress_iv = null;
  }
}
