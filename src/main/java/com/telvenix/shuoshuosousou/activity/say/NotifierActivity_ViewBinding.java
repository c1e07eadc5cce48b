/*
 * Binds the seven view fields of NotifierActivity from its layout and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the search root. Each lookup goes
 * through findRequiredViewAsType, which fails when the id is absent or the view has another type;
 * the quoted field name is used in that error.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NotifierActivity_ViewBinding implements Unbinder {
  private NotifierActivity target;

  @UiThread
  public NotifierActivity_ViewBinding(NotifierActivity target) {
    // Binding against the decor view requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifierActivity_ViewBinding(NotifierActivity target, View source) {
    this.target = target;

    target.base_activity_title_iv = Utils.findRequiredViewAsType(source, R.id.base_activity_title_iv, "field 'base_activity_title_iv'", ImageView.class);
    target.base_activity_title_tv = Utils.findRequiredViewAsType(source, R.id.base_activity_title_tv, "field 'base_activity_title_tv'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.notifier_rv = Utils.findRequiredViewAsType(source, R.id.notifier_rv, "field 'notifier_rv'", ListView.class);
    target.srl_notifier = Utils.findRequiredViewAsType(source, R.id.srl_notifier, "field 'srl_notifier'", SmartRefreshLayout.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", EditText.class);
    target.iv_delete_search = Utils.findRequiredViewAsType(source, R.id.iv_delete_search, "field 'iv_delete_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifierActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind throws instead of
    // touching a stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.base_activity_title_iv = null;
    target.base_activity_title_tv = null;
    target.tv_comment = null;
    target.notifier_rv = null;
    target.srl_notifier = null;
    target.base_search_et = null;
    target.iv_delete_search = null;
  }
}
