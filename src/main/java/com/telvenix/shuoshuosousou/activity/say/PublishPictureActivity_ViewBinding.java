/*
 * Binds a PublishPictureActivity's views to its fields, sends taps on the marker row to its
 * onClicked handler, and undoes both on unbind. The one-argument constructor searches the window's
 * decor view. The two-argument one looks up each view by id and fails if a view is missing or has
 * the wrong type. unbind may run once; a second call throws.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

/**
 * 发布图片.
 */
public class PublishPictureActivity_ViewBinding implements Unbinder {
  private PublishPictureActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's fields are cleared.
   */
  private View rlMarkerView;

  @UiThread
  public PublishPictureActivity_ViewBinding(PublishPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishPictureActivity_ViewBinding(final PublishPictureActivity target, View source) {
    this.target = target;

    target.activity_publishPicture_rv =
        Utils.findRequiredViewAsType(source, R.id.activity_publishPicture_rv, "field 'activity_publishPicture_rv'", RecyclerView.class);
    target.activity_publishPicture_complete_tv =
        Utils.findRequiredViewAsType(source, R.id.activity_publishPicture_complete_tv, "field 'activity_publishPicture_complete_tv'", TextView.class);
    target.activity_publishPicture_et =
        Utils.findRequiredViewAsType(source, R.id.activity_publishPicture_et, "field 'activity_publishPicture_et'", EditText.class);
    target.back_iv =
        Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    // One lookup serves both the field and the click handler, so the error text names both uses if
    // the view is missing.
    View view = Utils.findRequiredView(source, R.id.rl_marker, "field 'rl_marker' and method 'onClicked'");
    target.rl_marker = Utils.castView(view, R.id.rl_marker, "field 'rl_marker'", RelativeLayout.class);
    this.rlMarkerView = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.tv_marker =
        Utils.findRequiredViewAsType(source, R.id.tv_marker, "field 'tv_marker'", TextView.class);
    target.tv_num =
        Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPictureActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so this binding no longer holds the activity.
    this.target = null;

    target.activity_publishPicture_rv = null;
    target.activity_publishPicture_complete_tv = null;
    target.activity_publishPicture_et = null;
    target.back_iv = null;
    target.rl_marker = null;
    target.tv_marker = null;
    target.tv_num = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    rlMarkerView.setOnClickListener(null);
    rlMarkerView = null;
  }
}
