/*
 * Binds anew_ll for AuditRefuseActivity: the one-argument constructor searches the activity's
 * decor view, and findRequiredViewAsType throws if the id is absent or the view is not a
 * LinearLayout. unbind clears the reference.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class AuditRefuseActivity_ViewBinding implements Unbinder {
  private AuditRefuseActivity target;

  @UiThread
  public AuditRefuseActivity_ViewBinding(AuditRefuseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditRefuseActivity_ViewBinding(AuditRefuseActivity target, View source) {
    this.target = target;

    target.anew_ll = Utils.findRequiredViewAsType(source, R.id.anew_ll, "field 'anew_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditRefuseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call hit the null check above.
    this.target = null;

    target.anew_ll = null;
  }
}
