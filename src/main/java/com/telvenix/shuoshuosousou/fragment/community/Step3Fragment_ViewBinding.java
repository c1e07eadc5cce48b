/*
 * Connects Step3Fragment to its root view. Each of the four widget fields is looked up as a
 * required view of the expected class. The WX layout, the Ali layout and the submit button each
 * get a DebouncingOnClickListener that forwards to the fragment's click(View). Those three
 * clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class Step3Fragment_ViewBinding implements Unbinder {
  private Step3Fragment target;

  private View view7f0902e1;

  private View view7f0902e0;

  private View view7f090101;

  /**
   * This throws if any required id is missing from the source view or a widget has a different
   * class, so the layout must contain all seven ids.
   */
  @UiThread
  public Step3Fragment_ViewBinding(final Step3Fragment target, View source) {
    this.target = target;

    View view;
    target.ivCheckedWx = Utils.findRequiredViewAsType(source, R.id.iv_checked_wx, "field 'ivCheckedWx'", ImageView.class);
    target.ivCheckedAli = Utils.findRequiredViewAsType(source, R.id.iv_checked_ali, "field 'ivCheckedAli'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_leader_type, "field 'tvType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_pay_wx, "method 'click'");
    view7f0902e1 = view;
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
    Step3Fragment target = this.target;
    // Unbinding twice is rejected, because target is cleared on the first call and a second call
    // finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckedWx = null;
    target.ivCheckedAli = null;
    target.tvType = null;
    target.tvPrice = null;

    // The listeners are removed so these views no longer call back into the fragment.
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f0902e0.setOnClickListener(null);
    view7f0902e0 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
  }
}
