/*
 * Finds the UpdateStep2Fragment's layout views in a source view, assigns them to the fragment's
 * fields, and sends clicks on the area-code text to the fragment's area() method; unbind()
 * reverses this. Construction must happen on the UI thread with a source that contains every
 * listed id, because each lookup is required. unbind() may run only once; afterwards the
 * fragment's view fields are null and the area-code view holds no listener.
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

/**
 * Holds the bound fragment until unbind(); a null target marks the bindings as already cleared.
 */
public class UpdateStep2Fragment_ViewBinding implements Unbinder {
  private UpdateStep2Fragment target;

  /**
   * Kept apart from the fragment's tv_area_code field so unbind() can still detach the click
   * listener after it has nulled the fragment fields.
   */
  private View tvAreaCodeView;

  @UiThread
  public UpdateStep2Fragment_ViewBinding(final UpdateStep2Fragment target, View source) {
    this.target = target;

    View view;
    target.credentialsFront_iv = Utils.findRequiredViewAsType(source, R.id.credentialsFront_iv, "field 'credentialsFront_iv'", ImageView.class);
    target.credentialsReverse_iv = Utils.findRequiredViewAsType(source, R.id.credentialsReverse_iv, "field 'credentialsReverse_iv'", ImageView.class);
    target.license_iv = Utils.findRequiredViewAsType(source, R.id.license_iv, "field 'license_iv'", ImageView.class);
    target.upgradeConfirm_ll = Utils.findRequiredViewAsType(source, R.id.upgradeConfirm_ll, "field 'upgradeConfirm_ll'", LinearLayout.class);
    target.main_sv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'main_sv'", ScrollView.class);
    target.phoneNumber_et = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumber_et'", EditText.class);
    target.email_et = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email_et'", EditText.class);
    target.address_et = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'address_et'", EditText.class);
    // Fetched once as a plain View because it serves both the field and the click handler; the
    // description names both, so a missing id reports which bindings failed.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    tvAreaCodeView = view;
    // The debouncing listener suppresses rapid repeated taps, so a quick burst of taps does not
    // run area() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.area();
      }
    });
    target.tv_share_leader = Utils.findRequiredViewAsType(source, R.id.tv_share_leader, "field 'tv_share_leader'", TextView.class);
    target.protocol_tv = Utils.findRequiredViewAsType(source, R.id.protocol_tv, "field 'protocol_tv'", TextView.class);
    target.protocol_check = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'protocol_check'", ImageView.class);
    target.layout_manage_type = Utils.findRequiredViewAsType(source, R.id.layout_manage_type, "field 'layout_manage_type'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateStep2Fragment target = this.target;
    // A second unbind() fails here instead of working on a fragment that was already released.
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
    target.layout_manage_type = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment, so the
    // view no longer keeps the released fragment reachable.
    tvAreaCodeView.setOnClickListener(null);
    tvAreaCodeView = null;
  }
}
