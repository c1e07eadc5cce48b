/*
 * Connects MyHome_Audio_Fragment's refresh layout and recycler view fields to views found by id,
 * and nulls them again in unbind.
 */
package com.telvenix.shuoshuosousou.fragment.my.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyHome_Audio_Fragment_ViewBinding implements Unbinder {
  private MyHome_Audio_Fragment target;

  @UiThread
  public MyHome_Audio_Fragment_ViewBinding(MyHome_Audio_Fragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has a different class, so the inflated layout
    // must contain both.
    target.activity_myHome_srl = Utils.findRequiredViewAsType(source, R.id.activity_myHome_srl, "field 'activity_myHome_srl'", SmartRefreshLayout.class);
    target.activity_myHome_rv = Utils.findRequiredViewAsType(source, R.id.activity_myHome_rv, "field 'activity_myHome_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHome_Audio_Fragment target = this.target;
    // A cleared binding has a null target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_myHome_srl = null;
    target.activity_myHome_rv = null;
  }
}
