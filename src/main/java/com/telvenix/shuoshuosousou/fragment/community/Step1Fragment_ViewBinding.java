/*
 * Connects Step1Fragment's ButterKnife fields and its click method to the views in its layout. The
 * constructor looks up each required view, stores the four EditText fields, and sends taps on the
 * scene field, tag field, location icon and next button to target.click through debounced
 * listeners. unbind clears the fields and those listeners, and it can run only once.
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

public class Step1Fragment_ViewBinding implements Unbinder {
  private Step1Fragment target;

  private View etSceneView;

  private View etTagView;

  private View ivLocationView;

  private View btnNextStep1View;

  @UiThread
  public Step1Fragment_ViewBinding(final Step1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time when the id is missing or has the wrong type, and
    // the string names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_scene, "field 'etScene' and method 'click'");
    target.etScene = Utils.castView(view, R.id.et_scene, "field 'etScene'", EditText.class);
    etSceneView = view;
    // The debouncing listener drops a click that closely follows another, so double taps do not
    // start two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_tag, "field 'etTag' and method 'click'");
    target.etTag = Utils.castView(view, R.id.et_tag, "field 'etTag'", EditText.class);
    etTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'click'");
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step_1, "method 'click'");
    btnNextStep1View = view;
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
    Step1Fragment target = this.target;
    // A second unbind finds target null and throws, so every bind must be matched by exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etLocation = null;
    target.etScene = null;
    target.etTag = null;

    // Removing the listeners stops the kept views from holding the fragment through their click
    // callbacks.
    etSceneView.setOnClickListener(null);
    etSceneView = null;
    etTagView.setOnClickListener(null);
    etTagView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;
    btnNextStep1View.setOnClickListener(null);
    btnNextStep1View = null;
  }
}
