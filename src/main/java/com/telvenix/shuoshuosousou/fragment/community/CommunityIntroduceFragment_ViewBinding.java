/*
 * Binds CommunityIntroduceFragment's three view fields to views found by id under the root, and
 * sets them back to null on unbind.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class CommunityIntroduceFragment_ViewBinding implements Unbinder {
  private CommunityIntroduceFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the expected class,
   * and the quoted field name appears in the error.
   */
  @UiThread
  public CommunityIntroduceFragment_ViewBinding(CommunityIntroduceFragment target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_publishPicture, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoIntroduce = Utils.findRequiredViewAsType(source, R.id.layout_no_introduce, "field 'layoutNoIntroduce'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityIntroduceFragment target = this.target;
    // A second unbind fails fast, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.recyclerView = null;
    target.layoutNoIntroduce = null;
  }
}
