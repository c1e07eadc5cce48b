/*
 * Looks up DeliveryAddressActivity's add row, address list, refresh layout and back arrow by view
 * id and assigns them to its fields. unbind sets those fields back to null. The one-argument
 * constructor searches the activity's decor view; the two-argument one searches any given root,
 * which must contain all four ids.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DeliveryAddressActivity_ViewBinding implements Unbinder {
  private DeliveryAddressActivity target;

  @UiThread
  public DeliveryAddressActivity_ViewBinding(DeliveryAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryAddressActivity_ViewBinding(DeliveryAddressActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or belongs to a view of another type,
    // so the layout and the field types must stay in step.
    target.shouhuoAddress_add_LL = Utils.findRequiredViewAsType(source, R.id.shouhuoAddress_add_LL, "field 'shouhuoAddress_add_LL'", LinearLayout.class);
    target.shouhuoAddress_rv = Utils.findRequiredViewAsType(source, R.id.shouhuoAddress_rv, "field 'shouhuoAddress_rv'", RecyclerView.class);
    target.head_srl = Utils.findRequiredViewAsType(source, R.id.head_srl, "field 'head_srl'", SmartRefreshLayout.class);
    target.base_activity_title_iv = Utils.findRequiredViewAsType(source, R.id.base_activity_title_iv, "field 'base_activity_title_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryAddressActivity target = this.target;
    // Only the first unbind works; target is cleared before the fields are nulled, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shouhuoAddress_add_LL = null;
    target.shouhuoAddress_rv = null;
    target.head_srl = null;
    target.base_activity_title_iv = null;
  }
}
