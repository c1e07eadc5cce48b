/*
 * ButterKnife's binding class for UpdateDeliveryAddressActivity: it fills the activity's seven
 * @BindView fields and clears them again. The one-argument constructor searches the window's decor
 * view, and the two-argument one searches any given root. Each field is looked up by id and must
 * exist with the declared type. unbind nulls every field and the stored target, so a second call
 * throws.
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

public class UpdateDeliveryAddressActivity_ViewBinding implements Unbinder {
  private UpdateDeliveryAddressActivity target;

  @UiThread
  public UpdateDeliveryAddressActivity_ViewBinding(UpdateDeliveryAddressActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDeliveryAddressActivity_ViewBinding(UpdateDeliveryAddressActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.activity_basicAddress_iv = Utils.findRequiredViewAsType(source, R.id.activity_basicAddress_iv, "field 'activity_basicAddress_iv'", ImageView.class);
    target.activity_addAddress_name_et = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_name_et, "field 'activity_addAddress_name_et'", EditText.class);
    target.activity_addAddress_phone_et = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_phone_et, "field 'activity_addAddress_phone_et'", EditText.class);
    target.activity_addAddress_citySelect_rl = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_citySelect_rl, "field 'activity_addAddress_citySelect_rl'", RelativeLayout.class);
    target.activity_addAddress_citySelect_tv = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_citySelect_tv, "field 'activity_addAddress_citySelect_tv'", TextView.class);
    target.activity_addAddress_et = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_et, "field 'activity_addAddress_et'", EditText.class);
    target.activity_addAddress_delete_LL = Utils.findRequiredViewAsType(source, R.id.activity_addAddress_delete_LL, "field 'activity_addAddress_delete_LL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDeliveryAddressActivity target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer refers to the activity.
    this.target = null;

    target.activity_basicAddress_iv = null;
    target.activity_addAddress_name_et = null;
    target.activity_addAddress_phone_et = null;
    target.activity_addAddress_citySelect_rl = null;
    target.activity_addAddress_citySelect_tv = null;
    target.activity_addAddress_et = null;
    target.activity_addAddress_delete_LL = null;
  }
}
