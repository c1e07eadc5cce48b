/*
 * Connects VipShareActivity to its layout: each bound field is found in the source view, checked
 * and cast to its declared type, and assigned, and the area-code label is wired to area(). unbind
 * reverses this by clearing every field and the click listener, and a second call throws.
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

public class VipShareActivity_ViewBinding implements Unbinder {
  private VipShareActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View tvAreaCodeView;

  @UiThread
  public VipShareActivity_ViewBinding(VipShareActivity target) {
    // Uses the decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipShareActivity_ViewBinding(final VipShareActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.credentialsFront_iv = Utils.findRequiredViewAsType(source, R.id.credentialsFront_iv, "field 'credentialsFront_iv'", ImageView.class);
    target.credentialsReverse_iv = Utils.findRequiredViewAsType(source, R.id.credentialsReverse_iv, "field 'credentialsReverse_iv'", ImageView.class);
    target.upgradeConfirm_ll = Utils.findRequiredViewAsType(source, R.id.upgradeConfirm_ll, "field 'upgradeConfirm_ll'", LinearLayout.class);
    target.main_sv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'main_sv'", ScrollView.class);
    target.coordinate_tv = Utils.findRequiredViewAsType(source, R.id.coordinate_tv, "field 'coordinate_tv'", TextView.class);
    target.selectCoordinate_rl = Utils.findRequiredViewAsType(source, R.id.selectCoordinate_rl, "field 'selectCoordinate_rl'", RelativeLayout.class);
    target.phoneNumber_et = Utils.findRequiredViewAsType(source, R.id.phoneNumber_et, "field 'phoneNumber_et'", EditText.class);
    target.email_et = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'email_et'", EditText.class);
    target.traitBody_et = Utils.findRequiredViewAsType(source, R.id.traitBody_et, "field 'traitBody_et'", EditText.class);
    // This view is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tv_area_code' and method 'area'");
    target.tv_area_code = Utils.castView(view, R.id.tv_area_code, "field 'tv_area_code'", TextView.class);
    tvAreaCodeView = view;
    // The debouncing listener ignores repeat taps that come too fast, so area() is not started
    // twice.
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
    VipShareActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.credentialsFront_iv = null;
    target.credentialsReverse_iv = null;
    target.upgradeConfirm_ll = null;
    target.main_sv = null;
    target.coordinate_tv = null;
    target.selectCoordinate_rl = null;
    target.phoneNumber_et = null;
    target.email_et = null;
    target.traitBody_et = null;
    target.tv_area_code = null;

    tvAreaCodeView.setOnClickListener(null);
    tvAreaCodeView = null;
  }
}
