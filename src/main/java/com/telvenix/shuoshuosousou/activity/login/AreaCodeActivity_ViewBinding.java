/*
 * Fills AreaCodeActivity's four view fields from the layout and sends clicks on the back icon to
 * back(). Every lookup is required, so a missing id fails at bind time with the field name in the
 * message. unbind nulls the fields and removes the click listener, and a second call throws
 * IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.SideIndexBar;

public class AreaCodeActivity_ViewBinding implements Unbinder {
  private AreaCodeActivity target;

  /**
   * Held so that unbind can clear the click listener on the back icon.
   */
  private View view7f090279;

  @UiThread
  public AreaCodeActivity_ViewBinding(AreaCodeActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaCodeActivity_ViewBinding(final AreaCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f090279 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideIndexBar.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.recyclerview = null;
    target.sidebar = null;
    target.tv_center = null;

    view7f090279.setOnClickListener(null);
    view7f090279 = null;
  }
}
