/*
 * Assigns PeopleNearbyActivity's refreshlayout and recyclerView fields from their views for
 * ButterKnife, and sets both back to null in unbind.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PeopleNearbyActivity_ViewBinding implements Unbinder {
  private PeopleNearbyActivity target;

  @UiThread
  public PeopleNearbyActivity_ViewBinding(PeopleNearbyActivity target) {
    // The one-argument form searches the activity's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeopleNearbyActivity_ViewBinding(PeopleNearbyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleNearbyActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshlayout = null;
    target.recyclerView = null;
  }
}
