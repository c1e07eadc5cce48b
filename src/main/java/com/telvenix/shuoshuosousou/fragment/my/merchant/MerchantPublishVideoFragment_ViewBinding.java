/*
 * Fills the four view fields of MerchantPublishVideoFragment from its inflated root and clears
 * them again. findRequiredView and findRequiredViewAsType throw if an id is missing or has the
 * wrong type, using the quoted field name in the message.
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

public class MerchantPublishVideoFragment_ViewBinding implements Unbinder {
  private MerchantPublishVideoFragment target;

  @UiThread
  public MerchantPublishVideoFragment_ViewBinding(MerchantPublishVideoFragment target, View source) {
    this.target = target;

    target.merchantFabuVideo_rv = Utils.findRequiredViewAsType(source, R.id.merchantFabuVideo_rv, "field 'merchantFabuVideo_rv'", RecyclerView.class);
    target.merchantFabuVideo_srl = Utils.findRequiredViewAsType(source, R.id.merchantFabuVideo_srl, "field 'merchantFabuVideo_srl'", SmartRefreshLayout.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", ClearEditText.class);
    target.merchantFabuVideo_search = Utils.findRequiredView(source, R.id.merchantFabuVideo_search, "field 'merchantFabuVideo_search'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantPublishVideoFragment target = this.target;
    // Unbinding works only once: target is set to null next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are reset to null and must not be used until the next bind.
    target.merchantFabuVideo_rv = null;
    target.merchantFabuVideo_srl = null;
    target.base_search_et = null;
    target.merchantFabuVideo_search = null;
  }
}
