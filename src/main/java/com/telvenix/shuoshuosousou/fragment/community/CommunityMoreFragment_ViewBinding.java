/*
 * Binds CommunityMoreFragment's recyclerview from the fragment's view and clears it on unbind.
 * Unbind may be called only once, and afterwards the binding holds no reference to the fragment.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class CommunityMoreFragment_ViewBinding implements Unbinder {
  private CommunityMoreFragment target;

  @UiThread
  public CommunityMoreFragment_ViewBinding(final CommunityMoreFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout has no view with this id, or when that view is
    // not a RecyclerView.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityMoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
