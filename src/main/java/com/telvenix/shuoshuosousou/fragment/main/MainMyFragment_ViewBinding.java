/*
 * Wires MainMyFragment's annotated view fields to views in a given root and clears them again. The
 * constructor looks up each id in the source view and assigns it, typed, to the matching field.
 * unbind nulls the same thirteen fields and may be called only once.
 */
package com.telvenix.shuoshuosousou.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class MainMyFragment_ViewBinding implements Unbinder {
  private MainMyFragment target;

  @UiThread
  public MainMyFragment_ViewBinding(MainMyFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type; otherwise an exception
    // naming the field in the quoted description is thrown, so a layout change that drops or
    // retypes a view fails here.
    target.mMain_my_rv = Utils.findRequiredViewAsType(source, R.id.main_my_rv, "field 'mMain_my_rv'", RecyclerView.class);
    target.main_my_shuoshuobi_LL = Utils.findRequiredViewAsType(source, R.id.main_my_shuoshuobi_LL, "field 'main_my_shuoshuobi_LL'", LinearLayout.class);
    target.main_my_fensi_LL = Utils.findRequiredViewAsType(source, R.id.main_my_fensi_LL, "field 'main_my_fensi_LL'", LinearLayout.class);
    target.main_my_guanzhu_LL = Utils.findRequiredViewAsType(source, R.id.main_my_guanzhu_LL, "field 'main_my_guanzhu_LL'", LinearLayout.class);
    target.main_my_touxiang_LL = Utils.findRequiredViewAsType(source, R.id.main_my_touxiang_LL, "field 'main_my_touxiang_LL'", LinearLayout.class);
    target.main_my_next_iv = Utils.findRequiredViewAsType(source, R.id.main_my_next_iv, "field 'main_my_next_iv'", ImageView.class);
    target.main_my_shuoMoney_tv = Utils.findRequiredViewAsType(source, R.id.main_my_shuoMoney_tv, "field 'main_my_shuoMoney_tv'", TextView.class);
    target.MainMy_head_iv = Utils.findRequiredViewAsType(source, R.id.MainMy_head_iv, "field 'MainMy_head_iv'", ImageView.class);
    target.main_my_name_tv = Utils.findRequiredViewAsType(source, R.id.main_my_name_tv, "field 'main_my_name_tv'", TextView.class);
    target.main_my_fans_tv = Utils.findRequiredViewAsType(source, R.id.main_my_fans_tv, "field 'main_my_fans_tv'", TextView.class);
    target.main_my_guanzhu_tv = Utils.findRequiredViewAsType(source, R.id.main_my_guanzhu_tv, "field 'main_my_guanzhu_tv'", TextView.class);
    target.main_my_money_tv = Utils.findRequiredViewAsType(source, R.id.main_my_money_tv, "field 'main_my_money_tv'", TextView.class);
    target.relative_head = Utils.findRequiredViewAsType(source, R.id.relative_head, "field 'relative_head'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMyFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment and
    // the fragment no longer holds its views.
    this.target = null;

    target.mMain_my_rv = null;
    target.main_my_shuoshuobi_LL = null;
    target.main_my_fensi_LL = null;
    target.main_my_guanzhu_LL = null;
    target.main_my_touxiang_LL = null;
    target.main_my_next_iv = null;
    target.main_my_shuoMoney_tv = null;
    target.MainMy_head_iv = null;
    target.main_my_name_tv = null;
    target.main_my_fans_tv = null;
    target.main_my_guanzhu_tv = null;
    target.main_my_money_tv = null;
    target.relative_head = null;
  }
}
