/*
 * Looks up DefaultHeadActivity's refresh layout and list by view id, assigns them to its fields,
 * and sets the fields back to null on unbind. The one-argument constructor searches the activity's
 * decor view; the two-argument one searches any given root.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DefaultHeadActivity_ViewBinding implements Unbinder {
  private DefaultHeadActivity target;

  @UiThread
  public DefaultHeadActivity_ViewBinding(DefaultHeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultHeadActivity_ViewBinding(DefaultHeadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or belongs to a view of
    // another type.
    target.head_srl = Utils.findRequiredViewAsType(source, R.id.head_srl, "field 'head_srl'", SmartRefreshLayout.class);
    target.head_rv = Utils.findRequiredViewAsType(source, R.id.head_rv, "field 'head_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultHeadActivity target = this.target;
    // Only the first unbind works; target is cleared there, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_srl = null;
    target.head_rv = null;
  }
}
