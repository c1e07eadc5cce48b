/*
 * Binds TraceAudioFragment's four view fields to views found in a source view, and unbind sets
 * them back to null. The constructor must run before unbind; the binding then holds its target
 * until unbind clears it.
 */
package com.telvenix.shuoshuosousou.fragment.trace;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TraceAudioFragment_ViewBinding implements Unbinder {
  private TraceAudioFragment target;

  @UiThread
  public TraceAudioFragment_ViewBinding(TraceAudioFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType needs each id to exist with the given type; the quoted string names
    // the field in its error message.
    target.activity_myTunein_rv = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_rv, "field 'activity_myTunein_rv'", RecyclerView.class);
    target.activity_myTunein_back_iv = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_back_iv, "field 'activity_myTunein_back_iv'", ImageView.class);
    target.activity_myTunein_filtration_tv = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_filtration_tv, "field 'activity_myTunein_filtration_tv'", TextView.class);
    target.activity_myTunein_srl = Utils.findRequiredViewAsType(source, R.id.activity_myTunein_srl, "field 'activity_myTunein_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TraceAudioFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_myTunein_rv = null;
    target.activity_myTunein_back_iv = null;
    target.activity_myTunein_filtration_tv = null;
    target.activity_myTunein_srl = null;
  }
}
