/*
 * Wires the comment details screen's views into the fields of a CommentDetailsActivity and routes
 * taps on the send view to its send method. The constructor looks up each view by id under a root
 * view and stores it on the activity. unbind later clears those fields and the one listener it
 * set, and it may run only once.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentDetailsActivity_ViewBinding implements Unbinder {
  private CommentDetailsActivity target;

  private View view7f090604;

  @UiThread
  public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; otherwise the required lookups below fail with an exception naming the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailsActivity_ViewBinding(final CommentDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.srl_subcomment = Utils.findRequiredViewAsType(source, R.id.srl_subcomment, "field 'srl_subcomment'", SmartRefreshLayout.class);
    target.activity_commentDetails_rv = Utils.findRequiredViewAsType(source, R.id.activity_commentDetails_rv, "field 'activity_commentDetails_rv'", RecyclerView.class);
    target.ed_subcomment = Utils.findRequiredViewAsType(source, R.id.ed_subcomment, "field 'ed_subcomment'", EditText.class);
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.closeActivity_tv = Utils.findRequiredViewAsType(source, R.id.closeActivity_tv, "field 'closeActivity_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'send'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    // Kept so unbind can remove the click listener, which holds the activity through target.
    view7f090604 = view;
    // The debouncing listener drops a tap that comes in right after another debounced tap, so a
    // fast double tap calls send once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailsActivity target = this.target;
    // A second unbind throws here instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl_subcomment = null;
    target.activity_commentDetails_rv = null;
    target.ed_subcomment = null;
    target.ll_comment = null;
    target.closeActivity_tv = null;
    target.tv_send = null;

    // Detaching the listener stops the send view from keeping the activity reachable after unbind.
    view7f090604.setOnClickListener(null);
    view7f090604 = null;
  }
}
