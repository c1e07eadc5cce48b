/*
 * Copies the fragment's four bound views out of the inflated layout into its fields, and nulls
 * them again on unbind. Each lookup uses Utils.findRequiredView or findRequiredViewAsType, which
 * take the field description used in any failure message. The typed variant also casts the view to
 * the field's class.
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

public class MyHome_Teletext_Fragment_ViewBinding implements Unbinder {
  private MyHome_Teletext_Fragment target;

  @UiThread
  public MyHome_Teletext_Fragment_ViewBinding(MyHome_Teletext_Fragment target, View source) {
    this.target = target;

    target.merchantFabuTeletext_rv = Utils.findRequiredViewAsType(source, R.id.merchantFabuTeletext_rv, "field 'merchantFabuTeletext_rv'", RecyclerView.class);
    target.merchantFabuTeletext_search = Utils.findRequiredView(source, R.id.merchantFabuTeletext_search, "field 'merchantFabuTeletext_search'");
    target.merchantFabuTeletext_srl = Utils.findRequiredViewAsType(source, R.id.merchantFabuTeletext_srl, "field 'merchantFabuTeletext_srl'", SmartRefreshLayout.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHome_Teletext_Fragment target = this.target;
    // The target is cleared after the first unbind, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantFabuTeletext_rv = null;
    target.merchantFabuTeletext_search = null;
    target.merchantFabuTeletext_srl = null;
    target.base_search_et = null;
  }
}
