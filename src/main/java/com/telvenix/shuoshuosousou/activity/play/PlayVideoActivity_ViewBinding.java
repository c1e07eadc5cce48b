/*
 * Fills a PlayVideoActivity's view fields from its layout by id and hooks the playVideo_comment_LL
 * view to the activity's comment method, undoing both in unbind. Views come from a root view, by
 * default the window's decor view. Each is cast to its field's type, including the app's own
 * AutoSplitTextView and MyVideoPlayer widgets and a SmartRefreshLayout. The single click target is
 * also kept here, so unbind can remove its listener after nulling the twenty-five fields. Unbind
 * works only once.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.widget.AutoSplitTextView;
import com.telvenix.shuoshuosousou.widget.MyVideoPlayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PlayVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to reject a second call.
   */
  private PlayVideoActivity target;

  /**
   * The comment container, kept only so unbind can detach its click listener.
   */
  private View view2131689765;

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    // Searches the whole window, so this call must follow setting the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from source or has another class throws
    // IllegalStateException naming the field, so a layout mismatch fails at bind time.
    target.playVideo_rv = Utils.findRequiredViewAsType(source, R.id.playVideo_rv, "field 'playVideo_rv'", RecyclerView.class);
    // This view is both a field and the comment click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.playVideo_comment_LL, "field 'playVideo_comment_LL' and method 'comment'");
    target.playVideo_comment_LL = Utils.castView(view, R.id.playVideo_comment_LL, "field 'playVideo_comment_LL'", LinearLayout.class);
    view2131689765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on; comment runs after the debouncing listener has
        // filtered out a repeated click.
        target.comment();
      }
    });
    target.activity_playVideo_name_tv = Utils.findRequiredViewAsType(source, R.id.activity_playVideo_name_tv, "field 'activity_playVideo_name_tv'", TextView.class);
    target.activity_playVideo_like_iv = Utils.findRequiredViewAsType(source, R.id.activity_playVideo_like_iv, "field 'activity_playVideo_like_iv'", ImageView.class);
    target.activity_playVideo_like_ll = Utils.findRequiredViewAsType(source, R.id.activity_playVideo_like_ll, "field 'activity_playVideo_like_ll'", LinearLayout.class);
    target.playVideo_srl = Utils.findRequiredViewAsType(source, R.id.playVideo_srl, "field 'playVideo_srl'", SmartRefreshLayout.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    // Share_LL and the other layouts here are bound only as fields, and this binding sets no
    // listener on them.
    target.Share_LL = Utils.findRequiredViewAsType(source, R.id.Share_LL, "field 'Share_LL'", LinearLayout.class);
    target.playVideo_main_rl = Utils.findRequiredViewAsType(source, R.id.playVideo_main_rl, "field 'playVideo_main_rl'", RelativeLayout.class);
    target.playVideo_complaint_LL = Utils.findRequiredViewAsType(source, R.id.playVideo_complaint_LL, "field 'playVideo_complaint_LL'", LinearLayout.class);
    target.linear_other = Utils.findRequiredViewAsType(source, R.id.linear_other, "field 'linear_other'", LinearLayout.class);
    // The field mAttention_tv is filled from the id Attention_tv; renaming either side breaks this
    // lookup.
    target.mAttention_tv = Utils.findRequiredViewAsType(source, R.id.Attention_tv, "field 'mAttention_tv'", TextView.class);
    target.detele_tv = Utils.findRequiredViewAsType(source, R.id.detele_tv, "field 'detele_tv'", TextView.class);
    target.like_tv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'like_tv'", TextView.class);
    target.comment_tv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'comment_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", AutoSplitTextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.tv_coordinate = Utils.findRequiredViewAsType(source, R.id.tv_coordinate, "field 'tv_coordinate'", TextView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.manageType_iv = Utils.findRequiredViewAsType(source, R.id.manageType_iv, "field 'manageType_iv'", ImageView.class);
    target.tv_see_num = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'tv_see_num'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
    target.statubar = Utils.findRequiredViewAsType(source, R.id.statubar, "field 'statubar'", Space.class);
    // The player must be declared in the layout as MyVideoPlayer, or the cast fails with an
    // IllegalStateException.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", MyVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call is caught by the check above.
    this.target = null;

    // Every field set in the constructor is nulled, so the view tree can be collected while the
    // activity instance remains.
    target.playVideo_rv = null;
    target.playVideo_comment_LL = null;
    target.activity_playVideo_name_tv = null;
    target.activity_playVideo_like_iv = null;
    target.activity_playVideo_like_ll = null;
    target.playVideo_srl = null;
    target.back_iv = null;
    target.Share_LL = null;
    target.playVideo_main_rl = null;
    target.playVideo_complaint_LL = null;
    target.linear_other = null;
    target.mAttention_tv = null;
    target.detele_tv = null;
    target.like_tv = null;
    target.comment_tv = null;
    target.title_tv = null;
    target.time_tv = null;
    target.tv_coordinate = null;
    target.head_iv = null;
    target.manageType_iv = null;
    target.tv_see_num = null;
    target.tv_num = null;
    target.iv_title = null;
    target.statubar = null;
    target.videoPlayer = null;

    // Removing the listener breaks the link from the view to the captured target activity.
    view2131689765.setOnClickListener(null);
    view2131689765 = null;
  }
}
