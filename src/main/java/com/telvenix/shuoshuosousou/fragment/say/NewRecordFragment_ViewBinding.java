/*
 * Wires NewRecordFragment to its layout by resource id. The constructor looks up each required
 * view, stores it in the fragment's fields, and gives the previous and next buttons debouncing
 * listeners that call onClicked. unbind clears those fields and listeners; a second call throws
 * because target is already null.
 */
package com.telvenix.shuoshuosousou.fragment.say;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.voicemanager.VoiceLineView;

public class NewRecordFragment_ViewBinding implements Unbinder {
  private NewRecordFragment target;

  /**
   * The button views are kept so that unbind can remove their listeners.
   */
  private View ivPreviousView;

  private View ivNextView;

  @UiThread
  public NewRecordFragment_ViewBinding(NewRecordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the error
    // message names the field.
    target.newRecord_cancel_iv = Utils.findRequiredViewAsType(source, R.id.newRecord_cancel_iv, "field 'newRecord_cancel_iv'", ImageView.class);
    target.newRecord_record_iv = Utils.findRequiredViewAsType(source, R.id.newRecord_record_iv, "field 'newRecord_record_iv'", ImageView.class);
    target.newRecord_confirm_iv = Utils.findRequiredViewAsType(source, R.id.newRecord_confirm_iv, "field 'newRecord_confirm_iv'", ImageView.class);
    target.newRecord_tv1 = Utils.findRequiredViewAsType(source, R.id.newRecord_tv1, "field 'newRecord_tv1'", TextView.class);
    target.newRecord_tv2 = Utils.findRequiredViewAsType(source, R.id.newRecord_tv2, "field 'newRecord_tv2'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_music = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tv_music'", TextView.class);
    target.ll_music = Utils.findRequiredViewAsType(source, R.id.ll_music, "field 'll_music'", LinearLayout.class);
    target.voicLine = Utils.findRequiredViewAsType(source, R.id.voicLine, "field 'voicLine'", VoiceLineView.class);
    view = Utils.findRequiredView(source, R.id.iv_previous, "method 'onClicked'");
    ivPreviousView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been handled, so
    // a quick double tap moves the track only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onClicked'");
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecordFragment target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newRecord_cancel_iv = null;
    target.newRecord_record_iv = null;
    target.newRecord_confirm_iv = null;
    target.newRecord_tv1 = null;
    target.newRecord_tv2 = null;
    target.tv_time = null;
    target.tv_music = null;
    target.ll_music = null;
    target.voicLine = null;

    // Removing the listeners drops their reference to the fragment through the captured target.
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
  }
}
