/*
 * Binds the introduction editor's views and sends clicks on the save button and the cancel text to
 * onClicked. The one-argument constructor searches from the window's decor view. The other looks
 * up each id under the given root and fails on a missing or mistyped view. Both click listeners
 * are DebouncingOnClickListener, which drops rapid repeated clicks. unbind clears the fields,
 * detaches both listeners and throws if called twice.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class EditCommunityIntroduceActivity_ViewBinding implements Unbinder {
  private EditCommunityIntroduceActivity target;

  /**
   * Holds the save button so unbind can detach its listener.
   */
  private View view7f0900fa;

  /**
   * Holds the cancel text, which has no field of its own, only a click listener.
   */
  private View view7f090575;

  @UiThread
  public EditCommunityIntroduceActivity_ViewBinding(EditCommunityIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCommunityIntroduceActivity_ViewBinding(final EditCommunityIntroduceActivity target,
      View source) {
    this.target = target;

    View view;
    target.activity_publishPicture_rv = Utils.findRequiredViewAsType(source, R.id.activity_publishPicture_rv, "field 'activity_publishPicture_rv'", RecyclerView.class);
    target.activity_publishPicture_et = Utils.findRequiredViewAsType(source, R.id.activity_publishPicture_et, "field 'activity_publishPicture_et'", EditText.class);
    target.rl_marker = Utils.findRequiredViewAsType(source, R.id.rl_marker, "field 'rl_marker'", RelativeLayout.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    // The save button is both a field and a click target, so it is found once as a plain View,
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f0900fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClicked'");
    view7f090575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCommunityIntroduceActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_publishPicture_rv = null;
    target.activity_publishPicture_et = null;
    target.rl_marker = null;
    target.tv_num = null;
    target.btnSave = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    view7f0900fa.setOnClickListener(null);
    view7f0900fa = null;
    view7f090575.setOnClickListener(null);
    view7f090575 = null;
  }
}
