/*
 * Wires the views of a CouponAddActivity to its fields and later releases them. The two-argument
 * constructor looks up each id under a root view and stores each result in the activity field of
 * the same name, and unbind reverses that by nulling the same fields. The one-argument constructor
 * uses the activity's window decor view as that root, so the activity's content view must already
 * be set when it runs. The target reference is the only state: it is set on construction and
 * cleared on the first unbind, and a second unbind call fails.
 */
package com.telvenix.shuoshuosousou.activity.my.merchant;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;

public class CouponAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set by the constructor and reset to null by unbind, which
   * uses it to detect a repeated call.
   */
  private CouponAddActivity target;

  @UiThread
  public CouponAddActivity_ViewBinding(CouponAddActivity target) {
    // Delegates with the decor view as the search root, so ids anywhere in the window, including
    // the content view, can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponAddActivity_ViewBinding(CouponAddActivity target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws an IllegalStateException naming
    // the field from the quoted description if the id is absent under source or the view is not of
    // the given class, so a new field here needs its id in the layout as well.
    target.couponAdd_push_iv = Utils.findRequiredViewAsType(source, R.id.couponAdd_push_iv, "field 'couponAdd_push_iv'", ImageView.class);
    target.rl_scene = Utils.findRequiredViewAsType(source, R.id.rl_scene, "field 'rl_scene'", RelativeLayout.class);
    target.couponAdd_type_rl = Utils.findRequiredViewAsType(source, R.id.couponAdd_type_rl, "field 'couponAdd_type_rl'", RelativeLayout.class);
    target.couponAdd_type_tv = Utils.findRequiredViewAsType(source, R.id.couponAdd_type_tv, "field 'couponAdd_type_tv'", TextView.class);
    // Plain findRequiredView is used where the field is a bare View, so only the presence check
    // applies and no class check is made.
    target.couponAdd_money_view = Utils.findRequiredView(source, R.id.couponAdd_money_view, "field 'couponAdd_money_view'");
    target.couponAdd_fullReduction_ll = Utils.findRequiredViewAsType(source, R.id.couponAdd_fullReduction_ll, "field 'couponAdd_fullReduction_ll'", LinearLayout.class);
    target.couponAdd_discount_ll = Utils.findRequiredViewAsType(source, R.id.couponAdd_discount_ll, "field 'couponAdd_discount_ll'", LinearLayout.class);
    target.ll_discount_section = Utils.findRequiredViewAsType(source, R.id.ll_discount_section, "field 'll_discount_section'", LinearLayout.class);
    target.ll_discount_mean = Utils.findRequiredViewAsType(source, R.id.ll_discount_mean, "field 'll_discount_mean'", LinearLayout.class);
    target.view_discount_section = Utils.findRequiredView(source, R.id.view_discount_section, "field 'view_discount_section'");
    target.view_discount_mean = Utils.findRequiredView(source, R.id.view_discount_mean, "field 'view_discount_mean'");
    target.view_couponAdd_receiptor = Utils.findRequiredView(source, R.id.view_couponAdd_receiptor, "field 'view_couponAdd_receiptor'");
    target.couponAdd_receiptor_rl = Utils.findRequiredViewAsType(source, R.id.couponAdd_receiptor_rl, "field 'couponAdd_receiptor_rl'", RelativeLayout.class);
    target.rl_message_push = Utils.findRequiredViewAsType(source, R.id.rl_message_push, "field 'rl_message_push'", RelativeLayout.class);
    target.couponAdd_startTime_ll = Utils.findRequiredViewAsType(source, R.id.couponAdd_startTime_ll, "field 'couponAdd_startTime_ll'", LinearLayout.class);
    target.couponAdd_endTime_ll = Utils.findRequiredViewAsType(source, R.id.couponAdd_endTime_ll, "field 'couponAdd_endTime_ll'", LinearLayout.class);
    target.couponAdd_startTime_tv = Utils.findRequiredViewAsType(source, R.id.couponAdd_startTime_tv, "field 'couponAdd_startTime_tv'", TextView.class);
    target.couponAdd_endTime_tv = Utils.findRequiredViewAsType(source, R.id.couponAdd_endTime_tv, "field 'couponAdd_endTime_tv'", TextView.class);
    target.couponAdd_scene_tv = Utils.findRequiredViewAsType(source, R.id.couponAdd_scene_tv, "field 'couponAdd_scene_tv'", TextView.class);
    target.activity_couponAdd_save_LL = Utils.findRequiredViewAsType(source, R.id.activity_couponAdd_save_LL, "field 'activity_couponAdd_save_LL'", LinearLayout.class);
    target.couponAdd_count_et = Utils.findRequiredViewAsType(source, R.id.couponAdd_count_et, "field 'couponAdd_count_et'", EditText.class);
    target.couponAdd_full_et = Utils.findRequiredViewAsType(source, R.id.couponAdd_full_et, "field 'couponAdd_full_et'", EditText.class);
    target.couponAdd_subtract_et = Utils.findRequiredViewAsType(source, R.id.couponAdd_subtract_et, "field 'couponAdd_subtract_et'", EditText.class);
    target.couponAdd_discount_et = Utils.findRequiredViewAsType(source, R.id.couponAdd_discount_et, "field 'couponAdd_discount_et'", EditText.class);
    target.et_discount_max = Utils.findRequiredViewAsType(source, R.id.et_discount_max, "field 'et_discount_max'", EditText.class);
    target.et_discount_min = Utils.findRequiredViewAsType(source, R.id.et_discount_min, "field 'et_discount_min'", EditText.class);
    target.et_discount_average = Utils.findRequiredViewAsType(source, R.id.et_discount_average, "field 'et_discount_average'", EditText.class);
    target.tv_linkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tv_linkman'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAddActivity target = this.target;
    // A second call throws instead of passing silently, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity once unbind returns.
    this.target = null;

    // Each field set in the constructor is nulled here; keep the two lists in step when a bound
    // view is added or removed.
    target.couponAdd_push_iv = null;
    target.rl_scene = null;
    target.couponAdd_type_rl = null;
    target.couponAdd_type_tv = null;
    target.couponAdd_money_view = null;
    target.couponAdd_fullReduction_ll = null;
    target.couponAdd_discount_ll = null;
    target.ll_discount_section = null;
    target.ll_discount_mean = null;
    target.view_discount_section = null;
    target.view_discount_mean = null;
    target.view_couponAdd_receiptor = null;
    target.couponAdd_receiptor_rl = null;
    target.rl_message_push = null;
    target.couponAdd_startTime_ll = null;
    target.couponAdd_endTime_ll = null;
    target.couponAdd_startTime_tv = null;
    target.couponAdd_endTime_tv = null;
    target.couponAdd_scene_tv = null;
    target.activity_couponAdd_save_LL = null;
    target.couponAdd_count_et = null;
    target.couponAdd_full_et = null;
    target.couponAdd_subtract_et = null;
    target.couponAdd_discount_et = null;
    target.et_discount_max = null;
    target.et_discount_min = null;
    target.et_discount_average = null;
    target.tv_linkman = null;
  }
}
