/*
 * Fills InformantActivity's annotated view fields from views found by id under a source view, by
 * default the window's decor view. Clicks on select_box are routed through a debouncing listener
 * to allSelect. unbind nulls those fields and detaches that listener, and it can run only once per
 * binding.
 */
package com.telvenix.shuoshuosousou.activity.say;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class InformantActivity_ViewBinding implements Unbinder {
  private InformantActivity target;

  /**
   * Kept so unbind can remove the click listener from the select_box view.
   */
  private View view7f0904be;

  @UiThread
  public InformantActivity_ViewBinding(InformantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformantActivity_ViewBinding(final InformantActivity target, View source) {
    this.target = target;

    View view;
    target.notifier_rv = Utils.findRequiredViewAsType(source, R.id.notifier_rv, "field 'notifier_rv'", RecyclerView.class);
    target.srl_notifier = Utils.findRequiredViewAsType(source, R.id.srl_notifier, "field 'srl_notifier'", SmartRefreshLayout.class);
    target.base_activity_title_iv = Utils.findRequiredViewAsType(source, R.id.base_activity_title_iv, "field 'base_activity_title_iv'", ImageView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", ClearEditText.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.base_activity_title_tv, "field 'tv_title'", TextView.class);
    // One lookup serves both the select_box field and its click handler; the cast then checks that
    // it is a CheckBox.
    view = Utils.findRequiredView(source, R.id.select_box, "field 'select_box' and method 'allSelect'");
    target.select_box = Utils.castView(view, R.id.select_box, "field 'select_box'", CheckBox.class);
    view7f0904be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allSelect();
      }
    });
    target.select_num = Utils.findRequiredViewAsType(source, R.id.select_num, "field 'select_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformantActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifier_rv = null;
    target.srl_notifier = null;
    target.base_activity_title_iv = null;
    target.tv_comment = null;
    target.base_search_et = null;
    target.tv_title = null;
    target.select_box = null;
    target.select_num = null;

    // Detaching the listener drops its captured reference to the activity.
    view7f0904be.setOnClickListener(null);
    view7f0904be = null;
  }
}
