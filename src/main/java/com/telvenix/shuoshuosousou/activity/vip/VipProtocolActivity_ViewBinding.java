/*
 * Binds VipProtocolActivity's Protocol_tv field to its layout view by id, searching the decor view
 * when given only the activity. unbind clears that field, and a second call throws.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class VipProtocolActivity_ViewBinding implements Unbinder {
  private VipProtocolActivity target;

  @UiThread
  public VipProtocolActivity_ViewBinding(VipProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipProtocolActivity_ViewBinding(VipProtocolActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView fails here instead of leaving the field null.
    target.Protocol_tv = Utils.findRequiredViewAsType(source, R.id.Protocol_tv, "field 'Protocol_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipProtocolActivity target = this.target;
    // Once cleared, any further unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Protocol_tv = null;
  }
}
