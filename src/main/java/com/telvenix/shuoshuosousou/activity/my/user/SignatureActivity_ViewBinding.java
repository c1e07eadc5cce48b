/*
 * Binds SignatureActivity's text field and length label to their views, and releases them again.
 * The constructor looks up each id under the given root, or under the window's decor view. It
 * fails if an id is missing or the view is of another type. unbind nulls both fields and may run
 * only once; a second call throws IllegalStateException.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    target.activity_signature_et = Utils.findRequiredViewAsType(source, R.id.activity_signature_et, "field 'activity_signature_et'", EditText.class);
    target.tv_content_length = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tv_content_length'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_signature_et = null;
    target.tv_content_length = null;
  }
}
