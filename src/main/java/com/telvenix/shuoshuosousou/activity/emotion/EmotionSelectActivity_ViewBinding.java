/*
 * Binds EmotionSelectActivity's RecyclerView and SmartRefreshLayout into its fields by view id,
 * and clears them again in unbind. unbind may run only once per binding.
 */
package com.telvenix.shuoshuosousou.activity.emotion;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class EmotionSelectActivity_ViewBinding implements Unbinder {
  private EmotionSelectActivity target;

  @UiThread
  public EmotionSelectActivity_ViewBinding(EmotionSelectActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmotionSelectActivity_ViewBinding(final EmotionSelectActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error ButterKnife raises when the id is missing or
    // the view has another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
