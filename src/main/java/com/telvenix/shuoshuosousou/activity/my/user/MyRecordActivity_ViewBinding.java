/*
 * Looks up MyRecordActivity's SwipeRecyclerView and SmartRefreshLayout under a root view and
 * stores them in the activity's fields, failing if either view is missing or has another type.
 * unbind sets both fields back to null and can run only once.
 */
package com.telvenix.shuoshuosousou.activity.my.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenix.shuoshuosousou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MyRecordActivity_ViewBinding implements Unbinder {
  private MyRecordActivity target;

  @UiThread
  public MyRecordActivity_ViewBinding(MyRecordActivity target) {
    // The one-argument form uses the window's decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRecordActivity_ViewBinding(MyRecordActivity target, View source) {
    this.target = target;

    target.activity_myRecord_rv = Utils.findRequiredViewAsType(source, R.id.activity_myRecord_rv, "field 'activity_myRecord_rv'", SwipeRecyclerView.class);
    target.activity_myRecord_srl = Utils.findRequiredViewAsType(source, R.id.activity_myRecord_srl, "field 'activity_myRecord_srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecordActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of continuing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_myRecord_rv = null;
    target.activity_myRecord_srl = null;
  }
}
