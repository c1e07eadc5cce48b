/*
 * Looks up the views of a PlayTeletextActivity's layout by id and stores them in the activity's
 * fields. It also wires the tv_send view to the activity's send method, and unbind reverses both
 * steps. Only one view gets a listener, so this object keeps just one extra view reference for
 * cleanup. The constructor must run after the layout is in place, and unbind throws if the
 * bindings are already cleared.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PlayTeletextActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null as already unbound.
   */
  private PlayTeletextActivity target;

  /**
   * The tv_send view, kept so unbind can detach its click listener.
   */
  private View view2131689742;

  @UiThread
  public PlayTeletextActivity_ViewBinding(PlayTeletextActivity target) {
    // Uses the window's decor view as the search root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayTeletextActivity_ViewBinding(final PlayTeletextActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a mismatched view class throws IllegalStateException carrying the quoted
    // description, so every id listed here must exist in the layout with that type.
    target.playTeletext_rv = Utils.findRequiredViewAsType(source, R.id.playTeletext_rv, "field 'playTeletext_rv'", RecyclerView.class);
    target.playTeletext_comment_LL = Utils.findRequiredViewAsType(source, R.id.playTeletext_comment_LL, "field 'playTeletext_comment_LL'", LinearLayout.class);
    target.playTeletext_commentInput_LL = Utils.findRequiredViewAsType(source, R.id.playTeletext_commentInput_LL, "field 'playTeletext_commentInput_LL'", LinearLayout.class);
    target.playTeletext_comment_et = Utils.findRequiredViewAsType(source, R.id.playTeletext_comment_et, "field 'playTeletext_comment_et'", EditText.class);
    target.activity_playTeletext_comment_Rl = Utils.findRequiredViewAsType(source, R.id.activity_playTeletext_comment_Rl, "field 'activity_playTeletext_comment_Rl'", RelativeLayout.class);
    // The SmartRefreshLayout is found and cast the same way as the standard widgets.
    target.activity_playTeletext_comment_srl = Utils.findRequiredViewAsType(source, R.id.activity_playTeletext_comment_srl, "field 'activity_playTeletext_comment_srl'", SmartRefreshLayout.class);
    target.playTeletext_like_iv = Utils.findRequiredViewAsType(source, R.id.playTeletext_like_iv, "field 'playTeletext_like_iv'", ImageView.class);
    target.activity_playTeletext_like_ll = Utils.findRequiredViewAsType(source, R.id.activity_playTeletext_like_ll, "field 'activity_playTeletext_like_ll'", LinearLayout.class);
    target.share_ll = Utils.findRequiredViewAsType(source, R.id.share_ll, "field 'share_ll'", LinearLayout.class);
    target.playTeletext_main_LL = Utils.findRequiredViewAsType(source, R.id.playTeletext_main_LL, "field 'playTeletext_main_LL'", RelativeLayout.class);
    target.playTeletext_complaint_LL = Utils.findRequiredViewAsType(source, R.id.playTeletext_complaint_LL, "field 'playTeletext_complaint_LL'", LinearLayout.class);
    target.detele_tv = Utils.findRequiredViewAsType(source, R.id.detele_tv, "field 'detele_tv'", TextView.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.like_tv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'like_tv'", TextView.class);
    target.comment_tv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'comment_tv'", TextView.class);
    // Fetched untyped, so one reference serves both the typed field and the listener that unbind
    // removes.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'send'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    view2131689742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Ignores the clicked view and calls send with no arguments, after the debouncing listener
        // has filtered out a rapid repeat click.
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayTeletextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.playTeletext_rv = null;
    target.playTeletext_comment_LL = null;
    target.playTeletext_commentInput_LL = null;
    target.playTeletext_comment_et = null;
    target.activity_playTeletext_comment_Rl = null;
    target.activity_playTeletext_comment_srl = null;
    target.playTeletext_like_iv = null;
    target.activity_playTeletext_like_ll = null;
    target.share_ll = null;
    target.playTeletext_main_LL = null;
    target.playTeletext_complaint_LL = null;
    target.detele_tv = null;
    target.back_iv = null;
    target.like_tv = null;
    target.comment_tv = null;
    target.tv_send = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    view2131689742.setOnClickListener(null);
    view2131689742 = null;
  }
}
