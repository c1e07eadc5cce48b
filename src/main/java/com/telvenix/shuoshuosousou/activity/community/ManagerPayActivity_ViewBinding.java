/*
 * Connects ManagerPayActivity's four views and its click method to the layout. The constructor
 * looks up each required view, writes it into the activity's fields and gives the three clickable
 * rows a debouncing listener that calls target.click. unbind undoes all of this once.
 */
package com.telvenix.shuoshuosousou.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class ManagerPayActivity_ViewBinding implements Unbinder {
  private ManagerPayActivity target;

  private View view7f0902e1;

  private View view7f0902e0;

  private View view7f090101;

  @UiThread
  public ManagerPayActivity_ViewBinding(ManagerPayActivity target) {
    // Uses the window's decor view as the root when searching for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerPayActivity_ViewBinding(final ManagerPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.ivCheckedWx = Utils.findRequiredViewAsType(source, R.id.iv_checked_wx, "field 'ivCheckedWx'", ImageView.class);
    target.ivCheckedAli = Utils.findRequiredViewAsType(source, R.id.iv_checked_ali, "field 'ivCheckedAli'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_leader_type, "field 'tvType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_pay_wx, "method 'click'");
    // The view is kept so unbind can remove its listener later.
    view7f0902e1 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on submit
    // does not send two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_ali, "method 'click'");
    view7f0902e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'click'");
    view7f090101 = view;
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
    ManagerPayActivity target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckedWx = null;
    target.ivCheckedAli = null;
    target.tvType = null;
    target.tvPrice = null;

    // Removing the listeners drops the inner classes that hold the activity, and the stored views
    // are then released.
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f0902e0.setOnClickListener(null);
    view7f0902e0 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
  }
}
