/*
 * Wires the activity's bound fields to the views in its layout and later clears them. The
 * one-argument constructor passes the window's decor view as the search root. The two-argument
 * constructor looks up each id under that root and fails if a view is missing or has the wrong
 * type. unbind nulls every field and the stored target, and a second call throws
 * IllegalStateException.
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

public class CreateCommunityActivity_ViewBinding implements Unbinder {
  private CreateCommunityActivity target;

  @UiThread
  public CreateCommunityActivity_ViewBinding(CreateCommunityActivity target) {
    // The decor view is the top of the window's view tree, so every id inflated by setContentView
    // is found under it. This only works once the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCommunityActivity_ViewBinding(CreateCommunityActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
    target.tv_step_1 = Utils.findRequiredViewAsType(source, R.id.tv_step_1, "field 'tv_step_1'", TextView.class);
    target.tv_step_2 = Utils.findRequiredViewAsType(source, R.id.tv_step_2, "field 'tv_step_2'", TextView.class);
    target.tv_step_3 = Utils.findRequiredViewAsType(source, R.id.tv_step_3, "field 'tv_step_3'", TextView.class);
    target.tv_iv_step_1 = Utils.findRequiredViewAsType(source, R.id.tv_iv_step_1, "field 'tv_iv_step_1'", TextView.class);
    target.tv_iv_step_2 = Utils.findRequiredViewAsType(source, R.id.tv_iv_step_2, "field 'tv_iv_step_2'", TextView.class);
    target.tv_iv_step_3 = Utils.findRequiredViewAsType(source, R.id.tv_iv_step_3, "field 'tv_iv_step_3'", TextView.class);
    // The connector lines are plain View fields, so no type check or cast is needed.
    target.view_line_1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'view_line_1'");
    target.view_line_2 = Utils.findRequiredView(source, R.id.view_line_2, "field 'view_line_2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCommunityActivity target = this.target;
    // The stored target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.tv_step_1 = null;
    target.tv_step_2 = null;
    target.tv_step_3 = null;
    target.tv_iv_step_1 = null;
    target.tv_iv_step_2 = null;
    target.tv_iv_step_3 = null;
    target.view_line_1 = null;
    target.view_line_2 = null;
  }
}
