/*
 * Finds the fragment's views in its root layout, assigns the four EditText fields, and routes
 * clicks on scene, tag, location icon and next button to the fragment's click method. The clicked
 * views are kept in fields so that unbind can remove their listeners and drop every reference.
 * ButterKnife.bind in the fragment creates this object and returns it as the Unbinder.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class UpdateStep1Fragment_ViewBinding implements Unbinder {
  private UpdateStep1Fragment target;
  
  private View view7f0900f8;
  
  private View view7f0901b2;
  
  private View view7f0901b0;
  
  private View view7f0902a2;
  
  @UiThread
  public UpdateStep1Fragment_ViewBinding(final UpdateStep1Fragment target, View source) {
    this.target = target;
    
    View view;
    // A missing view, or one of the wrong type, makes these lookups throw with the field named in
    // the message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_scene, "field 'etScene' and method 'click'");
    target.etScene = Utils.castView(view, R.id.et_scene, "field 'etScene'", EditText.class);
    view7f0901b0 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not open two activities or popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_tag, "field 'etTag' and method 'click'");
    target.etTag = Utils.castView(view, R.id.et_tag, "field 'etTag'", EditText.class);
    view7f0901b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'click'");
    view7f0902a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step_1, "method 'click'");
    view7f0900f8 = view;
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
    UpdateStep1Fragment target = this.target;
    // A second unbind throws instead of clearing again; target is nulled first so that this check
    // works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.etName = null;
    target.etLocation = null;
    target.etScene = null;
    target.etTag = null;
    
    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
    view7f0901b2.setOnClickListener(null);
    view7f0901b2 = null;
    view7f0902a2.setOnClickListener(null);
    view7f0902a2 = null;
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
  }
}
