/*
 * Connects VipExclusiveActivity's view fields to their layout views by id and casts each one to
 * its declared type. tv_area_code also gets a debouncing click listener that calls area(). unbind
 * clears every field, detaches that listener and throws if it is called a second time.
 */
package com.telvenix.shuoshuosousou.activity.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class VipExclusiveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that bindings are cleared.
   */
  private VipExclusiveActivity target;

  /**
   * Holds the area-code view so unbind can detach the click listener set on it.
   */
  private View view7f09056b;

  @UiThread
  public VipExclusiveActivity_ViewBinding(VipExclusiveActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipExclusiveActivity_ViewBinding(VipExclusiveActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here instead of leaving a null field.
    target.credentialsFront_iv = Utils.findRequiredViewAsType(source, R.id.credentialsFront_iv, "field 'credentialsFront_iv'", ImageView.class);
    target.credentialsReverse_iv = Utils.findRequiredViewAsType(source, R.id.credentialsReverse_iv, "field 'credentialsReverse_iv'", ImageView.class);
    target.license_iv = Utils.findRequiredViewAsType(source, R.id.license_iv, "field 'license_iv'", ImageView.class);
    target.upgradeConfirm_ll = Utils.findRequiredViewAsType(source, R.id.upgradeConfirm_ll, "field 'upgradeConfirm_ll'", LinearLayout.class);
    target.main_sv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'main_sv'", ScrollView.class);
    target.coordinate_tv = Utils.findRequiredViewAsType(source, R.id.coordinate_tv, "field 'coordinate_tv'", TextView.class);
    target.selectCoordinate_rl = Utils.findRequiredViewAsType(source, R.id.selectCoordinate_rl, "field 'selectCoordinate_rl'", RelativeLayout.class);
    target.phoneNumber_et = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumber_et'", EditText.class);
    target.email_et = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email_et'", EditText.class);
    target.address_et = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'address_et'", EditText.class);
    // Looked up once as a plain View because the same view serves as both the field and the click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    view7f09056b = view;
    // Repeated quick taps are debounced before area() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.area();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipExclusiveActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.credentialsFront_iv = null;
    target.credentialsReverse_iv = null;
    target.license_iv = null;
    target.upgradeConfirm_ll = null;
    target.main_sv = null;
    target.coordinate_tv = null;
    target.selectCoordinate_rl = null;
    target.phoneNumber_et = null;
    target.email_et = null;
    target.address_et = null;
    target.tv_area_code = null;

    // Detaching the listener drops the anonymous listener that holds the activity.
    view7f09056b.setOnClickListener(null);
    view7f09056b = null;
  }
}
