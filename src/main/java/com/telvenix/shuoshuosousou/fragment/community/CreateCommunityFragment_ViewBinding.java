/*
 * Attaches a click listener to the btn_take_video view that calls the fragment's click method, and
 * removes it again on unbind.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class CreateCommunityFragment_ViewBinding implements Unbinder {
  private CreateCommunityFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View view7f090103;

  @UiThread
  public CreateCommunityFragment_ViewBinding(final CreateCommunityFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_take_video, "method 'click'");
    view7f090103 = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a fast
    // double tap does not call click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090103.setOnClickListener(null);
    view7f090103 = null;
  }
}
