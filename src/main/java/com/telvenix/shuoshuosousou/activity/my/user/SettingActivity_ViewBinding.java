/*
 * Connects SettingActivity's view fields to views in a layout, and later clears them again. The
 * constructor looks up twenty ids under the given root view and stores each typed view in the
 * matching activity field. unbind sets those fields back to null and forgets the activity. Lookups
 * must run after the activity's content view is in place, and unbind may run only once per
 * binding.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private SettingActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the layout must already be in the
   * window, for example through setContentView.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if the id is missing under source or the view
   * found is not of the requested class. The layout must therefore contain all twenty ids with
   * these widget types, including the SwitchButton class for two of them. The id sb_publish goes
   * into the field sbPublish, the one place where the id and field names differ.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.activity_setting_isPay_iv = Utils.findRequiredViewAsType(source, R.id.activity_setting_isPay_iv, "field 'activity_setting_isPay_iv'", ImageView.class);
    target.activity_setting_music_iv = Utils.findRequiredViewAsType(source, R.id.activity_setting_music_iv, "field 'activity_setting_music_iv'", SwitchButton.class);
    target.rl_change_phone = Utils.findRequiredViewAsType(source, R.id.rl_change_phone, "field 'rl_change_phone'", RelativeLayout.class);
    target.activity_setting_signature_rl = Utils.findRequiredViewAsType(source, R.id.activity_setting_signature_rl, "field 'activity_setting_signature_rl'", RelativeLayout.class);
    target.setting_invite_rl = Utils.findRequiredViewAsType(source, R.id.setting_invite_rl, "field 'setting_invite_rl'", RelativeLayout.class);
    target.setting_clearCache_rl = Utils.findRequiredViewAsType(source, R.id.setting_clearCache_rl, "field 'setting_clearCache_rl'", RelativeLayout.class);
    target.setting_feedback_rl = Utils.findRequiredViewAsType(source, R.id.setting_feedback_rl, "field 'setting_feedback_rl'", RelativeLayout.class);
    target.activity_setting_head_iv = Utils.findRequiredViewAsType(source, R.id.activity_setting_head_iv, "field 'activity_setting_head_iv'", ImageView.class);
    target.activity_setting_name_tv = Utils.findRequiredViewAsType(source, R.id.activity_setting_name_tv, "field 'activity_setting_name_tv'", TextView.class);
    target.activity_setting_logout_rl = Utils.findRequiredViewAsType(source, R.id.activity_setting_logout_rl, "field 'activity_setting_logout_rl'", RelativeLayout.class);
    target.setting_main_ll = Utils.findRequiredViewAsType(source, R.id.setting_main_ll, "field 'setting_main_ll'", ScrollView.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.manageType_iv = Utils.findRequiredViewAsType(source, R.id.manageType_iv, "field 'manageType_iv'", ImageView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.AboutUs_rl = Utils.findRequiredViewAsType(source, R.id.AboutUs_rl, "field 'AboutUs_rl'", RelativeLayout.class);
    target.tv_versions = Utils.findRequiredViewAsType(source, R.id.tv_versions, "field 'tv_versions'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_change_phone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'tv_change_phone'", TextView.class);
    target.rl_version = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rl_version'", RelativeLayout.class);
    target.sbPublish = Utils.findRequiredViewAsType(source, R.id.sb_publish, "field 'sbPublish'", SwitchButton.class);
  }

  /**
   * Clears the reference before nulling the fields, so a second call finds null and throws.
   * Because of CallSuper, subclasses that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, one for one, so the activity no longer holds its
    // views.
    target.activity_setting_isPay_iv = null;
    target.activity_setting_music_iv = null;
    target.rl_change_phone = null;
    target.activity_setting_signature_rl = null;
    target.setting_invite_rl = null;
    target.setting_clearCache_rl = null;
    target.setting_feedback_rl = null;
    target.activity_setting_head_iv = null;
    target.activity_setting_name_tv = null;
    target.activity_setting_logout_rl = null;
    target.setting_main_ll = null;
    target.back_iv = null;
    target.manageType_iv = null;
    target.tv_signature = null;
    target.AboutUs_rl = null;
    target.tv_versions = null;
    target.tv_account = null;
    target.tv_change_phone = null;
    target.rl_version = null;
    target.sbPublish = null;
  }
}
