/*
 * Connects TraceActivity's annotated fields and click method to the views of its layout. The
 * constructor looks up each view by id, assigns it to the activity's field, and gives
 * frame_filtrate and filtration_tv debounced listeners that call onClicked. The views must exist
 * and have the expected types, otherwise the lookup throws. unbind reverses the setup by clearing
 * the fields and the listeners, and a second unbind throws.
 */
package com.telvenix.shuoshuosousou.activity.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telvenix.shuoshuosousou.R;

public class TraceActivity_ViewBinding implements Unbinder {
  private TraceActivity target;

  private View frameFiltrateView;

  private View filtrationTvView;

  @UiThread
  public TraceActivity_ViewBinding(TraceActivity target) {
    // Searches the whole window through its decor view, so the layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TraceActivity_ViewBinding(final TraceActivity target, View source) {
    this.target = target;

    View view;
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.merchant_fabu_tl = Utils.findRequiredViewAsType(source, R.id.merchant_fabu_tl, "field 'merchant_fabu_tl'", TabLayout.class);
    target.merchant_fabu_vp = Utils.findRequiredViewAsType(source, R.id.merchant_fabu_vp, "field 'merchant_fabu_vp'", ViewPager.class);
    // Keeps the raw view so unbind can remove its listener after the activity's field has been
    // cleared.
    view = Utils.findRequiredView(source, R.id.frame_filtrate, "field 'frame_filtrate' and method 'onClicked'");
    target.frame_filtrate = Utils.castView(view, R.id.frame_filtrate, "field 'frame_filtrate'", FrameLayout.class);
    frameFiltrateView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so one quick double tap does not toggle the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filtration_tv, "field 'filtration_tv' and method 'onClicked'");
    target.filtration_tv = Utils.castView(view, R.id.filtration_tv, "field 'filtration_tv'", TextView.class);
    filtrationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceActivity target = this.target;
    // A null target means the bindings were already cleared; this makes a second unbind fail
    // loudly instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_iv = null;
    target.merchant_fabu_tl = null;
    target.merchant_fabu_vp = null;
    target.frame_filtrate = null;
    target.filtration_tv = null;

    // Removing the listeners stops later taps from calling onClicked on a detached activity.
    frameFiltrateView.setOnClickListener(null);
    frameFiltrateView = null;
    filtrationTvView.setOnClickListener(null);
    filtrationTvView = null;
  }
}
