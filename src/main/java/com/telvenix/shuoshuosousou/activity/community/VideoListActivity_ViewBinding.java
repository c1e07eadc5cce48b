/*
 * Connects VideoListActivity's annotated views and routes clicks on the back, person and search
 * icons to its click method; unbind undoes both. Each of the three clickable views is kept in its
 * own field so that unbind can remove its listener, while the pager is only assigned. Without an
 * explicit root, lookups search the window's decor view, and they throw if a view is missing or
 * has the wrong type.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  /**
   * These three fields keep the clickable views so that unbind can detach their listeners after
   * the activity fields are cleared.
   */
  private View view7f090279;

  private View view7f0902ac;

  private View view7f0902b8;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'viewPager2'", ViewPager2.class);
    // The lookup message names both the field and the click method, so a missing iv_back reports
    // both bindings.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090279 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing the view to
    // target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_person, "field 'ivPerson' and method 'click'");
    target.ivPerson = Utils.castView(view, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    view7f0902ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'click'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view7f0902b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.viewPager2 = null;
    target.ivBack = null;
    target.ivPerson = null;
    target.ivSearch = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // target.click.
    view7f090279.setOnClickListener(null);
    view7f090279 = null;
    view7f0902ac.setOnClickListener(null);
    view7f0902ac = null;
    view7f0902b8.setOnClickListener(null);
    view7f0902b8 = null;
  }
}
