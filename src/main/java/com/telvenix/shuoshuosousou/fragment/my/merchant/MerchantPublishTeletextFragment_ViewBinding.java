/*
 * Fills the fragment's four view fields from the inflated root and clears them again. The
 * constructor looks up each id under source and fails with the quoted field name if a view is
 * missing. unbind sets the same four fields to null and may run only once, throwing if the
 * bindings are already cleared.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MerchantPublishTeletextFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private MerchantPublishTeletextFragment target;

  @UiThread
  public MerchantPublishTeletextFragment_ViewBinding(MerchantPublishTeletextFragment target,
      View source) {
    this.target = target;

    target.merchantFabuTeletext_rv = Utils.findRequiredViewAsType(source, R.id.merchantFabuTeletext_rv, "field 'merchantFabuTeletext_rv'", RecyclerView.class);
    target.merchantFabuTeletext_search = Utils.findRequiredView(source, R.id.merchantFabuTeletext_search, "field 'merchantFabuTeletext_search'");
    target.merchantFabuTeletext_srl = Utils.findRequiredViewAsType(source, R.id.merchantFabuTeletext_srl, "field 'merchantFabuTeletext_srl'", SmartRefreshLayout.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantPublishTeletextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantFabuTeletext_rv = null;
    target.merchantFabuTeletext_search = null;
    target.merchantFabuTeletext_srl = null;
    target.base_search_et = null;
  }
}
