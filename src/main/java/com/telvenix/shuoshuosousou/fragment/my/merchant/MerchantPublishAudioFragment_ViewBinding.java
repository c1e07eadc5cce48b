/*
 * Binds the four view fields of MerchantPublishAudioFragment to views found by id in the given
 * root, and clears them again on unbind. Each lookup is required, so a layout missing one of these
 * ids fails at bind time rather than later.
 */
package com.telvenix.shuoshuosousou.fragment.my.merchant;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MerchantPublishAudioFragment_ViewBinding implements Unbinder {
  private MerchantPublishAudioFragment target;

  @UiThread
  public MerchantPublishAudioFragment_ViewBinding(MerchantPublishAudioFragment target, View source) {
    this.target = target;

    target.merchantFabuVoice_rv = Utils.findRequiredViewAsType(source, R.id.merchantFabuVoice_rv, "field 'merchantFabuVoice_rv'", SwipeRecyclerView.class);
    target.merchantFabuVoice_search = Utils.findRequiredView(source, R.id.merchantFabuVoice_search, "field 'merchantFabuVoice_search'");
    target.activity_merchantPublishAudio_srl = Utils.findRequiredViewAsType(source, R.id.activity_merchantPublishAudio_srl, "field 'activity_merchantPublishAudio_srl'", SmartRefreshLayout.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantPublishAudioFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently nulling
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantFabuVoice_rv = null;
    target.merchantFabuVoice_search = null;
    target.activity_merchantPublishAudio_srl = null;
    target.base_search_et = null;
  }
}
