/*
 * Wires FeedbackActivity's two view fields and its sure() click handler to views found under a
 * root view, and undoes that wiring in unbind(). Every lookup is required, so a missing id or a
 * wrong view type fails at bind time with the field or method name in the message.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewSure;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.activity_signature_et = Utils.findRequiredViewAsType(source, R.id.activity_signature_et, "field 'activity_signature_et'", EditText.class);
    target.tv_content_length = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tv_content_length'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'sure'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // unbind() works once; a second call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_signature_et = null;
    target.tv_content_length = null;

    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
