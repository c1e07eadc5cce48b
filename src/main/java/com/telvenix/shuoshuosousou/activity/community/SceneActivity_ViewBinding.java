/*
 * Assigns SceneActivity's recyclerView field from the layout for ButterKnife and sets it back to
 * null in unbind; a second unbind throws.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class SceneActivity_ViewBinding implements Unbinder {
  private SceneActivity target;

  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target) {
    // Looks up views from the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target, View source) {
    this.target = target;

    // Throws if recycle_view is absent or is not a RecyclerView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
