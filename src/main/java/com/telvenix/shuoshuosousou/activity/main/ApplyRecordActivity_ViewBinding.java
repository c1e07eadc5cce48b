/*
 * Connects ApplyRecordActivity to its layout: refreshlayout, recyclerview and et_search are looked
 * up as required views and stored in the activity's fields. iv_screen is both cast into the
 * ivScreen field and given a debounced click listener that passes the tapped view to click(),
 * which switches on its id. unbind clears the four fields and the listener, and throws
 * IllegalStateException if it is called a second time.
 */
package com.telvenix.shuoshuosousou.activity.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ApplyRecordActivity_ViewBinding implements Unbinder {
  private ApplyRecordActivity target;

  private View ivScreenView;

  @UiThread
  public ApplyRecordActivity_ViewBinding(ApplyRecordActivity target) {
    // The decor view is the lookup root, so the ids are searched across the whole window layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRecordActivity_ViewBinding(final ApplyRecordActivity target, View source) {
    this.target = target;

    View view;
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    // One lookup serves both the ivScreen field and the click handler, so the same view is cast
    // and stored and also gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_screen, "field 'ivScreen' and method 'click'");
    target.ivScreen = Utils.castView(view, R.id.iv_screen, "field 'ivScreen'", ImageView.class);
    ivScreenView = view;
    // Debouncing keeps rapid repeated taps from opening several filter popups.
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
    ApplyRecordActivity target = this.target;
    // target is cleared on the first call, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshlayout = null;
    target.recyclerview = null;
    target.et_search = null;
    target.ivScreen = null;

    // The listener is removed so the screen icon no longer refers to the activity through it.
    ivScreenView.setOnClickListener(null);
    ivScreenView = null;
  }
}
