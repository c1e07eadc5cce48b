/*
 * Binds EmotionManageActivity's tvType and recyclerView fields to the tv_select_type and
 * recycle_view views found in a source view. Clicks on tv_select_type and tv_share are routed to
 * onclick(View). unbind clears both fields and both listeners, and throws if it is called a second
 * time.
 */
package com.telvenix.shuoshuosousou.activity.emotion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class EmotionManageActivity_ViewBinding implements Unbinder {
  private EmotionManageActivity target;

  private View selectTypeView;

  private View shareView;

  @UiThread
  public EmotionManageActivity_ViewBinding(EmotionManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmotionManageActivity_ViewBinding(final EmotionManageActivity target, View source) {
    this.target = target;

    View view;
    // One lookup fills the tvType field and also becomes the click source for onclick.
    view = Utils.findRequiredView(source, R.id.tv_select_type, "field 'tvType' and method 'onclick'");
    target.tvType = Utils.castView(view, R.id.tv_select_type, "field 'tvType'", TextView.class);
    selectTypeView = view;
    // The debouncing listener forwards only the first of several rapid taps, so the popup or share
    // sheet opens once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    // tv_share has no field in the activity, so only the view is found and kept for unbind to
    // clear.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onclick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionManageActivity target = this.target;
    // target is nulled first so that a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.recyclerView = null;

    selectTypeView.setOnClickListener(null);
    selectTypeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
