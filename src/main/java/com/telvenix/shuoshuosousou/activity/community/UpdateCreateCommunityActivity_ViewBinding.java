/*
 * Connects UpdateCreateCommunityActivity's annotated fields to the views in its layout and clears
 * them again later. The one-argument constructor searches from the window's decor view. Each
 * lookup throws if the id is absent or has the wrong type, so the layout must contain all six
 * views. unbind nulls the same six fields and may be called only once.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class UpdateCreateCommunityActivity_ViewBinding implements Unbinder {
  private UpdateCreateCommunityActivity target;

  @UiThread
  public UpdateCreateCommunityActivity_ViewBinding(UpdateCreateCommunityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCreateCommunityActivity_ViewBinding(UpdateCreateCommunityActivity target,
      View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
    target.tv_step_1 = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'tv_step_1'", TextView.class);
    target.tv_step_2 = Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'tv_step_2'", TextView.class);
    target.tv_iv_step_1 = Utils.findRequiredViewAsType(source, R.id.tv_iv_step_1, "field 'tv_iv_step_1'", TextView.class);
    target.tv_iv_step_2 = Utils.findRequiredViewAsType(source, R.id.tv_iv_step_2, "field 'tv_iv_step_2'", TextView.class);
    // view_line_1 is declared as a plain View, so it is looked up without a type cast.
    target.view_line_1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'view_line_1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCreateCommunityActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.tv_step_1 = null;
    target.tv_step_2 = null;
    target.tv_iv_step_1 = null;
    target.tv_iv_step_2 = null;
    target.view_line_1 = null;
  }
}
