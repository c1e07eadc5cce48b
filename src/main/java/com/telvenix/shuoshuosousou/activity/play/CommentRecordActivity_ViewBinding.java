/*
 * Looks up the comment list, input field, refresh layout and send view of a CommentRecordActivity
 * by id, stores them on its fields, and routes taps on the send view to send. unbind clears those
 * fields and removes the listener, and it throws if called twice.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentRecordActivity_ViewBinding implements Unbinder {
  private CommentRecordActivity target;

  private View view7f090604;

  @UiThread
  public CommentRecordActivity_ViewBinding(CommentRecordActivity target) {
    // The decor view is the lookup root, which is why the activity calls bind only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentRecordActivity_ViewBinding(final CommentRecordActivity target, View source) {
    this.target = target;

    View view;
    target.commentRecord_rv = Utils.findRequiredViewAsType(source, R.id.commentRecord_rv, "field 'commentRecord_rv'", RecyclerView.class);
    target.ed_comment = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'ed_comment'", EditText.class);
    target.smr_comment = Utils.findRequiredViewAsType(source, R.id.smr_comment, "field 'smr_comment'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'send'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    // Held so unbind can detach the click listener that refers to the activity.
    view7f090604 = view;
    // The debouncing listener drops a tap that comes in right after another debounced tap, so a
    // fast double tap posts one comment.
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
    CommentRecordActivity target = this.target;
    // Calling unbind twice throws here rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentRecord_rv = null;
    target.ed_comment = null;
    target.smr_comment = null;
    target.tv_send = null;

    view7f090604.setOnClickListener(null);
    view7f090604 = null;
  }
}
