/*
 * Assigns nine view fields of CommunityMallFragment from views looked up by id under the given
 * root. On unbind it sets them back to null, so the fragment drops its references to the old view
 * tree. The lookups run in the constructor, so the fields are usable only after binding and only
 * until unbind.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kunminx.linkage.LinkageRecyclerView;
import com.telvenix.shuoshuosousou.R;

public class CommunityMallFragment_ViewBinding implements Unbinder {
  private CommunityMallFragment target;

  @UiThread
  public CommunityMallFragment_ViewBinding(CommunityMallFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is missing from source or the view found
    // is of another class; the quoted field name is used in that error.
    target.ordering_shoppingTrolley_rl = Utils.findRequiredViewAsType(source, R.id.ordering_shoppingTrolley_rl, "field 'ordering_shoppingTrolley_rl'", RelativeLayout.class);
    target.ordering_bottom_LL = Utils.findRequiredViewAsType(source, R.id.ordering_bottom_LL, "field 'ordering_bottom_LL'", LinearLayout.class);
    target.ordering_submitOrder_rl = Utils.findRequiredViewAsType(source, R.id.ordering_submitOrder_rl, "field 'ordering_submitOrder_rl'", RelativeLayout.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    // The field is typed as LinkageRecyclerView from the linkage library, so the layout must
    // declare that class at this id.
    target.lrv_redering = Utils.findRequiredViewAsType(source, R.id.lrv_redering, "field 'lrv_redering'", LinkageRecyclerView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_shop_cart_num = Utils.findRequiredViewAsType(source, R.id.tv_shop_cart_num, "field 'tv_shop_cart_num'", TextView.class);
    target.iv_shop_cart = Utils.findRequiredViewAsType(source, R.id.iv_shop_cart, "field 'iv_shop_cart'", ImageView.class);
    target.emptyView_rl = Utils.findRequiredViewAsType(source, R.id.emptyView_rl, "field 'emptyView_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityMallFragment target = this.target;
    // Copying target to a local and nulling the field first makes a repeated unbind throw instead
    // of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ordering_shoppingTrolley_rl = null;
    target.ordering_bottom_LL = null;
    target.ordering_submitOrder_rl = null;
    target.ll_price = null;
    target.lrv_redering = null;
    target.tv_price = null;
    target.tv_shop_cart_num = null;
    target.iv_shop_cart = null;
    target.emptyView_rl = null;
  }
}
