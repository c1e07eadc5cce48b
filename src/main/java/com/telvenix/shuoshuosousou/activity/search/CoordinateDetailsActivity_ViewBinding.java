/*
 * Binds nine views of CoordinateDetailsActivity by id, among them a TabLayout, a ViewPager, a
 * ClearEditText and two FrameLayouts, and sends taps on frame_filtrate to the activity's onClicked
 * with the tapped view. unbind clears all nine fields, removes that listener and throws if run a
 * second time.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.view.View;
import com.velratix.ryim.view.ClearEditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.material.tabs.TabLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class CoordinateDetailsActivity_ViewBinding implements Unbinder {
  private CoordinateDetailsActivity target;

  private View view_frame_filtrate;

  @UiThread
  public CoordinateDetailsActivity_ViewBinding(CoordinateDetailsActivity target) {
    // Looks up views in the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoordinateDetailsActivity_ViewBinding(final CoordinateDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.fanhui_iv = Utils.findRequiredViewAsType(source, R.id.fanhui_iv, "field 'fanhui_iv'", ImageView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.activity_coordinateDetails_tl = Utils.findRequiredViewAsType(source, R.id.activity_coordinateDetails_tl, "field 'activity_coordinateDetails_tl'", TabLayout.class);
    target.activity_coordinateDetails_vp = Utils.findRequiredViewAsType(source, R.id.activity_coordinateDetails_vp, "field 'activity_coordinateDetails_vp'", ViewPager.class);
    target.activity_coordinateDetails_extend_iv = Utils.findRequiredViewAsType(source, R.id.activity_coordinateDetails_extend_iv, "field 'activity_coordinateDetails_extend_iv'", ImageView.class);
    // The field name et_search differs from its id. The description string uses the field name,
    // and that name is what appears in the error for a missing or mistyped view.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.activity_coordinateDetails_search_et, "field 'et_search'", ClearEditText.class);
    target.activity_coordinateDetails_layout_rl = Utils.findRequiredViewAsType(source, R.id.activity_coordinateDetails_layout_rl, "field 'activity_coordinateDetails_layout_rl'", RelativeLayout.class);
    target.frame_callPhone = Utils.findRequiredViewAsType(source, R.id.frame_callPhone, "field 'frame_callPhone'", FrameLayout.class);
    // frame_filtrate is looked up twice: once typed for the field, and once as a plain View kept
    // for the listener so unbind can detach it.
    target.frame_filtrate = Utils.findRequiredViewAsType(source, R.id.frame_filtrate, "field 'frame_filtrate'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.frame_filtrate, "method 'onClicked'");
    view_frame_filtrate = view;
    // Debounced: further taps are ignored until a reset posted to the main thread runs, so a quick
    // double tap reaches onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped frame, so onClicked receives frame_filtrate as its argument.
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoordinateDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanhui_iv = null;
    target.title_tv = null;
    target.activity_coordinateDetails_tl = null;
    target.activity_coordinateDetails_vp = null;
    target.activity_coordinateDetails_extend_iv = null;
    target.et_search = null;
    target.activity_coordinateDetails_layout_rl = null;
    target.frame_callPhone = null;
    target.frame_filtrate = null;
    // Removing the listener means the frame no longer holds the anonymous listener, which captures
    // the activity.
    view_frame_filtrate.setOnClickListener(null);
    view_frame_filtrate = null;
  }
}
