/*
 * Copies the four views from the inflated layout into the fragment's @BindView fields. Each lookup
 * is required, so ButterKnife throws if an id is missing or has the wrong type. unbind clears the
 * same fields and forgets the target.
 */
package com.telvenix.shuoshuosousou.fragment.my.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyHome_Video_Fragment_ViewBinding implements Unbinder {
  private MyHome_Video_Fragment target;

  @UiThread
  public MyHome_Video_Fragment_ViewBinding(MyHome_Video_Fragment target, View source) {
    this.target = target;

    target.merchantFabuVideo_rv = Utils.findRequiredViewAsType(source, R.id.merchantFabuVideo_rv, "field 'merchantFabuVideo_rv'", RecyclerView.class);
    target.merchantFabuVideo_srl = Utils.findRequiredViewAsType(source, R.id.merchantFabuVideo_srl, "field 'merchantFabuVideo_srl'", SmartRefreshLayout.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", ClearEditText.class);
    target.merchantFabuVideo_search = Utils.findRequiredView(source, R.id.merchantFabuVideo_search, "field 'merchantFabuVideo_search'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHome_Video_Fragment target = this.target;
    // target becomes null after the first unbind, so a second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantFabuVideo_rv = null;
    target.merchantFabuVideo_srl = null;
    target.base_search_et = null;
    target.merchantFabuVideo_search = null;
  }
}
