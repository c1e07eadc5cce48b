/*
 * Connects the pager and the three header icons of CommunityActivity by id, and gives each icon a
 * debounced click listener that calls the activity's click method. unbind clears the fields and
 * removes those listeners.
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

public class CommunityActivity_ViewBinding implements Unbinder {
  private CommunityActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners after the activity fields
   * are cleared.
   */
  private View backClickView;
  private View personClickView;
  private View searchClickView;

  @UiThread
  public CommunityActivity_ViewBinding(CommunityActivity target) {
    // Uses the window decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityActivity_ViewBinding(final CommunityActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'viewPager2'", ViewPager2.class);
    // The description names both the field and the click method, so a missing view produces an
    // error that points to both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops clicks that follow too quickly after a handled one, so a
    // double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_person, "field 'ivPerson' and method 'click'");
    target.ivPerson = Utils.castView(view, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    personClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'click'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    searchClickView = view;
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
    CommunityActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.ivBack = null;
    target.ivPerson = null;
    target.ivSearch = null;

    // Removes the listener before dropping the reference, so the view no longer calls back into
    // the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    personClickView.setOnClickListener(null);
    personClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
