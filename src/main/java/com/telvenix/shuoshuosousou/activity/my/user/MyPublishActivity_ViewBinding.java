/*
 * Looks up MyPublishActivity's list, search row, title text and icon, filter label, search box and
 * refresh layout under a given root view and stores them in the activity's fields, failing if any
 * view is missing or has another type. It also sends clicks on iv_delete_search to
 * target.onClicked. unbind reverses both steps: it nulls the fields and removes the click
 * listener, and it may run only once.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  private View view7f090284;

  @UiThread
  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    // The one-argument form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPublishActivity_ViewBinding(final MyPublishActivity target, View source) {
    this.target = target;

    View view;
    target.myFabu_rv = Utils.findRequiredViewAsType(source, R.id.myFabu_rv, "field 'myFabu_rv'", SwipeRecyclerView.class);
    target.myFabu_search_LL = Utils.findRequiredViewAsType(source, R.id.myFabu_search_LL, "field 'myFabu_search_LL'", LinearLayout.class);
    target.myFabu_title_tv = Utils.findRequiredViewAsType(source, R.id.myFabu_title_tv, "field 'myFabu_title_tv'", TextView.class);
    target.myFabu_title_iv = Utils.findRequiredViewAsType(source, R.id.myFabu_title_iv, "field 'myFabu_title_iv'", ImageView.class);
    target.activity_myPublish_filtration_tv = Utils.findRequiredViewAsType(source, R.id.activity_myPublish_filtration_tv, "field 'activity_myPublish_filtration_tv'", TextView.class);
    target.base_search_et = Utils.findRequiredViewAsType(source, R.id.base_search_et, "field 'base_search_et'", EditText.class);
    target.activity_myPublish_srl = Utils.findRequiredViewAsType(source, R.id.activity_myPublish_srl, "field 'activity_myPublish_srl'", SmartRefreshLayout.class);
    // The clicked view is kept in view7f090284 because unbind needs it to remove the listener
    // after the target reference is cleared.
    view = Utils.findRequiredView(source, R.id.iv_delete_search, "method 'onClicked'");
    view7f090284 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not run onClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPublishActivity target = this.target;
    // Clearing target first marks the binding as used, so a second unbind finds null and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myFabu_rv = null;
    target.myFabu_search_LL = null;
    target.myFabu_title_tv = null;
    target.myFabu_title_iv = null;
    target.activity_myPublish_filtration_tv = null;
    target.base_search_et = null;
    target.activity_myPublish_srl = null;

    // Removing the listener stops the view from calling back into an activity whose bindings are
    // gone.
    view7f090284.setOnClickListener(null);
    view7f090284 = null;
  }
}
