/*
 * Connects VideoListRecordActivity's annotated fields and click handler to its views. The
 * constructor finds page2, iv_back, iv_person and iv_search in a source view and stores them in
 * the activity's fields. It also gives the three icons listeners that forward to click(View).
 * unbind reverses all of this and is allowed only once.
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

public class VideoListRecordActivity_ViewBinding implements Unbinder {
  private VideoListRecordActivity target;

  private View ivBackView;

  private View ivPersonView;

  private View ivSearchView;

  @UiThread
  public VideoListRecordActivity_ViewBinding(VideoListRecordActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListRecordActivity_ViewBinding(final VideoListRecordActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is missing or holds another view type; the quoted text names
    // the field in that error.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'viewPager2'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is kept here so unbind can remove its listener after the activity's field has been
    // nulled.
    ivBackView = view;
    // The debouncing listener filters rapid repeat taps before forwarding to click, so a quick
    // double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_person, "field 'ivPerson' and method 'click'");
    target.ivPerson = Utils.castView(view, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    ivPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'click'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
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
    VideoListRecordActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.ivBack = null;
    target.ivPerson = null;
    target.ivSearch = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPersonView.setOnClickListener(null);
    ivPersonView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
