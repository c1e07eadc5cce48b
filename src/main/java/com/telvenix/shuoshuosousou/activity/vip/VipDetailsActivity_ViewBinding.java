/*
 * Binds VipDetailsActivity's ten view fields: the one-argument constructor uses the window's decor
 * view as the root, and each findRequiredViewAsType call throws if the id is missing or the view
 * is not of the requested class. unbind nulls the target and every field, so a second call fails.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class VipDetailsActivity_ViewBinding implements Unbinder {
  private VipDetailsActivity target;

  @UiThread
  public VipDetailsActivity_ViewBinding(VipDetailsActivity target) {
    // The decor view contains what setContentView installed, so binding must come after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipDetailsActivity_ViewBinding(VipDetailsActivity target, View source) {
    this.target = target;

    // The quoted field description only appears in the exception message when a lookup fails.
    target.Exclusive_ll = Utils.findRequiredViewAsType(source, R.id.Exclusive_ll, "field 'Exclusive_ll'", LinearLayout.class);
    target.share_ll = Utils.findRequiredViewAsType(source, R.id.share_ll, "field 'share_ll'", LinearLayout.class);
    target.experience_ll = Utils.findRequiredViewAsType(source, R.id.experience_ll, "field 'experience_ll'", LinearLayout.class);
    // ll_experience is the container the activity hides when markerId is 0; experience_ll is the
    // clickable row, bound separately.
    target.ll_experience = Utils.findRequiredViewAsType(source, R.id.ll_experience, "field 'll_experience'", LinearLayout.class);
    target.protocol_tv = Utils.findRequiredViewAsType(source, R.id.protocol_tv, "field 'protocol_tv'", TextView.class);
    target.protocol_tv2 = Utils.findRequiredViewAsType(source, R.id.protocol_tv2, "field 'protocol_tv2'", TextView.class);
    target.protocol_tv3 = Utils.findRequiredViewAsType(source, R.id.protocol_tv3, "field 'protocol_tv3'", TextView.class);
    // The three checkboxes are bound as ImageView, and the activity uses their selected state as
    // the checked flag.
    target.protocol_check = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'protocol_check'", ImageView.class);
    target.protocol_check2 = Utils.findRequiredViewAsType(source, R.id.protocol_check2, "field 'protocol_check2'", ImageView.class);
    target.protocol_check3 = Utils.findRequiredViewAsType(source, R.id.protocol_check3, "field 'protocol_check3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDetailsActivity target = this.target;
    // A null target means unbind already ran, so a double unbind is reported as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Exclusive_ll = null;
    target.share_ll = null;
    target.experience_ll = null;
    target.ll_experience = null;
    target.protocol_tv = null;
    target.protocol_tv2 = null;
    target.protocol_tv3 = null;
    target.protocol_check = null;
    target.protocol_check2 = null;
    target.protocol_check3 = null;
  }
}
