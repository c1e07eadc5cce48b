/*
 * Binds the view fields of Step2Fragment from its inflated root by id, including license_iv,
 * address_et and tv_share_leader, and attaches the tv_area_code click to its area method. unbind
 * nulls every bound field and detaches that listener, and may run only once.
 */
package com.telvenix.shuoshuosousou.fragment.community;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class Step2Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so calling unbind again throws instead of clearing twice.
   */
  private Step2Fragment target;

  /**
   * Kept only so unbind can detach the click listener from the area-code view.
   */
  private View viewTvAreaCode;

  @UiThread
  public Step2Fragment_ViewBinding(final Step2Fragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // so the layout must provide all of them.
    target.credentialsFront_iv = Utils.findRequiredViewAsType(source, R.id.credentialsFront_iv, "field 'credentialsFront_iv'", ImageView.class);
    target.credentialsReverse_iv = Utils.findRequiredViewAsType(source, R.id.credentialsReverse_iv, "field 'credentialsReverse_iv'", ImageView.class);
    target.license_iv = Utils.findRequiredViewAsType(source, R.id.license_iv, "field 'license_iv'", ImageView.class);
    target.upgradeConfirm_ll = Utils.findRequiredViewAsType(source, R.id.upgradeConfirm_ll, "field 'upgradeConfirm_ll'", LinearLayout.class);
    target.main_sv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'main_sv'", ScrollView.class);
    target.phoneNumber_et = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumber_et'", EditText.class);
    target.email_et = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email_et'", EditText.class);
    target.address_et = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'address_et'", EditText.class);
    // The area-code view is found once and used both for the field and for the click binding.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    viewTvAreaCode = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to area.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area();
      }
    });
    target.tv_share_leader = Utils.findRequiredViewAsType(source, R.id.tv_share_leader, "field 'tv_share_leader'", TextView.class);
    target.protocol_tv = Utils.findRequiredViewAsType(source, R.id.protocol_tv, "field 'protocol_tv'", TextView.class);
    target.protocol_check = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'protocol_check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Step2Fragment target = this.target;
    // A second unbind reaches this check with a null target and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.credentialsFront_iv = null;
    target.credentialsReverse_iv = null;
    target.license_iv = null;
    target.upgradeConfirm_ll = null;
    target.main_sv = null;
    target.phoneNumber_et = null;
    target.email_et = null;
    target.address_et = null;
    target.tv_area_code = null;
    target.tv_share_leader = null;
    target.protocol_tv = null;
    target.protocol_check = null;

    // Detaching the listener releases the anonymous listener's hold on the fragment.
    viewTvAreaCode.setOnClickListener(null);
    viewTvAreaCode = null;
  }
}
