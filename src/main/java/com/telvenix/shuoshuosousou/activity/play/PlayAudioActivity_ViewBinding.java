/*
 * Binds the views of a PlayAudioActivity's layout to the activity's fields and sends clicks on
 * four views to the activity's onClick, then undoes all of this in unbind. The constructor looks
 * each view up by id in a source view and casts it to the field's type. It also keeps the four
 * clickable views in its own fields, so unbind can detach their listeners before nulling every
 * field it filled. Binding needs the layout already in place, and unbind works only once.
 */
package com.telvenix.shuoshuosousou.activity.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;

public class PlayAudioActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which treats null as meaning the bindings were
   * already cleared.
   */
  private PlayAudioActivity target;

  /**
   * Holds the iv_play view so unbind can remove its click listener; the three view fields below do
   * the same for their clickable views.
   */
  private View view2131689637;

  private View view2131690114;

  private View view2131690120;

  private View view2131690121;

  @UiThread
  public PlayAudioActivity_ViewBinding(PlayAudioActivity target) {
    // Searches the window's whole decor view, so the content view must be set before this call or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayAudioActivity_ViewBinding(final PlayAudioActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the quoted description if the id is
    // absent from source or the view has another class, so a layout mismatch fails here rather
    // than leaving a null field.
    target.playRecord_comment_iv = Utils.findRequiredViewAsType(source, R.id.playRecord_comment_iv, "field 'playRecord_comment_iv'", LinearLayout.class);
    // Fetched untyped first, so one reference can be cast into the field and also kept for
    // removing the listener later.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view2131689637 = view;
    // All four listeners call the same onClick and pass it the clicked view, which is the only way
    // it can tell which button was pressed; the debouncing listener drops a rapid repeat click
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.playSeekBar, "field 'playSeekBar'", SeekBar.class);
    target.music_firsttime = Utils.findRequiredViewAsType(source, R.id.music_firsttime, "field 'music_firsttime'", TextView.class);
    target.music_time = Utils.findRequiredViewAsType(source, R.id.music_time, "field 'music_time'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", RoundedImageView.class);
    // Only iv_fabulous_ll gets a click listener; iv_fabulous is bound as a plain field.
    target.iv_fabulous = Utils.findRequiredViewAsType(source, R.id.iv_fabulous, "field 'iv_fabulous'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_fabulous_ll, "field 'iv_fabulous_ll' and method 'onClick'");
    target.iv_fabulous_ll = Utils.castView(view, R.id.iv_fabulous_ll, "field 'iv_fabulous_ll'", LinearLayout.class);
    view2131690114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.share_iv = Utils.findRequiredViewAsType(source, R.id.share_iv, "field 'share_iv'", ImageView.class);
    target.iv_report = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'iv_report'", ImageView.class);
    target.playAudio_mainLL = Utils.findRequiredViewAsType(source, R.id.playAudio_mainLL, "field 'playAudio_mainLL'", LinearLayout.class);
    target.mAttention_tv = Utils.findRequiredViewAsType(source, R.id.Attention_tv, "field 'mAttention_tv'", TextView.class);
    target.commentNumber_tv = Utils.findRequiredViewAsType(source, R.id.commentNumber_tv, "field 'commentNumber_tv'", TextView.class);
    target.enjoyNumber_tv = Utils.findRequiredViewAsType(source, R.id.enjoyNumber_tv, "field 'enjoyNumber_tv'", TextView.class);
    target.titleName_tv = Utils.findRequiredViewAsType(source, R.id.titleName_tv, "field 'titleName_tv'", TextView.class);
    target.label_iv = Utils.findRequiredViewAsType(source, R.id.label_iv, "field 'label_iv'", ImageView.class);
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", RelativeLayout.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.payHint_tv = Utils.findRequiredViewAsType(source, R.id.payHint_tv, "field 'payHint_tv'", TextView.class);
    // The previous and next buttons are bound only for clicks, with no activity field, so this
    // binding holds their only reference.
    view = Utils.findRequiredView(source, R.id.iv_music_prevbtn, "method 'onClick'");
    view2131690120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_music_nextbtn, "method 'onClick'");
    view2131690121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayAudioActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view hierarchy be released while the activity object itself
    // lives on.
    target.playRecord_comment_iv = null;
    target.iv_play = null;
    target.playSeekBar = null;
    target.music_firsttime = null;
    target.music_time = null;
    target.tv_author = null;
    target.iv_cover = null;
    target.iv_fabulous = null;
    target.iv_fabulous_ll = null;
    target.share_iv = null;
    target.iv_report = null;
    target.playAudio_mainLL = null;
    target.mAttention_tv = null;
    target.commentNumber_tv = null;
    target.enjoyNumber_tv = null;
    target.titleName_tv = null;
    target.label_iv = null;
    target.title_rl = null;
    target.back_iv = null;
    target.payHint_tv = null;

    // Each anonymous listener captures target, so detaching it stops the views from keeping the
    // activity reachable.
    view2131689637.setOnClickListener(null);
    view2131689637 = null;
    view2131690114.setOnClickListener(null);
    view2131690114 = null;
    view2131690120.setOnClickListener(null);
    view2131690120 = null;
    view2131690121.setOnClickListener(null);
    view2131690121 = null;
  }
}
